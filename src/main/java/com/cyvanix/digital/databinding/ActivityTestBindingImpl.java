/*
 * Shows the text held in a TextViewModel's showTextLiveData in the layout's TextView and keeps it
 * up to date. Three dirty bits drive executeBindings: 0x1 when the observed LiveData changes, 0x2
 * when setViewModel replaces the model, and 0x4 on invalidateAll. On each pass the code fetches
 * the model's LiveData and registers it as observed field 0, so its changes come back through
 * onFieldChange. It then copies the LiveData's current value into the TextView.
 */
package com.cyvanix.digital.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvanix.digital.BR;

public class ActivityTestBindingImpl extends ActivityTestBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is looked up by id; both bound views are found through their layout
     * tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    public ActivityTestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root RelativeLayout and 1 is the TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityTestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, which is the showTextLiveData slot that
        // updateLiveDataRegistration and onFieldChange both refer to as id 0.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 stands for a full rebind; executeBindings treats it the same as the
                // other two bits.
                mDirtyFlags = 0x4L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.cyvanix.digital.vm.TextViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.cyvanix.digital.vm.TextViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 means the model changed, so the next pass must look up its LiveData again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the only registered field, so any other localFieldId reports no
                // change.
                return onChangeViewModelShowTextLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowTextLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelShowTextLiveData, int fieldId) {
        // Only BR._all counts as a change. Any other id leaves the flags alone and returns
        // false.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared together under the lock, so a change arriving
            // mid-pass sets a fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelShowTextLiveData = null;
        com.cyvanix.digital.vm.TextViewModel viewModel = mViewModel;
        java.lang.String viewModelShowTextLiveDataGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showTextLiveData
                        viewModelShowTextLiveData = viewModel.getShowTextLiveData();
                    }
                    // Runs even when the model is null. This moves the observation to the current
                    // model's LiveData, or to none, so an earlier model's LiveData no longer
                    // triggers this binding.
                    updateLiveDataRegistration(0, viewModelShowTextLiveData);


                    // A null model or a null LiveData leaves the value null.
                    if (viewModelShowTextLiveData != null) {
                        // read viewModel.showTextLiveData.getValue()
                        viewModelShowTextLiveDataGetValue = viewModelShowTextLiveData.getValue();
                    }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: the LiveData is set to "abc", onChangeViewModelShowTextLiveData sets 0x1,
            // and the next pass reads "abc" and writes it here. With no model, the TextView gets
            // null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelShowTextLiveDataGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showTextLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
