/*
 * Tells whether notifications are enabled for this app by asking NotificationManagerCompat with
 * the given context.
 */
package com.cyvanix.digital.Utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知权限
 */
public class NotificationUtil {

    /**
     * 本应用的通知是否打开
     */
    public static boolean isNotifyEnabled(Context context) {
        // No result is cached here, so each call reflects the current setting.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
