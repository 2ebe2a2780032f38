/*
 * Connects the about screen's views to an AboutViewModel. The constructor maps the inflated tree
 * into an index-addressed array, passes the named views to the parent and schedules a first full
 * bind. Each change sets bits in mDirtyFlags under the object's lock and requests a rebind.
 * executeBindings later takes and clears those bits and refreshes only what they cover. The model
 * provides a version-name LiveData, observed through local field slot 0 and shown in one TextView,
 * and one click listener shared by eight rows.
 */
package com.cyvanix.digital.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.BR;
import com.cyvanix.digital.R;
import com.cyvanix.digital.vm.AboutViewModel;

public class ActivityAboutBindingImpl extends ActivityAboutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These ids are placed at slots 10 to 16 of the array built by mapBindings; slots 0 to 9
        // hold the views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolBar, 10);
        sViewsWithIds.put(R.id.xieyi_yonghu_go, 11);
        sViewsWithIds.put(R.id.xieyi_yinsi_go, 12);
        sViewsWithIds.put(R.id.collect_yinsi_go, 13);
        sViewsWithIds.put(R.id.share_yinsi_go, 14);
        sViewsWithIds.put(R.id.sdk_permiss_go, 15);
        sViewsWithIds.put(R.id.sdk_yinsi_go, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;
    // variables
    @Nullable
    private OnClickListenerImpl mAboutVmOnClickAndroidViewViewOnClickListener;

    // Dirty flags of pending bindings
    private long mDirtyFlags = -1;

    /**
     * 17 is the array size, which covers slots 0 to 16, the highest index the private constructor
     * reads.
     */
    public ActivityAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields, used by slot 0 for the LiveData. Each array
        // index must line up with the parent's parameter order; for example, slot 6 becomes
        // collectYinsi and slot 10 becomes toolBar.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ImageView) bindings[11]
            );
        // Tags are cleared only on slots 0 to 9. The views in slots 10 to 16 were found by id
        // through sViewsWithIds.
        this.collectYinsi.setTag(null);
        this.goBack.setTag(null);
        this.llIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.sdkPermiss.setTag(null);
        this.sdkYinsi.setTag(null);
        this.shareYinsi.setTag(null);
        this.xieyiYinsi.setTag(null);
        this.xieyiYonghu.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings refreshes all views even before a
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing. Bit 0x4 falls inside both the 0x7 and 0x6 masks, so
                // the next pass redoes the listeners and the text.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any change until the next executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id leaves the binding unchanged and returns false.
        if (BR.aboutVm == variableId) {
            setAboutVm((AboutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAboutVm(@Nullable AboutViewModel AboutVm) {
        // The field is written before the bit is set, so the rebind reads the new model. A null
        // model is allowed; it later clears the row listeners and sets null text.
        this.mAboutVm = AboutVm;
        synchronized(this) {
            // For example, bit 0x2 passes both the 0x7 and 0x6 checks, so a new model refreshes
            // the LiveData observation, the text and all eight listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.aboutVm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field; any other slot reports no change.
                return onChangeAboutVmVersionNameLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAboutVmVersionNameLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> AboutVmVersionNameLiveData, int fieldId) {
        // Only a whole-value change (BR._all) sets bit 0x1; any other field id returns false and
        // leaves the flags unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared together under the lock, so a change that arrives during
        // this pass sets new bits for a later pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String aboutVmVersionNameLiveDataGetValue = null;
        com.cyvanix.digital.vm.AboutViewModel aboutVm = mAboutVm;
        ActivityAboutBindingImpl.OnClickListenerImpl aboutVmOnClickAndroidViewViewOnClickListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> aboutVmVersionNameLiveData = null;

        // Mask 0x7 covers all three bits. For example, a LiveData change sets only 0x1, which
        // passes here but fails both 0x6 checks, so only the text is refreshed and the listeners
        // stay as they were.
        if ((dirtyFlags & 0x7L) != 0) {



                if (aboutVm != null) {
                    // read aboutVm.versionNameLiveData
                    aboutVmVersionNameLiveData = aboutVm.getVersionNameLiveData();
                }
                // Called even with null: it moves slot 0's observation to the current model's
                // LiveData, or stops observing when there is none.
                updateLiveDataRegistration(0, aboutVmVersionNameLiveData);


                if (aboutVmVersionNameLiveData != null) {
                    // read aboutVm.versionNameLiveData.getValue()
                    aboutVmVersionNameLiveDataGetValue = aboutVmVersionNameLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // One listener object is created lazily and reused, and only its model reference
                // changes. When aboutVm is null this is skipped, the local stays null, and the
                // rows below lose their click listener.
                if (aboutVm != null) {
                    // read aboutVm::onClick
                    aboutVmOnClickAndroidViewViewOnClickListener = (((mAboutVmOnClickAndroidViewViewOnClickListener == null) ? (mAboutVmOnClickAndroidViewViewOnClickListener = new ActivityAboutBindingImpl.OnClickListenerImpl()) : mAboutVmOnClickAndroidViewViewOnClickListener).setValue(aboutVm));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.collectYinsi.setOnClickListener(aboutVmOnClickAndroidViewViewOnClickListener);
            this.goBack.setOnClickListener(aboutVmOnClickAndroidViewViewOnClickListener);
            this.llIcon.setOnClickListener(aboutVmOnClickAndroidViewViewOnClickListener);
            this.sdkPermiss.setOnClickListener(aboutVmOnClickAndroidViewViewOnClickListener);
            this.sdkYinsi.setOnClickListener(aboutVmOnClickAndroidViewViewOnClickListener);
            this.shareYinsi.setOnClickListener(aboutVmOnClickAndroidViewViewOnClickListener);
            this.xieyiYinsi.setOnClickListener(aboutVmOnClickAndroidViewViewOnClickListener);
            this.xieyiYonghu.setOnClickListener(aboutVmOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Shows the LiveData's current value, or null when there is no model or no LiveData.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, aboutVmVersionNameLiveDataGetValue);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private AboutViewModel value;
        /**
         * Returns itself for a non-null model and null otherwise, so the result can go straight to
         * setOnClickListener.
         */
        public OnClickListenerImpl setValue(AboutViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Every click from any of the eight rows reaches the model's onClick with the clicked
            // view, so that one method decides what each row does.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): aboutVm.versionNameLiveData
        flag 1 (0x2L): aboutVm
        flag 2 (0x4L): null
    flag mapping end*/
}
