package com.cyvanix.digital.Utils;

import android.util.Log;

/**
 * 日志输出，统一走 Log.i。
 */
public class LogUtils {
    private static final String TAG = "digital";

    public static void info(String tag, String msg) {
        // Log.i refuses a null message, so a null value is printed as "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        info(TAG, msg);
    }
}
