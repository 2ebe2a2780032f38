/*
 * Shows the user's order history as four tabs, one per fixed order-state title, each backed by a
 * pager page supplied by OrderTitleFragmentAdapter. initView binds the header, tabs and pager.
 * init then builds the title list and adapter, and setTab links tabs and pages both ways.
 * Selecting a tab moves the pager and restyles the tab text, and swiping the pager selects the
 * matching tab.
 */
package com.cyvanix.digital.ui.acitivity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvanix.digital.Adapter.OrderTitleFragmentAdapter;
import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.View.NoScrollViewPagerActivity;
import com.cyvanix.digital.vieww.HeadNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MyOrderActivity extends BaseActivity {

    private TabLayout tabLayout;

    private NoScrollViewPagerActivity viewPager;
    private OrderTitleFragmentAdapter adapter;

    private HeadNavigationView hnv;

    private List<String> myChannels;
    /**
     * Page to open after the tabs are built; -1 means none was requested.
     */
    private int needShowPosition = -1;

    @Override
    protected void initView() {
        findView();
        init();
    }

    private void findView() {
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.rl_viewpager);
        hnv = findViewById(R.id.hnv);
        // Sets the header title; its back action closes this screen.
        hnv.setHead("订单记录", new Function0<Unit>() {
            @Override
            public Unit invoke() {
                finish();
                return null;
            }
        });
    }

    private void init() {

        // List order fixes the tab order, the page order and the titles that getTabView reads by
        // index.
        myChannels = new ArrayList<>();
        myChannels.add("全部");
        myChannels.add("已付款");
        myChannels.add("待付款");
        myChannels.add("已取消");


        LogUtils.info("优化启动", myChannels.size() + "");


        // The adapter must exist before setTab, which puts it on the pager.
        adapter = new OrderTitleFragmentAdapter(getSupportFragmentManager(), myChannels);

        setTab(myChannels);

        adapter.notifyDataSetChanged();

    }




    private void setTab(List<String> mCateList) {
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Swipes select the matching tab through this listener, and the tab listener below moves
        // the pager, so each follows the other.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        LogUtils.info(">setTab<", "--into--");

        // Clearing first keeps a repeated call from doubling the tabs.
        tabLayout.removeAllTabs();
        for (int i = 0; i < mCateList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(mCateList.get(i)));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
                viewPager.setCurrentItem(tab.getPosition());
                System.gc();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Custom views are set only after all tabs exist. updateTabTextView casts each custom view
        // itself to TextView, so the root of layout_tab must be a TextView or the cast throws.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }
        // The first tab is styled as selected here because no selection event has run for it yet.
        updateTabTextView(tabLayout.getTabAt(0), true);
        if (tabLayout == null || tabLayout.getTabAt(0) == null) {
            LogUtils.info(">setTab<", "--null--");
        } else {
            if (needShowPosition == -1) {
                LogUtils.info(">setTab<", " 位置：" + -1);
                tabLayout.getTabAt(0).isSelected();
            } else {
                LogUtils.info(">setTab<", "needShowPosition-->" + needShowPosition);
                viewPager.setCurrentItem(needShowPosition);
            }
        }
        // Jumping to page 2 and back to 0 makes the pager report both changes, so the tab
        // listeners run and the strip ends styled with tab 0 selected.
        viewPager.setCurrentItem(2);
        viewPager.setCurrentItem(0);


    }

    private View getTabView(int position) {
        // Inflated without a parent, so the layout attributes on the layout's root are ignored.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_tab, null);
        TextView textView = view.findViewById(R.id.tab_item_textview);
        textView.setText(myChannels.get(position));
        return view;
    }

    /**
     * Selected tabs get bold text in text_color_F8E3BD and unselected tabs normal text in
     * text_color_979797, both at the same size. A tab whose custom view is null is left as it is.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelected) {
        if (isSelected) {
            View view = tab.getCustomView();
            TextView textView = (TextView) view;
            if (textView != null && textView instanceof TextView) {
                //设置当前点击或滑动后tab文字大小
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics()));
                //设置当前点击或滑动后tab文字颜色
                textView.setTextColor(getResources().getColor(R.color.text_color_F8E3BD));

                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        } else {
            View view = tab.getCustomView();
            TextView textView = (TextView) view;
            if (textView != null && textView instanceof TextView) {
                // Converting 16 with COMPLEX_UNIT_PX returns 16 unchanged, so the text is set to
                // 16 sp.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics()));
                textView.setTextColor(getResources().getColor(R.color.text_color_979797));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    /**
     * Reads TabLayout's private mTabStrip field by reflection and gives every tab equal width with
     * the given side margins. getDeclaredField looks only at the runtime class of tabs, so if that
     * class doesn't declare the field, the error is printed and nothing changes.
     */
    private void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        try {
            Field tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);

            LinearLayout llTab = (LinearLayout) tabStrip.get(tabs);

            // Margins are converted from dp with the system display metrics: 10 dp at density 3
            // gives 30 px, and the int cast drops any fraction.
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                // Width 0 with weight 1 shares the strip equally among the tabs.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void getData(Intent intent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }
}
