/*
 * Concrete binding for fragment_collection2 that resolves thirteen views and routes taps on
 * gtHome, ivCreate and ivCreate2 to the CollectionViewModel's onClick. setCollectionVm stores the
 * model, sets dirty bit 0x1, notifies BR.collectionVm and schedules a rebind. invalidateAll sets
 * bit 0x2. executeBindings snapshots and clears those bits, and when either is set it installs one
 * shared listener on all three views, or null when there is no model.
 */
package com.cyvanix.digital.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvanix.digital.BR;
import com.cyvanix.digital.R;

public class FragmentCollection2BindingImpl extends FragmentCollection2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 4 to 12. Slots 1 to 3 (ivCreate, ivCreate2, gtHome) and the root in slot 0
     * are found by layout tag instead, which is why only those views have their tags reset below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.smartRefresh, 4);
        sViewsWithIds.put(R.id.appBar, 5);
        sViewsWithIds.put(R.id.toolbar_layout, 6);
        sViewsWithIds.put(R.id.rlHead, 7);
        sViewsWithIds.put(R.id.hnv, 8);
        sViewsWithIds.put(R.id.rlHead2, 9);
        sViewsWithIds.put(R.id.hnv2, 10);
        sViewsWithIds.put(R.id.rvCollection, 11);
        sViewsWithIds.put(R.id.loginCangpingNodata, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mCollectionVmOnClickAndroidViewViewOnClickListener;

    public FragmentCollection2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: 0 is the root, 1 to 3 are the click targets, and 4 to 12 are the
        // id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentCollection2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes its slot from the numbering above, for example appBar 5, gtHome 3 and
        // hnv2 10. The casts cannot catch a mismatched index between views of the same type, such
        // as the two ImageViews.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (com.cyvanix.digital.vieww.GradientText) bindings[3]
            , (com.cyvanix.digital.vieww.HeadNavigationView) bindings[8]
            , (com.cyvanix.digital.vieww.HeadNavigationView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[4]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[6]
            );
        // The tags of the views found by tag are reset once those views are held in fields.
        this.gtHome.setTag(null);
        this.ivCreate.setTag(null);
        this.ivCreate2.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 and schedules a pass, so the three views get their listener state on the
        // first pass even with no model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites rather than ORs, so a pending 0x1 is absorbed. That does no
                // harm, because both bits trigger the same work.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Stays true from the all-ones starting value until the first pass clears it.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The same id is passed to notifyPropertyChanged in the setter.
        if (BR.collectionVm == variableId) {
            setCollectionVm((com.cyvanix.digital.vm.CollectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCollectionVm(@Nullable com.cyvanix.digital.vm.CollectionViewModel CollectionVm) {
        this.mCollectionVm = CollectionVm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.collectionVm);
        // Schedules the pass instead of binding now, so repeated sets before it runs collapse into
        // one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the clear happen under one lock, so a setter call during the pass
            // leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyvanix.digital.vm.CollectionViewModel collectionVm = mCollectionVm;
        OnClickListenerImpl collectionVmOnClickAndroidViewViewOnClickListener = null;

        // Example: setCollectionVm(vm) sets 0x1, and 0x1 & 0x3 is nonzero. The cached listener is
        // then created once and pointed at vm, and all three views share that single instance.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null model the listener stays null, and the three views lose their click
            // handlers.
            if (collectionVm != null) {
                // read collectionVm::onClick
                collectionVmOnClickAndroidViewViewOnClickListener = ((mCollectionVmOnClickAndroidViewViewOnClickListener == null) ? (mCollectionVmOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mCollectionVmOnClickAndroidViewViewOnClickListener).setValue(collectionVm);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // One listener serves all three views, so the tapped view passed to the model's
            // onClick is the only way to tell them apart.
            this.gtHome.setOnClickListener(collectionVmOnClickAndroidViewViewOnClickListener);
            this.ivCreate.setOnClickListener(collectionVmOnClickAndroidViewViewOnClickListener);
            this.ivCreate2.setOnClickListener(collectionVmOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * setValue replaces this on every pass, so the one cached listener always forwards to the
         * latest model.
         */
        private com.cyvanix.digital.vm.CollectionViewModel value;
        public OnClickListenerImpl setValue(com.cyvanix.digital.vm.CollectionViewModel value) {
            this.value = value;
            // Returns null for a null model, so the caller can hand the result directly to
            // setOnClickListener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClick(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): collectionVm
        flag 1 (0x2L): null
    flag mapping end*/
}
