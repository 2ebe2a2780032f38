/*
 * Fills the twelve view handles of ViewPopupGiveawayBinding by walking an inflated popup layout
 * once and matching view ids against a fixed slot table. The constructor chain maps the tree,
 * hands the slots to the parent, tags the root and requests a first rebind. The class binds no
 * variables or observed fields, so each binding pass only clears the dirty flag that invalidateAll
 * set.
 */
package com.cyvanix.digital.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.R;

public class ViewPopupGiveawayBindingImpl extends ViewPopupGiveawayBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    // Null because no slot is filled from an included layout.
    sIncludes = null;
    // The root takes slot 0 and the twelve ids take slots 1 to 12, so the array size is 13.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvTitle, 1);
    sViewsWithIds.put(R.id.ivClose, 2);
    sViewsWithIds.put(R.id.llPhone, 3);
    sViewsWithIds.put(R.id.etPhone, 4);
    sViewsWithIds.put(R.id.ivClearPhone, 5);
    sViewsWithIds.put(R.id.ctlUser, 6);
    sViewsWithIds.put(R.id.ivUserIcon, 7);
    sViewsWithIds.put(R.id.tvUserTitle, 8);
    sViewsWithIds.put(R.id.tvUserPhone, 9);
    sViewsWithIds.put(R.id.ivUserSelect, 10);
    sViewsWithIds.put(R.id.llNoUser, 11);
    sViewsWithIds.put(R.id.tvNext, 12);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = -1L;
  public ViewPopupGiveawayBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings visits the tree under root and writes each view whose id is in sViewsWithIds
    // into the slot given there, with the root in slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private ViewPopupGiveawayBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observed fields. Slots are passed in the parent's alphabetical parameter order:
    // ctlUser 6, etPhone 4, ivClearPhone 5 and so on through tvUserTitle 8.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (android.widget.EditText) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        );
    // The layout's root must be a LinearLayout, or this cast throws.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The root's tag is cleared, then setRootTag stores this binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Called after every field is assigned. It replaces the all-ones starting flags with 0x1 and
    // schedules the first pass.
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
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Nothing is stored. Both arguments are ignored, and the result is true for every id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Zero fields are observed, so there is no field change to act on.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flags makes hasPendingBindings return false until invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
}
