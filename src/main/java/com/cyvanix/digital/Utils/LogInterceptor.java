package com.cyvanix.digital.Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * OkHttp 日志拦截器：打印请求行、请求头、请求体，showResponse 时再打印响应码、耗时和响应体。
 * A text response body is read with peekBody, so the callback still gets the whole body.
 */
public class LogInterceptor implements Interceptor {
    /** 最多打印的响应体字节数 */
    private static final long MAX_BODY = 1024 * 1024;
    private final String tag;
    private final boolean showResponse;

    public LogInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.info(tag, "--> " + request.method() + " " + request.url());
        LogUtils.info(tag, "headers: " + request.headers());
        RequestBody body = request.body();
        if (body != null && isText(body.contentType())) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            LogUtils.info(tag, "body: " + buffer.readUtf8());
        }

        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        if (showResponse) {
            long cost = System.currentTimeMillis() - start;
            LogUtils.info(tag, "<-- " + response.code() + " " + response.request().url() + " (" + cost + "ms)");
            // Only text bodies are printed, so downloads (zip, images) are skipped.
            if (response.body() != null && isText(response.body().contentType())) {
                LogUtils.info(tag, "response: " + response.peekBody(MAX_BODY).string());
            }
        }
        return response;
    }

    /**
     * text/* or a json subtype, e.g. "application/json; charset=utf-8".
     */
    private static boolean isText(MediaType type) {
        return type != null && ("text".equals(type.type()) || "json".equals(type.subtype()));
    }
}
