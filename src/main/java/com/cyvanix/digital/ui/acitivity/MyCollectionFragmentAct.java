/*
 * Shows CollectionFragment2 inside the inside_frgament container, under translucent system bars
 * tinted with page_bg, and reads nothing from its intent.
 */
package com.cyvanix.digital.ui.acitivity;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.ui.fragment.CollectionFragment2;
import com.gyf.immersionbar.ImmersionBar;

public class MyCollectionFragmentAct extends BaseActivity {

    private FrameLayout inside_frgament;

    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    @Override
    protected void initView() {

        inside_frgament = findViewById(R.id.inside_frgament);

        fragmentManager = getSupportFragmentManager();
        // A recreated screen gets its fragment back from the fragment manager.
        if (fragmentManager.findFragmentById(R.id.inside_frgament) != null) {
            return;
        }
        // commit only schedules the add; the fragment is attached when the fragment manager runs
        // its pending transactions, not before initView returns.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.inside_frgament, new CollectionFragment2());
        fragmentTransaction.commit();

    }

    @Override
    protected boolean coverBar() {
        // fitsSystemWindows(true) pads the content below the status bar, so the fragment is not
        // drawn under it even though the bar is transparent.
        ImmersionBar.with(this).transparentStatusBar()  //系统栏透明
                .transparentNavigationBar()
                .statusBarAlpha(0.3f)  //状态栏透明度，不写默认0.0f
                .navigationBarColor(R.color.page_bg)  //导航栏颜色
                .statusBarColor(R.color.page_bg)
                .barColor(R.color.page_bg)
                .barColorTransform(R.color.page_bg)
                .fitsSystemWindows(true)
                .fullScreen( false)
                .init();
        return true;
    }

    @Override
    protected void getData(Intent intent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_collection;
    }
}
