/*
 * ViewPager whose canScroll always returns false, so during a horizontal drag it never defers to a
 * scrollable child and handles the swipe itself; scrolling and page selection otherwise behave as
 * in ViewPager.
 */
package com.cyvanix.digital.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPagerActivity extends ViewPager {
    private boolean noScroll = false;
    public NoScrollViewPagerActivity(Context context) {
        super(context);
    }
    public NoScrollViewPagerActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * 自定义scrollTo滑动的方法
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
    /**
     * 自定义设置当前页面的方法
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // These overrides pass straight through, so page changes from code work as usual.
        super.setCurrentItem(item, smoothScroll);
    }
    /**
     * 自定义设置当前页面的方法
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
    /**
     * 自定义是否允许滑动的方法
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // 屏蔽父类中是否允许滑动的方法，返回false
        return false;
    }
}
