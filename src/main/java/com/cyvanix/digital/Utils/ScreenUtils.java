/*
 * Reads the screen size, density and status bar height in pixels from the context's resources.
 */
package com.cyvanix.digital.Utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    /**
     * 屏幕宽(px)
     */
    public static int getScreenWidth(Context context) {
        // Taken from the context's current display metrics, so width and height follow the current
        // configuration.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高(px)
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕密度 dpi，例如 480
     */
    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 状态栏高度(px)，系统没有该尺寸时为 0
     */
    public static int getStatusHeight(Context context) {
        // Looked up by name among the framework's resources; getIdentifier returns 0 when the name
        // is absent, which gives the 0 fallback.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
