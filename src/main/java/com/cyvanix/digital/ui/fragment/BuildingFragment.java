/*
 * Supplies the fragment_building layout to the base fragment; its name is null and its init and
 * load steps do nothing.
 */
package com.cyvanix.digital.ui.fragment;

import com.cyvanix.digital.Frame.BaseFragment;
import com.cyvanix.digital.R;

public class BuildingFragment extends BaseFragment {
    @Override
    protected String getFragmentName() {
        return null;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_building;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }
}
