/*
 * Connects a PayViewModel to the activity_pay views. Setting the model, or a change in any of its
 * three observed LiveData values, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears those bits under the lock and updates only the views whose bits are set.
 * The checkPayWay value decides which payment rows are visible, the title value fills paySubmit,
 * and the total money value fills tvTotalMoney. Every clickable row shares one listener that
 * forwards clicks to the model's onClick.
 */
package com.cyvanix.digital.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.cyvanix.digital.Bean.PayWayBean;
import com.cyvanix.digital.BR;
import com.cyvanix.digital.R;
import com.cyvanix.digital.vm.PayViewModel;

public class ActivityPayBindingImpl extends ActivityPayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 8 to 18 come from the ids listed
        // here, while slots 0 to 7 are the views the layout tags for binding expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hnvHead, 8);
        sViewsWithIds.put(R.id.select_title, 9);
        sViewsWithIds.put(R.id.icon_pay_wx, 10);
        sViewsWithIds.put(R.id.ivWxSelected, 11);
        sViewsWithIds.put(R.id.icon_pay_ali, 12);
        sViewsWithIds.put(R.id.ivZfbSelected, 13);
        sViewsWithIds.put(R.id.rlLl, 14);
        sViewsWithIds.put(R.id.icon_pay_ll, 15);
        sViewsWithIds.put(R.id.tvLlPayTitle, 16);
        sViewsWithIds.put(R.id.ivBankSelected, 17);
        sViewsWithIds.put(R.id.tvBankNo, 18);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // listeners
    private OnClickListenerImpl payVmClickListener;

    // runtime flag
    private long mDirtyFlags = -1L;
    public ActivityPayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the number of slots, indices 0 to 18, that mapBindings fills from the root view's
        // tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityPayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of local observable fields, matching the three LiveData registrations
        // with ids 0, 1 and 2 in executeBindings.
        super(bindingComponent, root, 3
            , (com.cyvanix.digital.vieww.DrawableTextView) bindings[6]
            , (com.cyvanix.digital.vieww.HeadNavigationView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (com.cyvanix.digital.vieww.GradientText) bindings[7]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[1]
            );
        // Each view found through a binding tag has that tag cleared once it is found. setRootTag
        // then attaches this binding to the root instead.
        this.dtvBankCard.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.paySubmit.setTag(null);
        this.rlLlPay.setTag(null);
        this.rlPayWay.setTag(null);
        this.rlWxPay.setTag(null);
        this.rlZfbWay.setTag(null);
        this.tvTotalMoney.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first pass sets every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the invalidate-all bit. Every mask tested in executeBindings (0x19,
                // 0x1a, 0x18, 0x1c) includes it, so it forces all four groups of updates.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the invalidate-all bit left before the first pass, means the
            // views still lag the model.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any other id and leaves the binding unchanged. A null value for BR.payVm
     * is accepted and clears the model.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (BR.payVm == variableId) {
                setPayVm((PayViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setPayVm(@Nullable PayViewModel PayVm) {
        this.mPayVm = PayVm;
        synchronized(this) {
            // Bit 0x8 marks the model itself as replaced, which makes every group in
            // executeBindings reread its LiveData from the new model.
            mDirtyFlags |= 0x8L;
        }
        // No view is updated here: requestRebind only schedules executeBindings for later.
        notifyPropertyChanged(BR.payVm);
        super.requestRebind();
    }

    /**
     * localFieldId is the id given to updateLiveDataRegistration, so ids 0, 1 and 2 route to the
     * check-pay-way, title and total-money handlers. Any other id reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePayVmCheckPayWayLiveData((androidx.lifecycle.MutableLiveData<com.cyvanix.digital.Bean.PayWayBean>) object, fieldId);
            case 1 :
                return onChangePayVmPayTitleLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangePayVmTotalMoneyLiveData((androidx.lifecycle.MutableLiveData<java.lang.Double>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePayVmCheckPayWayLiveData(androidx.lifecycle.MutableLiveData<com.cyvanix.digital.Bean.PayWayBean> PayVmCheckPayWayLiveData, int fieldId) {
        // BR._all means the LiveData value itself changed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // LiveData changes use bit 0x1 here, 0x2 for the title and 0x4 for the total
                    // money. Returning true tells the base class that a rebind is needed.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePayVmPayTitleLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> PayVmPayTitleLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePayVmTotalMoneyLiveData(androidx.lifecycle.MutableLiveData<java.lang.Double> PayVmTotalMoneyLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading the flags and zeroing them in one locked step means a change that arrives during
        // this pass sets new bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so that every group in this pass works from the same model.
        PayViewModel PayVm = mPayVm;
        java.lang.String payVmPayTitleLiveDataGetValue = null;
        android.view.View.OnClickListener payVmOnClickListener = null;
        java.lang.String payVmTotalMoneyText = null;
        int payWayVisibility = 0;
        int bankPayVisibility = 0;
        int wxPayVisibility = 0;
        int aliPayVisibility = 0;

        // Mask 0x19 matches invalidate-all (0x10), a replaced model (0x8) or a changed
        // check-pay-way value (0x1).
        if ((dirtyFlags & 0x19L) != 0) {
                MutableLiveData<PayWayBean> payVmCheckPayWayLiveData = null;
                PayWayBean payVmCheckPayWayLiveDataGetValue = null;
                int bankpay = 0;
                int alipay = 0;
                int wxpay = 0;

                if (PayVm != null) {
                    // read PayVm.checkPayWayLiveData
                    payVmCheckPayWayLiveData = PayVm.getCheckPayWayLiveData();
                }
                // Registers the observer under local id 0 for the current LiveData. With no model
                // it passes null, which drops any earlier registration.
                updateLiveDataRegistration(0, payVmCheckPayWayLiveData);

                if (payVmCheckPayWayLiveData != null) {
                    // read PayVm.checkPayWayLiveData.getValue()
                    payVmCheckPayWayLiveDataGetValue = payVmCheckPayWayLiveData.getValue();
                }

                // A null bean leaves all three flags at 0, so every row below is GONE. For
                // example, bankpay 1, wxpay 0 and alipay 2 leave only the row driven by bankpay
                // visible.
                if (payVmCheckPayWayLiveDataGetValue != null) {
                    bankpay = payVmCheckPayWayLiveDataGetValue.getBankpay();
                    alipay = payVmCheckPayWayLiveDataGetValue.getAlipay();
                    wxpay = payVmCheckPayWayLiveDataGetValue.getWxpay();
                }

                // each pay way is shown only when its flag is 1
                payWayVisibility = (payVmCheckPayWayLiveDataGetValue != null) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                bankPayVisibility = (bankpay == 1) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                wxPayVisibility = (wxpay == 1) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                aliPayVisibility = (alipay == 1) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // Mask 0x1a matches 0x10, 0x8 or the title bit 0x2. With no model or no value, the title
        // stays null.
        if ((dirtyFlags & 0x1aL) != 0) {
                MutableLiveData<String> payVmPayTitleLiveData = null;

                if (PayVm != null) {
                    // read PayVm.payTitleLiveData
                    payVmPayTitleLiveData = PayVm.getPayTitleLiveData();
                }
                updateLiveDataRegistration(1, payVmPayTitleLiveData);

                if (payVmPayTitleLiveData != null) {
                    // read PayVm.payTitleLiveData.getValue()
                    payVmPayTitleLiveDataGetValue = payVmPayTitleLiveData.getValue();
                }
        }
        // Mask 0x18 matches only 0x10 or 0x8, because the listener depends on which model is set
        // and not on any LiveData value.
        if ((dirtyFlags & 0x18L) != 0) {

                if (PayVm != null) {
                    // read (PayVm::onClick)
                    if (payVmClickListener == null) {
                        // One listener object is created lazily and then reused; setValue only
                        // swaps the model it forwards to.
                        payVmClickListener = new OnClickListenerImpl();
                    }
                    payVmOnClickListener = payVmClickListener.setValue(PayVm);
                }
        }
        // Mask 0x1c matches 0x10, 0x8 or the money bit 0x4. The text is "¥ " followed by Java's
        // string form of the Double, so 12.5 gives "¥ 12.5" and a null value gives "¥ null".
        if ((dirtyFlags & 0x1cL) != 0) {
                MutableLiveData<Double> payVmTotalMoneyLiveData = null;
                java.lang.Double payVmTotalMoneyLiveDataGetValue = null;

                if (PayVm != null) {
                    // read PayVm.totalMoneyLiveData
                    payVmTotalMoneyLiveData = PayVm.getTotalMoneyLiveData();
                }
                updateLiveDataRegistration(2, payVmTotalMoneyLiveData);

                if (payVmTotalMoneyLiveData != null) {
                    // read PayVm.totalMoneyLiveData.getValue()
                    payVmTotalMoneyLiveDataGetValue = payVmTotalMoneyLiveData.getValue();
                }

                // read ("¥ " + PayVm.totalMoneyLiveData.getValue())
                payVmTotalMoneyText = ("¥ ") + (payVmTotalMoneyLiveDataGetValue);
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {
            // With no model, payVmOnClickListener is null here, which removes the click listener
            // from all five views.
            this.dtvBankCard.setOnClickListener(payVmOnClickListener);
            this.paySubmit.setOnClickListener(payVmOnClickListener);
            this.rlLlPay.setOnClickListener(payVmOnClickListener);
            this.rlWxPay.setOnClickListener(payVmOnClickListener);
            this.rlZfbWay.setOnClickListener(payVmOnClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // TextViewBindingAdapter.setText skips the call when the new text equals the current
            // text.
            TextViewBindingAdapter.setText(this.paySubmit, payVmPayTitleLiveDataGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // rlLlPay follows getBankpay. rlPayWay shows whenever a bean exists, even when every
            // flag in it is 0.
            this.rlLlPay.setVisibility(bankPayVisibility);
            this.rlPayWay.setVisibility(payWayVisibility);
            this.rlWxPay.setVisibility(wxPayVisibility);
            this.rlZfbWay.setVisibility(aliPayVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.tvTotalMoney, payVmTotalMoneyText);
        }
    }
    /**
     * Static, so it holds no reference to the binding. All five clickable views share this
     * instance, and the model's onClick receives the clicked view to tell them apart.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private PayViewModel value;
        /**
         * Returns null for a null model, so the caller can assign the result directly and thereby
         * clear the listener.
         */
        public OnClickListenerImpl setValue(PayViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): payVm.checkPayWayLiveData
        flag 1 (0x2L): payVm.payTitleLiveData
        flag 2 (0x4L): payVm.totalMoneyLiveData
        flag 3 (0x8L): payVm
        flag 4 (0x10L): null
    flag mapping end*/
}
