/*
 * Captures the blind list views from the root and accepts a BlindViewModel, but pushes nothing
 * into the views. setBlindVm only stores the model: it sets no dirty bit and requests no rebind,
 * and executeBindings only clears the flags. As a result, changing the model never updates a view.
 */
package com.cyvanix.digital.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.BR;
import com.cyvanix.digital.R;

public class ActivityBlindListBindingImpl extends ActivityBlindListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // All five named views are listed, in slots 1 to 5; slot 0 is the root LinearLayout.
        sViewsWithIds.put(R.id.rlHead, 1);
        sViewsWithIds.put(R.id.hnv, 2);
        sViewsWithIds.put(R.id.tvMyBlind, 3);
        sViewsWithIds.put(R.id.smartRefresh, 4);
        sViewsWithIds.put(R.id.recy, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityBlindListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityBlindListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, matching onFieldChange always returning false.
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
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only effect of this bit is that hasPendingBindings reports true until
                // executeBindings clears it.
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
        // BR.BlindVm is the only id accepted here.
        if (BR.BlindVm == variableId) {
            setBlindVm((com.cyvanix.digital.ui.acitivity.blind.BlindViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBlindVm(@Nullable com.cyvanix.digital.ui.acitivity.blind.BlindViewModel BlindVm) {
        // Only the field is written. No bit is set and notifyPropertyChanged is not called, so
        // getBlindVm returns the new value, but nothing is rebound or notified.
        this.mBlindVm = BlindVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no field change is handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound; only the pending flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
