package com.cyvanix.digital.Utils;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 防抖：同一个 View 在间隔内的重复点击视为无效
 */
public class AntiShakeUtils {
    /** 点击间隔(ms) */
    private static final long INTERVAL = 500;
    private static final Map<View, Long> LAST_CLICK = new WeakHashMap<>();

    /**
     * true when the same view was clicked less than INTERVAL ago. The first click on a view is
     * always valid; a click on another view does not count against this one.
     */
    public static synchronized boolean isInvalidClick(View view) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICK.get(view);
        if (last != null && now - last < INTERVAL) {
            return true;
        }
        LAST_CLICK.put(view, now);
        return false;
    }
}
