package com.cyvanix.digital.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvanix.digital.BR;
import com.cyvanix.digital.R;

/**
 * 账号注销确认. tvDestoryCode and tvDestoryLogout send their clicks to destoryVm.onClick, which
 * tells them apart by view id.
 */
public class ActivityCancleAccountConfirmBindingImpl extends ActivityCancleAccountConfirmBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slots 1 and 2 are the tagged click views; the id-only views take slots 3 to 5.
        sViewsWithIds.put(R.id.hnvHead, 3);
        sViewsWithIds.put(R.id.mobPhone, 4);
        sViewsWithIds.put(R.id.loginCode, 5);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mDestoryVmOnClickAndroidViewViewOnClickListener;

    public ActivityCancleAccountConfirmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root, tvDestoryCode (binding_1), tvDestoryLogout (binding_2) and the three
        // id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityCancleAccountConfirmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.cyvanix.digital.vieww.HeadNavigationView) bindings[3]
                , (android.widget.EditText) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The two tagged views have their binding tags cleared once placed in their slots.
        this.tvDestoryCode.setTag(null);
        this.tvDestoryLogout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind and 0x1 a new destoryVm; executeBindings tests both with 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.destoryVm is the id CancleAccountConfirmActivity.initVariableId returns.
        if (BR.destoryVm == variableId) {
            setDestoryVm((com.cyvanix.digital.vm.LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDestoryVm(@Nullable com.cyvanix.digital.vm.LoginViewModel DestoryVm) {
        this.mDestoryVm = DestoryVm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.destoryVm);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyvanix.digital.vm.LoginViewModel destoryVm = mDestoryVm;
        OnClickListenerImpl destoryVmOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {


            if (destoryVm != null) {
                // read destoryVm::onClick
                destoryVmOnClickAndroidViewViewOnClickListener = ((mDestoryVmOnClickAndroidViewViewOnClickListener == null) ? (mDestoryVmOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mDestoryVmOnClickAndroidViewViewOnClickListener).setValue(destoryVm);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.tvDestoryCode.setOnClickListener(destoryVmOnClickAndroidViewViewOnClickListener);
            this.tvDestoryLogout.setOnClickListener(destoryVmOnClickAndroidViewViewOnClickListener);
        }
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.cyvanix.digital.vm.LoginViewModel value;

        public OnClickListenerImpl setValue(com.cyvanix.digital.vm.LoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onClick(view);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): destoryVm
        flag 1 (0x2L): null
    flag mapping end*/
}
