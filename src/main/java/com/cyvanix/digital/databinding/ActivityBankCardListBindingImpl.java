/*
 * Installs a click listener that forwards to BankCardListViewModel.onClick on the addBankCard
 * image, and binds nothing else. The layout has no observed fields, so only two events mark it
 * dirty: setBankCardListVm (bit 0x1) and invalidateAll (bit 0x2). Either event makes
 * executeBindings reuse or create the listener, point it at the current model, and set it on the
 * view.
 */
package com.cyvanix.digital.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.BR;
import com.cyvanix.digital.R;

public class ActivityBankCardListBindingImpl extends ActivityBankCardListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only unbound views are listed, in slots 2 to 4. Slot 0 is the root and slot 1 is
        // addBankCard.
        sViewsWithIds.put(R.id.rlHead, 2);
        sViewsWithIds.put(R.id.hnv, 3);
        sViewsWithIds.put(R.id.rvCard, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    private OnClickListenerImpl mBankCardListVmOnClickAndroidViewViewOnClickListener;

    public ActivityBankCardListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityBankCardListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.cyvanix.digital.vieww.HeadNavigationView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.addBankCard.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside the 0x3 mask that executeBindings checks, so a full invalidation
                // reinstalls the listener.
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
        // BR.bankCardListVm is the only id accepted; any other id returns false.
        boolean variableSet = true;
        // BR.bankCardListVm is the only id accepted. Any other id returns false.
        if (BR.bankCardListVm == variableId) {
            setBankCardListVm((com.cyvanix.digital.vm.BankCardListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBankCardListVm(@Nullable com.cyvanix.digital.vm.BankCardListViewModel BankCardListVm) {
        this.mBankCardListVm = BankCardListVm;
        synchronized(this) {
            // ORs bit 0x1 so the next pass rebinds the listener to the new model, or to none if it
            // is null.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bankCardListVm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist here, so no field change can mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy-and-clear under the lock, so bits set during the pass wait for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyvanix.digital.vm.BankCardListViewModel bankCardListVm = mBankCardListVm;
        ActivityBankCardListBindingImpl.OnClickListenerImpl bankCardListVmOnClickAndroidViewViewOnClickListener = null;

        // Example: setBankCardListVm(null) sets 0x1, and 0x1 & 0x3 is nonzero, so the branch runs.
        // The model is null, so the local listener stays null, and the write below removes the
        // click handler from addBankCard.
        if ((dirtyFlags & 0x3L) != 0) {



                if (bankCardListVm != null) {
                    // read bankCardListVm::onClick(android.view.View)
                    bankCardListVmOnClickAndroidViewViewOnClickListener = mBankCardListVmOnClickAndroidViewViewOnClickListener;
                    // Created on first use and kept in the field, so later passes only swap the
                    // model it forwards to.
                    if (bankCardListVmOnClickAndroidViewViewOnClickListener == null) {
                        bankCardListVmOnClickAndroidViewViewOnClickListener = new ActivityBankCardListBindingImpl.OnClickListenerImpl();
                        mBankCardListVmOnClickAndroidViewViewOnClickListener = bankCardListVmOnClickAndroidViewViewOnClickListener;
                    }
                    bankCardListVmOnClickAndroidViewViewOnClickListener = bankCardListVmOnClickAndroidViewViewOnClickListener.setValue(bankCardListVm);
                }
        }
        // Same mask as the read, so the listener is written exactly when it was just recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            this.addBankCard.setOnClickListener(bankCardListVmOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cyvanix.digital.vm.BankCardListViewModel value;
        /**
         * Returns null for a null model so the result can go straight to setOnClickListener.
         */
        public OnClickListenerImpl setValue(com.cyvanix.digital.vm.BankCardListViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bankCardListVm
        flag 1 (0x2L): null
    flag mapping end*/
}
