/*
 * Concrete binding for the centered prompt popup: it finds the root LinearLayout and five
 * id-bearing views, gives them to the parent and schedules one rebind. No variables or observed
 * fields exist, so the dirty flag is the only state and executeBindings just resets it.
 */
package com.cyvanix.digital.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.R;

public class ViewPopupCenterPromptBindingImpl extends ViewPopupCenterPromptBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.boldTitle, 1);
    sViewsWithIds.put(R.id.tvTitle, 2);
    sViewsWithIds.put(R.id.tvSubmit, 3);
    sViewsWithIds.put(R.id.tvCancel, 4);
    // Five ids plus the root in slot 0 give the 6-slot array requested in the public constructor.
    sViewsWithIds.put(R.id.tvOk, 5);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = -1L;
  public ViewPopupCenterPromptBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ViewPopupCenterPromptBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The parent takes boldTitle, tvCancel, tvOk, tvSubmit, tvTitle, so slots are read in the
    // order 1, 4, 5, 3, 2.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (com.cyvanix.digital.vieww.GradientText) bindings[4]
        , (com.cyvanix.digital.vieww.GradientText) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the tag mapBindings used to recognize the root; the field now holds the reference.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // The rebind runs later, not inside this call.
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
    // Zero local fields are observed, so only invalidateAll can mark this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
