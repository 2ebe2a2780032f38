/*
 * Shows a subscription screen with a header that closes the activity and a tab strip bound to a
 * pager of three fixed titles. findView looks the views up once, while init rebuilds the title
 * list, a new adapter, the tabs and every listener. init runs both from initView and from each
 * onResume, so tabSelectedListener holds the previous run's listener for removal. setTab binds
 * tabs and pager, then picks the starting page.
 */
package com.cyvanix.digital.ui.acitivity;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.cyvanix.digital.Adapter.SubTitleFragmentAdapter;
import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.View.EnhanceTabLayout;
import com.cyvanix.digital.View.NoScrollViewPagerActivity;
import com.cyvanix.digital.vieww.HeadNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MySubscribeAct extends BaseActivity {

    private EnhanceTabLayout tabLayout;
    private NoScrollViewPagerActivity viewPager;
    private List<String> myChannels;
    private SubTitleFragmentAdapter adapter;
    /**
     * Page to open instead of the first. -1 means none, and setTab tests for exactly that value.
     */
    private int needShowPosition = -1;
    private HeadNavigationView hnv;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    @Override
    protected void getData(Intent intent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_subscribe;
    }

    @Override
    protected void initView() {
        findView();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    private void findView() {
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.rl_viewpager);
        hnv = findViewById(R.id.hnv);
        // Tapping the header's back action closes this screen. The Kotlin function type needs a
        // Unit result, given here as null.
        hnv.setHead("开售订阅", new Function0<Unit>() {
            @Override
            public Unit invoke() {
                finish();
                return null;
            }
        });
    }

    private void init() {
        myChannels = new ArrayList<>();
        myChannels.add("全部");
        myChannels.add("待开始");
        myChannels.add("已过期");
        LogUtils.info("优化启动", myChannels.size() + "");
        // A new adapter is built on every call and set on the pager in setTab, replacing the one
        // from an earlier run.
        adapter = new SubTitleFragmentAdapter(
                getSupportFragmentManager(), myChannels);
        // The listener of an earlier resume is replaced, not added to.
        tabLayout.getTabLayout().removeOnTabSelectedListener(tabSelectedListener);
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Asks the runtime for garbage collection on each tab change. The other two
                // callbacks do nothing.
                System.gc();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        setTab(myChannels);
        adapter.notifyDataSetChanged();
    }

    private void setTab(List<String> myChannels) {
        LogUtils.info(">setTab<", "--into--");
        // Clears an earlier run's tabs, since init repeats on every resume and the loop below adds
        // one tab per title.
        tabLayout.getTabLayout().removeAllTabs();
        for (int i = 0; i < myChannels.size(); i++) {
            tabLayout.addTab(myChannels.get(i));
        }
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);
        // With three pages, keeping one alive on each side means all three exist while the middle
        // one shows.
        viewPager.setOffscreenPageLimit(1);
        // Drops the listeners an earlier resume added before adding this call's.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

                LogUtils.info("testheadnew6", "=====" + i);

            }
        });
        // Added after the clear above, so the tab strip's selection keeps following pager swipes
        // on every run.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));
        if (tabLayout.getTabLayout() != null && tabLayout.getTabLayout().getTabAt(0) != null) {

            // At -1 the pager is left where it is. Any other value is used directly as the page
            // index.
            if (needShowPosition == -1) {
                LogUtils.info(">setTab<", " 位置：-1");
                tabLayout.getTabLayout().getTabAt(0).isSelected();
            } else {
                LogUtils.info(">setTab<", "needShowPosition-->" + needShowPosition);
                viewPager.setCurrentItem(needShowPosition);
            }
        } else {
            LogUtils.info(">setTab<", "--null--");
        }
        // Move to the last page and back so the pager ends on the first tab
        viewPager.setCurrentItem(2);
        // This runs after the needShowPosition branch, so any page chosen there is overridden and
        // the pager always ends on index 0.
        viewPager.setCurrentItem(0);
    }
}
