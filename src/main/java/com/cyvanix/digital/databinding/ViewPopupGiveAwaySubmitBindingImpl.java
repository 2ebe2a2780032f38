/*
 * Concrete binding for the give-away submit popup: the public constructor scans the inflated tree
 * for the root LinearLayout and seventeen id-bearing views, feeds them to the parent constructor
 * and marks itself dirty. With no variables and no observed fields, the only state is mDirtyFlags,
 * which invalidateAll sets, hasPendingBindings reads and executeBindings clears.
 */
package com.cyvanix.digital.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.R;

public class ViewPopupGiveAwaySubmitBindingImpl extends ViewPopupGiveAwaySubmitBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots run 1 to 17 in the order the ids are listed; slot 0 is the root, so mapBindings is
    // asked for 18 slots.
    sViewsWithIds.put(R.id.tvTitle, 1);
    sViewsWithIds.put(R.id.ivClose, 2);
    sViewsWithIds.put(R.id.ivProductPhoto, 3);
    sViewsWithIds.put(R.id.tvProductName, 4);
    sViewsWithIds.put(R.id.tvNo, 5);
    sViewsWithIds.put(R.id.tvPublisher, 6);
    sViewsWithIds.put(R.id.tvProductOwner, 7);
    sViewsWithIds.put(R.id.rlContent, 8);
    sViewsWithIds.put(R.id.llPrompt, 9);
    sViewsWithIds.put(R.id.tvReceiver, 10);
    sViewsWithIds.put(R.id.llSuccess, 11);
    sViewsWithIds.put(R.id.tvGivingName, 12);
    sViewsWithIds.put(R.id.tvGivingUser, 13);
    sViewsWithIds.put(R.id.tvGivingTime, 14);
    sViewsWithIds.put(R.id.llGivingCode, 15);
    sViewsWithIds.put(R.id.tvGivingCode, 16);
    sViewsWithIds.put(R.id.tvSubmit, 17);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = -1L;
  public ViewPopupGiveAwaySubmitBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Only ids listed in sViewsWithIds get a slot in the returned array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  private ViewPopupGiveAwaySubmitBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Casts follow the parent's alphabetical parameters: slot 2 (ivClose) first, slot 15
    // (llGivingCode) third, slot 1 (tvTitle) last. A slot number out of step with sViewsWithIds
    // would hand the wrong view to a field or fail the cast.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.LinearLayout) bindings[15]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so DataBindingUtil.getBinding can find it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough because there is only one thing to track.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false: no observable field is registered, so no change needs a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
