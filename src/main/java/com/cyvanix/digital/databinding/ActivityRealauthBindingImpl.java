/*
 * Binds the real-name authentication layout to a RealAuthViewModel, and the only thing it binds is
 * the click handler on tvSubmit. setRealAuthVm stores the model, sets dirty bit 0x1 and schedules
 * a rebind, and invalidateAll sets bit 0x2. Later, executeBindings snapshots and clears those bits
 * under the object lock. When either bit is set, it routes tvSubmit clicks to the model's onClick
 * through one cached OnClickListenerImpl. No observable fields are watched, so changes inside the
 * model never trigger a rebind on their own.
 */
package com.cyvanix.digital.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvanix.digital.BR;
import com.cyvanix.digital.R;

/**
 * 实名认证
 */
public class ActivityRealauthBindingImpl extends ActivityRealauthBinding {

    /**
     * There are no included layouts, so mapBindings finds views only by tag and by id.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slots 0 and 1 are absent because the root and
     * tvSubmit are found through their layout tags, which the constructor then resets.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.hnvHead, 2);
        sViewsWithIds.put(R.id.etUserName, 3);
        sViewsWithIds.put(R.id.etCode, 4);
        sViewsWithIds.put(R.id.dtvAward, 5);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private OnClickListenerImpl mRealAuthVmOnClickAndroidViewViewOnClickListener;

    public ActivityRealauthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root, 1 is tvSubmit, and 2 to 5 are the id-mapped views listed
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityRealauthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks its slot by the sViewsWithIds numbering. The 0 is the count of
        // observable local fields, which matches onFieldChange never reporting a change.
        super(bindingComponent, root, 0
                , (com.cyvanix.digital.vieww.DrawableTextView) bindings[5]
                , (android.widget.EditText) bindings[4]
                , (android.widget.EditText) bindings[3]
                , (com.cyvanix.digital.vieww.HeadNavigationView) bindings[2]
                , (com.cyvanix.digital.vieww.GradientText) bindings[1]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Both views found by tag have their tags reset to null once they are held in fields.
        this.mboundView0.setTag(null);
        this.tvSubmit.setTag(null);
        setRootTag(root);
        // Marks the whole layout dirty, so the first pass sets tvSubmit's listener state even
        // before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending 0x1 is absorbed into 0x2. That does no
            // harm, because executeBindings tests both bits together and does the same work for
            // either.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The same id is passed to notifyPropertyChanged in setRealAuthVm.
        if (BR.realAuthVm == variableId) {
            setRealAuthVm((com.cyvanix.digital.vm.RealAuthViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRealAuthVm(@Nullable com.cyvanix.digital.vm.RealAuthViewModel RealAuthVm) {
        this.mRealAuthVm = RealAuthVm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.realAuthVm);
        // requestRebind schedules executeBindings instead of running it, so several setter calls
        // before the next pass are handled in one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The copy and the clear happen under one lock, so a bit set by a setter during this
            // pass survives for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyvanix.digital.vm.RealAuthViewModel realAuthVm = mRealAuthVm;
        OnClickListenerImpl realAuthVmOnClickAndroidViewViewOnClickListener = null;

        // The 0x3 mask covers both the model bit and the full-invalidate bit. Example:
        // setRealAuthVm(null) sets 0x1, the listener stays null, and tvSubmit receives a null
        // listener, which removes its click handling.
        if ((dirtyFlags & 0x3L) != 0) {


            // One listener instance is created lazily and reused on every pass. setValue hands it
            // back only for a non-null model.
            if (realAuthVm != null) {
                // read realAuthVm::onClick
                realAuthVmOnClickAndroidViewViewOnClickListener = ((mRealAuthVmOnClickAndroidViewViewOnClickListener == null) ? (mRealAuthVmOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mRealAuthVmOnClickAndroidViewViewOnClickListener).setValue(realAuthVm);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.tvSubmit.setOnClickListener(realAuthVmOnClickAndroidViewViewOnClickListener);
        }
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        /**
         * The model that clicks are forwarded to; setValue replaces it on each pass.
         */
        private com.cyvanix.digital.vm.RealAuthViewModel value;

        public OnClickListenerImpl setValue(com.cyvanix.digital.vm.RealAuthViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller pass the result straight to
            // setOnClickListener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // The clicked view is passed to the model's onClick unchanged.
            this.value.onClick(view);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
