/*
 * Provides one static method that accepts an OkHttp client builder.
 */
package com.cyvanix.digital.Utils;

import okhttp3.OkHttpClient;

/**
 * 作用描述：//统一管理打印日志
 *
 */
public class LogUtil {
    public static void addLogInterceptor(OkHttpClient.Builder builder) {
    }
}
