/*
 * Binds an address-and-card edit view model to five EditTexts and two click targets. The
 * constructor captures twelve views from the root and then calls invalidateAll, which sets a
 * full-rebind bit and schedules executeBindings. setEditViewModel and the two LiveData change
 * callbacks each OR their own bit into mDirtyFlags. executeBindings takes and clears those bits
 * under the object lock, then reads and writes only the branches the bits select. The flag mapping
 * at the bottom assigns bits 0 to 3 to the card LiveData, the address LiveData, the view model and
 * full invalidation.
 */
package com.cyvanix.digital.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.BR;
import com.cyvanix.digital.R;

public class ActivityAddressEditor2BindingImpl extends ActivityAddressEditor2Binding {

    /**
     * No included layouts, so mapBindings has no nested bindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that get no bound values (slots 8 to
     * 11). The bound views in slots 0 to 7 are not listed here; their tags are reset in the
     * constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.hnv, 8);
        sViewsWithIds.put(R.id.llAddress, 9);
        sViewsWithIds.put(R.id.tvAddressProvincesCities, 10);
        sViewsWithIds.put(R.id.llCard, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    private OnClickListenerImpl mEditViewModelOnClickAndroidViewViewOnClickListener;

    /**
     * mapBindings fills a 12-slot array. Each slot index must match the cast used for it in the
     * private constructor.
     */
    public ActivityAddressEditor2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityAddressEditor2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for the card LiveData and slot 1
        // for the address LiveData. Those slots are used again by updateLiveDataRegistration and
        // onFieldChange. The casts are passed in the superclass constructor's parameter order, not
        // slot order.
        super(bindingComponent, root, 2
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (com.cyvanix.digital.vieww.HeadNavigationView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (com.cyvanix.digital.vieww.GradientText) bindings[7]
            );
        this.etAddressPhone.setTag(null);
        this.etAddressStreet.setTag(null);
        this.etAddressUserName.setTag(null);
        this.etCardNo.setTag(null);
        this.etCardPhone.setTag(null);
        this.llSelectAddress.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSubmit.setTag(null);
        // Stores this binding on the root view so later lookups from the view can find it.
        setRootTag(root);
        // Runs after every view field is assigned, so the first executeBindings pass finds no
        // unset view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x8 is inside every mask in executeBindings (0xf, 0xc,
                // 0xd, 0xe), so the one bit refreshes all text and both listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a pass is still owed. The read is locked, like every other access to
        // mDirtyFlags.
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
        // BR.editViewModel is the only id this layout accepts. Any other id returns false, so the
        // caller can tell the variable was not set.
        if (BR.editViewModel == variableId) {
            setEditViewModel((com.cyvanix.digital.vm.AddressAndCardEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEditViewModel(@Nullable com.cyvanix.digital.vm.AddressAndCardEditViewModel EditViewModel) {
        this.mEditViewModel = EditViewModel;
        synchronized(this) {
            // Bit 0x4 lies in masks 0xc, 0xd and 0xe. A new model therefore rebuilds the listener
            // and re-reads and re-registers both LiveData objects.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.editViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. An unknown slot returns
        // false, and nothing is marked dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeEditViewModelCardBeanLiveData((androidx.lifecycle.MutableLiveData<com.cyvanix.digital.Bean.BankCardBean>) object, fieldId);
            case 1 :
                return onChangeEditViewModelAddressBeanLiveData((androidx.lifecycle.MutableLiveData<com.cyvanix.digital.Bean.AddressBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEditViewModelCardBeanLiveData(androidx.lifecycle.MutableLiveData<com.cyvanix.digital.Bean.BankCardBean> EditViewModelCardBeanLiveData, int fieldId) {
        // BR._all is the LiveData value itself changing. Returning true marks the binding dirty
        // so a rebind follows. Any other id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEditViewModelAddressBeanLiveData(androidx.lifecycle.MutableLiveData<com.cyvanix.digital.Bean.AddressBean> EditViewModelAddressBeanLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Same as the card callback, but sets bit 0x2, which only mask 0xe (and 0xf)
                    // selects.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy-then-clear under the lock: a change that arrives during this pass sets fresh bits
        // for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null. A branch that does not run leaves its values null, but the
        // writes below use the same masks as the reads, so a skipped branch never pushes those
        // nulls into views.
        com.cyvanix.digital.Bean.AddressBean editViewModelAddressBeanLiveDataGetValue = null;
        java.lang.String editViewModelAddressBeanMobile = null;
        java.lang.String editViewModelAddressBeanAddress = null;
        com.cyvanix.digital.Bean.BankCardBean editViewModelCardBeanLiveDataGetValue = null;
        java.lang.String editViewModelCardBeanUserPhone = null;
        androidx.lifecycle.MutableLiveData<com.cyvanix.digital.Bean.AddressBean> editViewModelAddressBeanLiveData = null;
        com.cyvanix.digital.vm.AddressAndCardEditViewModel editViewModel = mEditViewModel;
        androidx.lifecycle.MutableLiveData<com.cyvanix.digital.Bean.BankCardBean> editViewModelCardBeanLiveData = null;
        java.lang.String editViewModelAddressBeanUsername = null;
        java.lang.String editViewModelCardBeanBankNo = null;
        ActivityAddressEditor2BindingImpl.OnClickListenerImpl editViewModelOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Example: after setEditViewModel, dirtyFlags is 0x4. 0x4 & 0xc = 0x4, so this branch
            // runs; 0x4 & 0xd and 0x4 & 0xe are also nonzero, so all three branches run.
            if ((dirtyFlags & 0xcL) != 0) {
                if (editViewModel != null) {
                    // read editViewModel::onClick(android.view.View)
                    editViewModelOnClickAndroidViewViewOnClickListener = mEditViewModelOnClickAndroidViewViewOnClickListener;
                    // One listener instance is created once and reused on later passes; only the
                    // model it forwards to is replaced.
                    if (editViewModelOnClickAndroidViewViewOnClickListener == null) {
                        editViewModelOnClickAndroidViewViewOnClickListener = new ActivityAddressEditor2BindingImpl.OnClickListenerImpl();
                        mEditViewModelOnClickAndroidViewViewOnClickListener = editViewModelOnClickAndroidViewViewOnClickListener;
                    }
                    // The model is non-null inside this branch, so setValue returns the listener
                    // itself. With a null model the local stays null, and both views get a null
                    // listener.
                    editViewModelOnClickAndroidViewViewOnClickListener = editViewModelOnClickAndroidViewViewOnClickListener.setValue(editViewModel);
                }
            }
            // Example: only the card LiveData fired, so dirtyFlags is 0x1. 0x1 & 0xd = 0x1 runs
            // this branch, while 0x1 & 0xc and 0x1 & 0xe are 0, so the address fields and
            // listeners are left alone.
            if ((dirtyFlags & 0xdL) != 0) {


                    if (editViewModel != null) {
                        // read editViewModel.cardBeanLiveData
                        editViewModelCardBeanLiveData = editViewModel.getCardBeanLiveData();
                    }
                    // Called even with null, so slot 0 always tracks whatever LiveData the current
                    // model supplies.
                    updateLiveDataRegistration(0, editViewModelCardBeanLiveData);


                    if (editViewModelCardBeanLiveData != null) {
                        // read editViewModel.cardBeanLiveData.getValue()
                        editViewModelCardBeanLiveDataGetValue = editViewModelCardBeanLiveData.getValue();
                    }


                    // If the LiveData holds no value, bankNo and userPhone stay null and are
                    // passed as null to setText below.
                    if (editViewModelCardBeanLiveDataGetValue != null) {
                        // read editViewModel.cardBeanLiveData.getValue().bankNo
                        editViewModelCardBeanBankNo = editViewModelCardBeanLiveDataGetValue.getBankNo();
                        // read editViewModel.cardBeanLiveData.getValue().userPhone
                        editViewModelCardBeanUserPhone = editViewModelCardBeanLiveDataGetValue.getUserPhone();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {


                    if (editViewModel != null) {
                        // read editViewModel.addressBeanLiveData
                        editViewModelAddressBeanLiveData = editViewModel.getAddressBeanLiveData();
                    }
                    // Slot 1 tracks the address LiveData; its changes come back through
                    // onFieldChange case 1.
                    updateLiveDataRegistration(1, editViewModelAddressBeanLiveData);


                    if (editViewModelAddressBeanLiveData != null) {
                        // read editViewModel.addressBeanLiveData.getValue()
                        editViewModelAddressBeanLiveDataGetValue = editViewModelAddressBeanLiveData.getValue();
                    }


                    // A null address value leaves mobile, address and username null for the three
                    // setText calls.
                    if (editViewModelAddressBeanLiveDataGetValue != null) {
                        // read editViewModel.addressBeanLiveData.getValue().mobile
                        editViewModelAddressBeanMobile = editViewModelAddressBeanLiveDataGetValue.getMobile();
                        // read editViewModel.addressBeanLiveData.getValue().address
                        editViewModelAddressBeanAddress = editViewModelAddressBeanLiveDataGetValue.getAddress();
                        // read editViewModel.addressBeanLiveData.getValue().username
                        editViewModelAddressBeanUsername = editViewModelAddressBeanLiveDataGetValue.getUsername();
                    }
            }
        }
        // Same mask as the address read branch, so these fields are written only when their values
        // were just read.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etAddressPhone, editViewModelAddressBeanMobile);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etAddressStreet, editViewModelAddressBeanAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etAddressUserName, editViewModelAddressBeanUsername);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCardNo, editViewModelCardBeanBankNo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCardPhone, editViewModelCardBeanUserPhone);
        }
        // Both views get the same listener, and both clicks reach the model's single onClick with
        // the clicked view as argument.
        if ((dirtyFlags & 0xcL) != 0) {

            this.llSelectAddress.setOnClickListener(editViewModelOnClickAndroidViewViewOnClickListener);
            this.tvSubmit.setOnClickListener(editViewModelOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that clicks are forwarded to; replaced on each pass that rebinds the listener.
         */
        private com.cyvanix.digital.vm.AddressAndCardEditViewModel value;
        /**
         * Returning null for a null model lets the caller pass the result straight to
         * setOnClickListener.
         */
        public OnClickListenerImpl setValue(com.cyvanix.digital.vm.AddressAndCardEditViewModel value) {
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
        flag 0 (0x1L): editViewModel.cardBeanLiveData
        flag 1 (0x2L): editViewModel.addressBeanLiveData
        flag 2 (0x4L): editViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
