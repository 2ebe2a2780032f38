/*
 * Wraps a TabLayout built in code that fills the width, uses fixed tab mode and has a
 * text_color_F8E3BD indicator. Each tab is a TextView whose color follows the selected state
 * through a ColorStateList, while an internal listener switches its typeface between bold and
 * normal. Paging runs one way only, through a ViewPagerOnTabSelectedListener kept in
 * mPagerListener so that a later call can remove it.
 */
package com.cyvanix.digital.View;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.cyvanix.digital.R;
import com.google.android.material.tabs.TabLayout;

/**
 * 包一层的 TabLayout：addTab(标题) 添加文字 tab，选中为金色粗体，未选中为灰色。
 * setupWithViewPager 只负责“点 tab 切页”，不会按 adapter 的标题重建 tab；
 * 页面滑动同步 tab 由调用方加 TabLayout.TabLayoutOnPageChangeListener(getTabLayout())。
 */
public class EnhanceTabLayout extends FrameLayout {
    private TabLayout mTabLayout;
    /**
     * Only the pager listener is stored, so setupWithViewPager can remove it. Listeners added
     * through addOnTabSelectedListener are not tracked.
     */
    private TabLayout.OnTabSelectedListener mPagerListener;

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTabLayout = new TabLayout(context);
        // MODE_FIXED divides the width evenly among the tabs instead of scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.text_color_F8E3BD));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The first tab is selected automatically during addTab, so it also becomes bold
                // here.
                setTabBold(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabBold(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    /**
     * 添加一个文字 tab；第一个添加的 tab 自动选中
     */
    public void addTab(String title) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // TabLayout 把选中状态传给自定义 view，颜色随 state_selected 切换
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
        // The colors follow the order of the states: the selected state first, then the empty
        // state as the fallback. A ColorStateList uses the first entry that matches, so reversing
        // them would leave every tab grey.
        int[] colors = new int[]{ContextCompat.getColor(getContext(), R.color.text_color_F8E3BD),
                ContextCompat.getColor(getContext(), R.color.text_color_979797)};
        textView.setTextColor(new ColorStateList(states, colors));
        // The custom view is set before the tab is added, so when the first tab is selected during
        // addTab the bold listener already finds a TextView.
        TabLayout.Tab tab = mTabLayout.newTab().setCustomView(textView);
        mTabLayout.addTab(tab);
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        mTabLayout.addOnTabSelectedListener(listener);
    }

    /**
     * 点 tab 切换 viewPager 的页；再次调用时替换上一次的 viewPager
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // Removing the old listener stops tab clicks from also moving the earlier ViewPager.
        if (mPagerListener != null) {
            mTabLayout.removeOnTabSelectedListener(mPagerListener);
        }
        // This listener calls viewPager.setCurrentItem with the selected tab's position, so tabs
        // and pages must line up by index.
        mPagerListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager);
        mTabLayout.addOnTabSelectedListener(mPagerListener);
    }

    private void setTabBold(TabLayout.Tab tab, boolean selected) {
        // Tabs whose custom view is not a TextView, such as tabs added directly to getTabLayout(),
        // are left as they are.
        if (tab.getCustomView() instanceof TextView) {
            ((TextView) tab.getCustomView()).setTypeface(Typeface.defaultFromStyle(
                    selected ? Typeface.BOLD : Typeface.NORMAL));
        }
    }
}
