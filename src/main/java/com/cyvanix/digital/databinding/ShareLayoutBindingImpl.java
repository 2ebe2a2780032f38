/*
 * Connects six tap targets of share_layout to one shared listener that forwards each click to
 * ShareViewModel.onClick. The constructor maps the tree into sixteen slots, passes them to the
 * parent in field order, resets the mapped tags and queues a full pass. setShareVm and
 * invalidateAll record dirty bits under the binding's monitor, and executeBindings consumes them.
 * Bit 0x1 means a new model and 0x2 a full refresh; either one reassigns the six listeners.
 */
package com.cyvanix.digital.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.BR;
import com.cyvanix.digital.R;

public class ShareLayoutBindingImpl extends ShareLayoutBinding {

  /**
   * No layouts are included, so there are no nested bindings to create.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Nine id-only views occupy slots 7 to 15. Slots 0 to 6 hold the views whose tags are reset,
    // and six of those also get a listener.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.share_content, 7);
    sViewsWithIds.put(R.id.share_img_main, 8);
    sViewsWithIds.put(R.id.share_img_orcode, 9);
    sViewsWithIds.put(R.id.share_icons, 10);
    sViewsWithIds.put(R.id.share_icon_wx, 11);
    sViewsWithIds.put(R.id.share_icon_qq, 12);
    sViewsWithIds.put(R.id.share_icon_wb, 13);
    sViewsWithIds.put(R.id.share_icon_copy, 14);
    sViewsWithIds.put(R.id.save_icon, 15);
  }

  /**
   * Created on the first pass with a non-null model and then reused, so a model change only
   * retargets it.
   */
  @Nullable
  private OnClickListenerImpl mShareVmOnClickAndroidViewViewOnClickListener;

  /**
   * Starts with all bits set; the constructor's invalidateAll narrows it to 0x2.
   */
  private long mDirtyFlags = -1L;

  public ShareLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 16 slots, indexes 0 to 15.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private ShareLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // Maps slots to fields, for example slot 1 to btnShareWx, slot 0 to rootView and slot 15 to
    // saveIcon. A wrong index would bind a listener to the wrong button.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.RelativeLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.LinearLayout) bindings[10]
        , (com.cyvanix.digital.vieww.RoundCornerImageView) bindings[8]
        , (android.widget.ImageView) bindings[9]
        );
    this.btnShareCopy.setTag(null);
    this.btnShareQq.setTag(null);
    this.btnShareWb.setTag(null);
    this.btnShareWx.setTag(null);
    this.popCancel.setTag(null);
    // rootView has its tag reset but receives no click listener.
    this.rootView.setTag(null);
    this.shareDownload.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assignment replaces any pending bits. 0x2 alone still passes the 0x3 mask.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction until the first pass, and after each setShareVm until the next one.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Other ids return false.
    if (BR.shareVm == variableId) {
      setShareVm((com.cyvanix.digital.vm.ShareViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setShareVm(@Nullable com.cyvanix.digital.vm.ShareViewModel ShareVm) {
    this.mShareVm = ShareVm;
    synchronized(this) {
      // OR keeps a pending refresh. For example, invalidateAll then setShareVm gives 0x3, which
      // one pass consumes.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.shareVm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so there is never an observed field that could change.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock, so a model set during this pass triggers another pass
      // rather than being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener shareVmOnClickAndroidViewViewOnClickListener = null;
    com.cyvanix.digital.vm.ShareViewModel shareVm = mShareVm;

    if ((dirtyFlags & 0x3L) != 0) {



            // With a null model the listener stays null, and the block below removes it from all
            // six views, including the cancel area.
            if (shareVm != null) {
                // read shareVm::onClick
                shareVmOnClickAndroidViewViewOnClickListener = (((mShareVmOnClickAndroidViewViewOnClickListener == null) ? (mShareVmOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mShareVmOnClickAndroidViewViewOnClickListener).setValue(shareVm));
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        this.btnShareCopy.setOnClickListener(shareVmOnClickAndroidViewViewOnClickListener);
        this.btnShareQq.setOnClickListener(shareVmOnClickAndroidViewViewOnClickListener);
        this.btnShareWb.setOnClickListener(shareVmOnClickAndroidViewViewOnClickListener);
        this.btnShareWx.setOnClickListener(shareVmOnClickAndroidViewViewOnClickListener);
        this.popCancel.setOnClickListener(shareVmOnClickAndroidViewViewOnClickListener);
        this.shareDownload.setOnClickListener(shareVmOnClickAndroidViewViewOnClickListener);
    }
  }
  /**
   * One instance is shared by the six views. setValue returns null for a null model, and the
   * stored field is still overwritten.
   */
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
      private com.cyvanix.digital.vm.ShareViewModel value;
      public OnClickListenerImpl setValue(com.cyvanix.digital.vm.ShareViewModel value) {
          this.value = value;
          return value == null ? null : this;
      }
      @Override
      public void onClick(android.view.View arg0) {
        value.onClick(arg0); 
      }
  }
}
