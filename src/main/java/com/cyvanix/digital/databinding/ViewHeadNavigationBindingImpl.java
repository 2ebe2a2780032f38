/*
 * Maps the view_head_navigation tree into four slots and exposes the three id-bearing views
 * through the parent fields. With no variables and nothing to bind, a rebind pass only clears the
 * single dirty bit 0x1 that invalidateAll sets, and hasPendingBindings reports whether that bit is
 * still pending.
 */
package com.cyvanix.digital.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.R;

public class ViewHeadNavigationBindingImpl extends ViewHeadNavigationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 1 to 3 come from these ids. Slot 0 holds the root RelativeLayout, whose tag the
    // constructor resets.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.goBack, 1);
    sViewsWithIds.put(R.id.ivcloseX, 2);
    sViewsWithIds.put(R.id.tvHead, 3);
  }

  // views
  @NonNull
  private final RelativeLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ViewHeadNavigationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ViewHeadNavigationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // The only bit in use. It keeps hasPendingBindings true until the next pass.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observable can report a change.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only resets the flag so that hasPendingBindings turns false; no view is touched.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
