/*
 * Implements the activity_photo binding, which maps its five views into slots but binds no
 * expressions. The model is only stored, no LiveData is observed, and executeBindings only clears
 * the dirty flags, so nothing in this class ever writes to a view.
 */
package com.cyvanix.digital.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.BR;
import com.cyvanix.digital.R;
import com.cyvanix.digital.vm.PhotoViewModel;

public class ActivityPhotoBindingImpl extends ActivityPhotoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 4 come from these ids, and slot 0 is the root RelativeLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.photoViewVp, 1);
        sViewsWithIds.put(R.id.player, 2);
        sViewsWithIds.put(R.id.audioPlayer, 3);
        sViewsWithIds.put(R.id.hnv, 4);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    // runtime flag
    private long mDirtyFlags = -1L;
    public ActivityPhotoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses 5 slots: the root plus the four views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityPhotoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local observable fields, since no expression reads a LiveData. onFieldChange therefore
        // has nothing to handle.
        super(bindingComponent, root, 0
            , (com.cyvanix.digital.vieww.AudioSampleVideo) bindings[3]
            , (com.cyvanix.digital.vieww.HeadNavigationView) bindings[4]
            , (com.cyvanix.digital.vieww.PhotoViewPager) bindings[1]
            , (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag. It only keeps hasPendingBindings true until the next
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
            // BR.photoVm is the only variable id this layout accepts. Any other id returns false.
            if (BR.photoVm == variableId) {
                setPhotoVm((PhotoViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Only stores the model: no dirty bit is set and no rebind is requested, because no view reads
     * from it.
     */
    public void setPhotoVm(@Nullable PhotoViewModel PhotoVm) {
        this.mPhotoVm = PhotoVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags, including the invalidate-all bit set at construction, and writes nothing
     * to any view.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
