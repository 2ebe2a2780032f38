/*
 * Wires every click target of the fragment_my layout to one shared listener that forwards to
 * MyViewModel.onClick. The constructor maps the inflated tree into a 19-slot array, hands the
 * slots to the parent fields, resets tags and calls invalidateAll. setMyVm and invalidateAll
 * record bits in mDirtyFlags and request a rebind, and executeBindings later consumes those bits.
 * Bit 0x1 marks a new view model and 0x2 a full refresh; either one reassigns the listener on
 * fifteen views. Every read or write of mDirtyFlags happens under the binding's own monitor.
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

public class FragmentMyBindingImpl extends FragmentMyBinding {

  /**
   * No layouts are included, so mapBindings has no nested bindings to create.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Places the three views that take no listener into fixed slots 16 to 18. The views in slots 0
    // to 15 are located by mapBindings without this table.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivUserIcon, 16);
    sViewsWithIds.put(R.id.tvUserName, 17);
    sViewsWithIds.put(R.id.tvUserPhone, 18);
  }

  /**
   * The layout root at slot 0; here it is used only to reset its tag.
   */
  @NonNull
  private final androidx.core.widget.NestedScrollView mboundView0;

  /**
   * Created on the first pass that has a non-null view model and reused afterwards, so a new model
   * only swaps the target of the same object.
   */
  @Nullable
  private OnClickListenerImpl mMyVmOnClickAndroidViewViewOnClickListener;

  /**
   * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x2.
   */
  private long mDirtyFlags = -1L;

  public FragmentMyBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 19 is the slot count, one more than the highest index, 18, used in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  private FragmentMyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Maps slots to fields, for example slot 3 to dtvChainCode and slot 16 to ivUserIcon. A wrong
    // index here would attach a listener to the wrong view or fail the cast.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (com.cyvanix.digital.vieww.DrawableTextView) bindings[3]
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[16]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[15]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.LinearLayout) bindings[14]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[18]
        );
    // Resets the tag of each mapped view that later receives a listener, and of the root. The
    // three id-only views keep their tags.
    this.ctlUser.setTag(null);
    this.dtvChainCode.setTag(null);
    this.ivUserRealName.setTag(null);
    this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.rlAbout.setTag(null);
    this.rlBlindBox.setTag(null);
    this.rlCollectRecords.setTag(null);
    this.rlErjiBox.setTag(null);
    this.rlErjiBox1.setTag(null);
    this.rlMessage.setTag(null);
    this.rlOrder.setTag(null);
    this.rlSetting.setTag(null);
    this.rlShare.setTag(null);
    this.rlSpace.setTag(null);
    this.rlSubscribe.setTag(null);
    this.rlSynthesis.setTag(null);
    // Links this binding to the root view so that a later bind on that view can find it, then
    // queues the first pass.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, so a full refresh replaces any pending bits. 0x2 alone passes the
      // 0x3 mask in executeBindings.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction until the first executeBindings, and again after each setMyVm until
      // the next pass.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other id leaves the binding unchanged and returns false.
    if (BR.myVm == variableId) {
      setMyVm((com.cyvanix.digital.vm.MyViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setMyVm(@Nullable com.cyvanix.digital.vm.MyViewModel MyVm) {
    this.mMyVm = MyVm;
    synchronized(this) {
      // OR keeps a pending refresh bit. For example, invalidateAll followed by setMyVm before a
      // pass gives 0x2 | 0x1 = 0x3, which a single pass consumes.
      mDirtyFlags |= 0x1L;
    }
    // Observers of the bindable property hear about the change before the view update is
    // scheduled.
    notifyPropertyChanged(BR.myVm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observable is registered and there is no field change to
    // react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes a snapshot and clears the flags under the lock. A setMyVm arriving during this pass
    // then sets a fresh bit and causes another pass instead of being wiped.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.cyvanix.digital.vm.MyViewModel myVm = mMyVm;
    android.view.View.OnClickListener myVmOnClickAndroidViewViewOnClickListener = null;

    if ((dirtyFlags & 0x3L) != 0) {



            // With a null model the listener variable stays null, so the block below removes the
            // listeners from all fifteen views.
            if (myVm != null) {
                // read MyVm::onClick
                myVmOnClickAndroidViewViewOnClickListener = (((mMyVmOnClickAndroidViewViewOnClickListener == null) ? (mMyVmOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMyVmOnClickAndroidViewViewOnClickListener).setValue(myVm));
            }
    }
    // Same mask as above. A pass that finds dirtyFlags at 0 leaves every listener as it is.
    if ((dirtyFlags & 0x3L) != 0) {

        this.ctlUser.setOnClickListener(myVmOnClickAndroidViewViewOnClickListener);
        this.dtvChainCode.setOnClickListener(myVmOnClickAndroidViewViewOnClickListener);
        this.ivUserRealName.setOnClickListener(myVmOnClickAndroidViewViewOnClickListener);
        this.rlAbout.setOnClickListener(myVmOnClickAndroidViewViewOnClickListener);
        this.rlBlindBox.setOnClickListener(myVmOnClickAndroidViewViewOnClickListener);
        this.rlCollectRecords.setOnClickListener(myVmOnClickAndroidViewViewOnClickListener);
        this.rlErjiBox.setOnClickListener(myVmOnClickAndroidViewViewOnClickListener);
        this.rlErjiBox1.setOnClickListener(myVmOnClickAndroidViewViewOnClickListener);
        this.rlMessage.setOnClickListener(myVmOnClickAndroidViewViewOnClickListener);
        this.rlOrder.setOnClickListener(myVmOnClickAndroidViewViewOnClickListener);
        this.rlSetting.setOnClickListener(myVmOnClickAndroidViewViewOnClickListener);
        this.rlShare.setOnClickListener(myVmOnClickAndroidViewViewOnClickListener);
        this.rlSpace.setOnClickListener(myVmOnClickAndroidViewViewOnClickListener);
        this.rlSubscribe.setOnClickListener(myVmOnClickAndroidViewViewOnClickListener);
        this.rlSynthesis.setOnClickListener(myVmOnClickAndroidViewViewOnClickListener);
    }
  }

  /**
   * One instance serves all fifteen views. onClick passes the clicked view along, and that view is
   * the only thing that tells the sources apart.
   */
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
      private com.cyvanix.digital.vm.MyViewModel value;
      /**
       * Returns null for a null model, and the caller assigns that result to the views. The field
       * is still overwritten in that case.
       */
      public OnClickListenerImpl setValue(com.cyvanix.digital.vm.MyViewModel value) {
          this.value = value;
          return value == null ? null : this;
      }
      @Override
      public void onClick(android.view.View arg0) {
        value.onClick(arg0); 
      }
  }
}
