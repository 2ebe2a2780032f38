/*
 * Concrete binding for the bottom agreement popup that finds its views once and then has no data
 * to push into them. The public constructor scans the tree, passes the found views to the parent,
 * tags the root and marks itself dirty; the later executeBindings pass only clears that flag.
 */
package com.cyvanix.digital.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.R;

public class ViewPopupBottomAgreementBindingImpl extends ViewPopupBottomAgreementBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers index the array that mapBindings fills; slot 0 holds the root LinearLayout,
    // which is why 4 slots are requested.
    sViewsWithIds.put(R.id.tvProtocolUser, 1);
    sViewsWithIds.put(R.id.tvProtocolPrivacy, 2);
    sViewsWithIds.put(R.id.tvSubmit, 3);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = -1L;
  public ViewPopupBottomAgreementBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ViewPopupBottomAgreementBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent's parameter order, not slot order: slot 2 (tvProtocolPrivacy)
    // comes first, then slot 1, then slot 3.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Lets DataBindingUtil.getBinding(root) return this object later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // The -1L start value also counts as pending, so a new binding reports work until its
        // first executeBindings.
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
