/*
 * Reports the keyboard showing and hiding by watching the height of the window's visible frame on
 * every global layout of the decor view. The first layout only records a baseline. After that, a
 * drop of more than 200px calls keyBoardShow with the drop, and a rise of more than 200px calls
 * keyBoardHide with the rise, each moving the baseline. Changes of 200px or less are ignored and
 * leave the baseline as it was.
 */
package com.cyvanix.digital.Utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出/收起：可见区域高度变化超过 200px 视为键盘状态改变
 */
public class SoftKeyBoardListener {
    private static final int MIN_KEYBOARD_HEIGHT = 200;
    private final View rootView;
    /** 上一次的可见区域高度 */
    private int rootViewVisibleHeight;
    private final OnSoftKeyBoardChangeListener listener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // Zero means no baseline yet, so the first layout stores one without calling the
                // listener.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // With baseline 2200 and visible 1300, the drop of 900 is over 200, so
                // keyBoardShow(900) runs and the baseline becomes 1300; a later 2200 gives
                // keyBoardHide(900).
                if (rootViewVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    // 可见区域变矮：键盘弹出，height 为键盘高度
                    listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > MIN_KEYBOARD_HEIGHT) {
                    // 可见区域变高：键盘收起
                    listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * 给 activity 的窗口注册监听，随窗口存在
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // Each call adds one more layout listener, so calling it twice for one activity reports
        // every change twice.
        new SoftKeyBoardListener(activity, listener);
    }
}
