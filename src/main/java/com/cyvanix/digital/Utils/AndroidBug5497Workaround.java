/*
 * Shrinks the activity's content view to the visible part of the window while the soft keyboard is
 * up and restores it afterward. assistActivity attaches a global layout listener to the first
 * child of android.R.id.content. On every layout pass the visible frame's bottom is compared with
 * the last value, and on a change the child's height is set either to that bottom or back to
 * MATCH_PARENT.
 */
package com.cyvanix.digital.Utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏/沉浸式页面中 adjustResize 不生效(Android issue 5497)：软键盘弹出时手动把内容区高度
 * 缩到键盘上沿，收起时恢复，避免 WebView 里的输入框被键盘挡住。
 */
public class AndroidBug5497Workaround {
    private final View childOfContent;
    private final FrameLayout.LayoutParams layoutParams;
    private int usableHeightPrevious;

    /**
     * Must run after setContentView, since the constructor reads the content view's first child;
     * the instance stays alive through the listener it registers.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        // The cast holds because android.R.id.content is a FrameLayout, so its children carry
        // FrameLayout.LayoutParams.
        layoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Skipping an unchanged height stops requestLayout from setting off another layout pass
        // that would call this again endlessly.
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        int fullHeight = childOfContent.getRootView().getHeight();
        int heightDifference = fullHeight - usableHeightNow;
        // A gap of more than a quarter of the root height counts as the keyboard: root 2400px with
        // visible bottom 1500px gives 900 > 600, so the content is cut to 1500px.
        if (heightDifference > fullHeight / 4) {
            // 键盘弹出：内容高度缩到键盘上沿
            layoutParams.height = usableHeightNow;
        } else {
            // 键盘收起：恢复原布局
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        childOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }

    /**
     * 可见区域底部(px)，即窗口里未被键盘遮住的高度
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom edge is used rather than the height, so the area above the visible frame
        // still counts as usable.
        return r.bottom;
    }
}
