/*
 * Maps the five ids of the verify-code popup layout into the slots ViewPopupVerifycodeBinding
 * expects and keeps the root LinearLayout. There are no variables or observed fields, so the
 * binding lifecycle reduces to setting and clearing one dirty flag. The constructor's
 * invalidateAll sets 0x1, and executeBindings resets it to 0.
 */
package com.cyvanix.digital.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.R;

public class ViewPopupVerifycodeBindingImpl extends ViewPopupVerifycodeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    // The root takes slot 0 and ids take slots 1 to 5, so the array size is 6.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivVerifyCode, 1);
    sViewsWithIds.put(R.id.refreshCode, 2);
    sViewsWithIds.put(R.id.etVerifyCode, 3);
    sViewsWithIds.put(R.id.tvCancel, 4);
    sViewsWithIds.put(R.id.tvSubmit, 5);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = -1L;
  public ViewPopupVerifycodeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings returns a six-slot array, filled by looking up each view's id in sViewsWithIds
    // as it walks the tree under root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ViewPopupVerifycodeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observed fields. Slots are read in the parent's alphabetical parameter order: 3, 1, 2,
    // 4, 5.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        );
    // Slot 0 holds the root, which must be a LinearLayout for this cast.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x1 is used. The starting -1L is overwritten here during construction.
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
    // Neither argument is read, and true comes back for any id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
