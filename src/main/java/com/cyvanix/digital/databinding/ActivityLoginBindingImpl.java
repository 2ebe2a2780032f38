/*
 * Binds R.layout.activity_login to a LoginViewModel. mapBindings gathers the root, the six tagged
 * click views and the three id-only views into a ten-slot array, and the private constructor
 * passes them to ActivityLoginBinding. Every later change goes through mDirtyFlags: setLoginVm and
 * invalidateAll set bits and request a rebind, and executeBindings takes and clears the flags
 * under the lock. It then sets one shared listener on all six click views, or null on each of them
 * when there is no loginVm.
 */
package com.cyvanix.digital.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvanix.digital.BR;
import com.cyvanix.digital.R;

/**
 * 登录. The six tagged views share one listener that forwards to loginVm.onClick, which tells
 * them apart by view id.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    /**
     * There are no included layouts, so mapBindings walks only this layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slot indexes in the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slots 1 to 6 are the tagged click views; the id-only views take slots 7 to 9.
        sViewsWithIds.put(R.id.loginMob, 7);
        sViewsWithIds.put(R.id.loginCode, 8);
        sViewsWithIds.put(R.id.loginSel, 9);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private OnClickListenerImpl mLoginVmOnClickAndroidViewViewOnClickListener;

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root, binding_1 to binding_6 and the three id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields. Nothing in this layout is observed, which
        // is why onFieldChange returns false. Each slot index matches its binding tag number:
        // binding_3 is btnLogin, binding_1 goBack, binding_4 llProtocol, binding_2 tvCode,
        // binding_6 tvProtocolPrivacy and binding_5 tvProtocolUser.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.EditText) bindings[8]
                , (android.widget.EditText) bindings[7]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
        );
        // Clears the binding tags that mapBindings used to find these views.
        this.btnLogin.setTag(null);
        this.goBack.setTag(null);
        this.llProtocol.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCode.setTag(null);
        this.tvProtocolPrivacy.setTag(null);
        this.tvProtocolUser.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding can find it later.
        setRootTag(root);
        // Starts with a full rebind pending, so the first executeBindings sets the listeners,
        // which stay null until loginVm is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags holds this lock, so a flag set while executeBindings
        // runs is not lost when that method takes and clears the flags.
        synchronized (this) {
            // 0x2 marks a full rebind and 0x1 a new loginVm; executeBindings tests both with 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false tells the caller that the id belongs to no variable of this layout.
        boolean variableSet = true;
        // BR.loginVm is the id LoginActivity.initVariableId returns.
        if (BR.loginVm == variableId) {
            // The cast throws ClassCastException if anything other than a LoginViewModel is passed
            // under this id. null passes the cast.
            setLoginVm((com.cyvanix.digital.vm.LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLoginVm(@Nullable com.cyvanix.digital.vm.LoginViewModel LoginVm) {
        this.mLoginVm = LoginVm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the binding itself, then schedules executeBindings instead of
        // running it now.
        notifyPropertyChanged(BR.loginVm);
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
            // Copying and clearing the flags in one locked step means a change that arrives
            // afterward sets fresh bits and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyvanix.digital.vm.LoginViewModel loginVm = mLoginVm;
        OnClickListenerImpl loginVmOnClickAndroidViewViewOnClickListener = null;

        // 0x3 matches either a new loginVm or a full rebind, and both lead to the same work here.
        if ((dirtyFlags & 0x3L) != 0) {


            // Reuses one OnClickListenerImpl across rebinds and points it at the current loginVm.
            // When loginVm is null this is skipped, the listener stays null, and the views below
            // lose their click listeners.
            if (loginVm != null) {
                // read loginVm::onClick
                loginVmOnClickAndroidViewViewOnClickListener = ((mLoginVmOnClickAndroidViewViewOnClickListener == null) ? (mLoginVmOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mLoginVmOnClickAndroidViewViewOnClickListener).setValue(loginVm);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Setting a non-null listener also makes each view clickable.
            this.btnLogin.setOnClickListener(loginVmOnClickAndroidViewViewOnClickListener);
            this.goBack.setOnClickListener(loginVmOnClickAndroidViewViewOnClickListener);
            this.llProtocol.setOnClickListener(loginVmOnClickAndroidViewViewOnClickListener);
            this.tvCode.setOnClickListener(loginVmOnClickAndroidViewViewOnClickListener);
            this.tvProtocolPrivacy.setOnClickListener(loginVmOnClickAndroidViewViewOnClickListener);
            this.tvProtocolUser.setOnClickListener(loginVmOnClickAndroidViewViewOnClickListener);
        }
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.cyvanix.digital.vm.LoginViewModel value;

        /**
         * Returns itself for chaining, or null when given null, so a missing model produces no
         * listener.
         */
        public OnClickListenerImpl setValue(com.cyvanix.digital.vm.LoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Passes the clicked view on so that LoginViewModel.onClick can branch on its id.
            this.value.onClick(view);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginVm
        flag 1 (0x2L): null
    flag mapping end*/
}
