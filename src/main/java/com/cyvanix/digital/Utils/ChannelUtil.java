package com.cyvanix.digital.Utils;

import android.content.Context;

import com.cyvanix.digital.BuildConfig;

/**
 * 渠道号，作为请求头 "channel" 发送
 */
public class ChannelUtil {

    /**
     * The channel is the build flavor, e.g. "SJ_QQ".
     */
    public static String getChannel(Context context) {
        return BuildConfig.FLAVOR;
    }
}
