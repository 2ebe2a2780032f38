/*
 * Concrete binding for activity_synthes_list that finds the five named views and stores a
 * SynthesisViewModel, but binds no expressions to them. The constructor resolves views into six
 * slots and schedules a first pass. setSynthesVm only keeps the reference, and executeBindings
 * only clears the dirty bits. As a result, hasPendingBindings returns false after the first pass
 * until invalidateAll runs again. No observable fields are registered, so onFieldChange returns
 * false for every input.
 */
package com.cyvanix.digital.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvanix.digital.BR;
import com.cyvanix.digital.R;

public class ActivitySynthesListBindingImpl extends ActivitySynthesListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Ids map to slots 1 to 5. Slot 0, the root LinearLayout, is found by its tag rather than
        // by an id.
        sViewsWithIds.put(R.id.rlHead, 1);
        sViewsWithIds.put(R.id.hnv, 2);
        sViewsWithIds.put(R.id.tvMyBlind, 3);
        sViewsWithIds.put(R.id.smartRefresh, 4);
        sViewsWithIds.put(R.id.recy, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySynthesListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySynthesListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the slot numbers above, in the parameter order the base
        // constructor expects. For example, rlHead is slot 1 and recy is slot 5.
        super(bindingComponent, root, 0
            , (com.cyvanix.digital.vieww.HeadNavigationView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 and schedules the first pass, which only resets the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // BR.SynthesVm is the only id taken. Any other id returns false so the caller can tell the
        // variable was not taken.
        if (BR.SynthesVm == variableId) {
            setSynthesVm((com.cyvanix.digital.ui.acitivity.synthesis.SynthesisViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSynthesVm(@Nullable com.cyvanix.digital.ui.acitivity.synthesis.SynthesisViewModel SynthesVm) {
        // Does not set a dirty bit, notify BR.SynthesVm or request a rebind. getSynthesVm sees the
        // new value at once, but nothing in the views changes.
        this.mSynthesVm = SynthesVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared without being read, because no view depends on them.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): synthesVm
        flag 1 (0x2L): null
    flag mapping end*/
}
