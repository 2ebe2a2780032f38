/*
 * Wraps one shared OkHttp client for calls against the base URL from Urls, adding the app's
 * identification headers, query strings, JSON bodies and, for one POST method, an AES-encrypted
 * body. Callers first call init with a context to create the singleton, then initclient to build
 * the client. Every request method returns without doing anything while client is null or the path
 * is empty. Requests are enqueued, so results reach the caller's Callback on OkHttp's worker
 * threads, and AesRspTodo decrypts a response string afterward. The static helpers SetHeaders and
 * getParams turn maps into headers and a query string for the request methods.
 */
package com.cyvanix.digital.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvanix.digital.App.App;
import com.cyvanix.digital.App.Constants;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.AESCommReq;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class NetReqUtils {
    /**
     * All three timeouts are passed with TimeUnit.MILLISECONDS in initclient, so 30 * 1000 means
     * thirty seconds.
     */
    public static final int CONNECT_TIME = 30 * 1000;       //链接超时30s
    public static final int WRITE_TIME = 30 * 1000;         //写操作30s
    public static final int READ_TIME = 30 * 1000;          //读操作30s
    private static final String NetTag = "网络请求";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType JSON2 = MediaType.parse("application/json; charset=utf-8");

    /**
     * volatile lets the double-checked locking in init hand a fully built instance to other
     * threads.
     */
    private static volatile NetReqUtils netReqUtil = null;
    /**
     * Gates the verbose URL, parameter and header logging; nothing in this class changes it, so
     * that logging stays on.
     */
    private static boolean isCheck = true;
    /**
     * Stays null until initclient runs; each request method checks it and returns without ever
     * invoking the callback while it is null.
     */
    public OkHttpClient client = null;
    public Context context;

    private NetReqUtils(Context context) {
        this.context = context;
    }

    /**
     * Creates the singleton on the first call only; later calls return the same object and ignore
     * their context, so the first context given is the one used to read the stored token.
     */
    public static NetReqUtils init(Context context) {
        if (netReqUtil == null) {
            synchronized (NetReqUtils.class) {
                if (netReqUtil == null) {
                    netReqUtil = new NetReqUtils(context);
                }
            }
        }
        return netReqUtil;
    }

    /**
     * Returns null until init has been called.
     */
    public static NetReqUtils getInstance() {
        return netReqUtil;
    }

    /**
     * Builds the client once; a second call leaves the existing client and its interceptors as
     * they are. Must run before any request or download method, since those skip all work while
     * client is null.
     */
    public void initclient() {
        if (client == null) {
            LogUtils.info("initclient","空，新建");
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIME, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIME, TimeUnit.MILLISECONDS)
                    .writeTimeout(WRITE_TIME, TimeUnit.MILLISECONDS)
                    .addInterceptor(new LogInterceptor("digitalCollection", true));

            LogUtil.addLogInterceptor(builder);
            client = builder.build();
        } else {
            LogUtils.info("initclient","非空，不做");
        }
    }

    /**
     * Plain GET of the base URL plus para with no identification headers; para may carry its own
     * query string.
     */
    public void ReqBaseGet(String para, String NetTag, Callback callback) {
        if (TextUtils.isEmpty(para)) return;
        if (client != null) {
            if (isCheck) {
                if (!TextUtils.isEmpty(NetTag)) {
                    Log.e(NetTag, "Get请求URL:" + para);
                } else {
                    Log.e(NetReqUtils.NetTag, "Get请求URL:" + para);
                }
            }
            // The path is joined to the base URL by plain concatenation, so para must supply any
            // separator the base URL lacks.
            Request request = new Request.Builder().url(Urls.getInstance().getBaseUrl() + para).get().build();
            Call call = client.newCall(request);
            call.enqueue(callback);
        }
    }


    /**
     * GET carrying the identification headers: app id, device id, version, channel, a timestamp in
     * seconds and the stored token.
     */
    public void ReqGetAsyn(String path, String NetTag, Callback callback) {
        Log.e(NetTag, "Get请求URL:" + path);
        if (TextUtils.isEmpty(path)) return;
        if (client != null) {
            Map<String, String> params = new HashMap();
            params.put("appId", Constants.APP_ID);
            params.put("deviceId", Constants.DEVICEID);
            params.put("ver", Constants.VERSION);
            params.put("channel", ChannelUtil.getChannel(App.appContext));
            params.put("timestamp", "" + DateUtils.getCurrentTimeSecond());
            // A missing or empty stored token is sent as "0", so the token header is always
            // present and never null.
            String token = SpUtils.getString(context, "token", "");
            if (TextUtils.isEmpty(token)) {
                token = "0";
            } else {
                token = SpUtils.getString(context, "token", "");
            }
            params.put("token", token);
            if (isCheck) {
                if (!TextUtils.isEmpty(NetTag)) {
                    Log.e(NetTag, "Get请求URL:" + path);
                    Log.e(NetTag, "请求参数:" + new Gson().toJson(params));
                } else {
                    Log.e(NetReqUtils.NetTag, "Get请求URL:" + path);
                    Log.e(NetReqUtils.NetTag, "请求参数:" + new Gson().toJson(params));
                }
            }
            Headers headers = SetHeaders(params);
            Request request = new Request.Builder().url(Urls.getInstance().getBaseUrl() + path).get().headers(headers).build();
            Call call = client.newCall(request);
            call.enqueue(callback);
        }
    }

    /**
     * GET whose params become a query string via getParams while identification values go in
     * headers. With isSign true the caller's map is changed in place, gaining appId, timestamp and
     * sign with empty values, and getParams then leaves those empty entries out of the query.
     */
    public void ReqGetAsynParams(String path, Map<String, Object> params, boolean isSign, String NetTag, Callback callback) {
        Log.e(NetTag, " ReqGetAsynParams 进");
        if (TextUtils.isEmpty(path)) return;
        Log.e(NetTag, " URL非空");
        if (client != null) {
            Log.e(NetTag, "|| client!=null ||");
            Map<String, String> params_head = new HashMap<>();
            if (isSign) {
                params.put("appId", "");
                params.put("timestamp", "");
                params.put("sign", "");
            }
            // Example: path "list" with params {page=1, size=10} gives "list?page=1&size=10", in
            // the map's iteration order.
            String pathWithQuery = path + getParams(params);
            Log.e(NetTag, "Get请求URL:" + pathWithQuery);
            if (isCheck) {
                if (!TextUtils.isEmpty(NetTag)) {
                    Log.e(NetTag, "Get请求URL:" + pathWithQuery);
                    Log.e(NetTag, "拼接参数:" + new Gson().toJson(params));
                    Log.e(NetTag, "head参数:" + new Gson().toJson(params_head));
                } else {
                    Log.e(NetReqUtils.NetTag, "Get请求URL:" + pathWithQuery);
                    Log.e(NetReqUtils.NetTag, "拼接参数:" + new Gson().toJson(params));
                    Log.e(NetReqUtils.NetTag, "head参数:" + new Gson().toJson(params_head));
                }
            }
            params_head.put("appId", Constants.APP_ID);
            params_head.put("deviceId", Constants.DEVICEID);
            params_head.put("ver", Constants.VERSION);
            params_head.put("channel", ChannelUtil.getChannel(App.appContext));
            params_head.put("timestamp", "" + DateUtils.getCurrentTimeSecond());
            String token = SpUtils.getString(context, "token", "");
            if (TextUtils.isEmpty(token)) {
                token = "0";
            } else {
                token = SpUtils.getString(context, "token", "");
            }
            params_head.put("token", token);
            Log.e("testConfig==", GsonUtils.getJson(params_head));
            Headers headers = SetHeaders(params_head);
            Request request = new Request.Builder().url(Urls.getInstance().getBaseUrl() + pathWithQuery).get().headers(headers).build();
            Call call = client.newCall(request);
            call.enqueue(callback);
        }
    }

    /**
     * POST whose body is data wrapped in double quotes, making a JSON string literal such as "abc"
     * for data abc; no identification headers are added.
     */
    public void ReqPostAsynString(String path, String data, String NetTag, Callback callback) {
        if (TextUtils.isEmpty(path)) return;
        if (client != null) {
            LogUtils.info(NetTag, data);
            RequestBody body = RequestBody.create(JSON, "\"" + data + "\"");
            Request request = new Request.Builder().post(body).url(Urls.getInstance().getBaseUrl() + path).build();
            Call call = client.newCall(request);
            call.enqueue(callback);
        }
    }

    /**
     * POST of params serialized as a JSON object, sent with the identification headers.
     */
    public void ReqPostAsyn(String path, Map<String, Object> params, boolean isSign, String NetTag, Callback callback) {
        if (TextUtils.isEmpty(path)) return;
        if (client != null) {
            Map<String, String> params_head = new HashMap<>();
            params_head.put("appId", Constants.APP_ID);
            params_head.put("deviceId", Constants.DEVICEID);
            params_head.put("ver", Constants.VERSION);
            params_head.put("channel", ChannelUtil.getChannel(App.appContext));
            params_head.put("timestamp", "" + DateUtils.getCurrentTimeSecond());
            String token = SpUtils.getString(context, "token", "");
            if (TextUtils.isEmpty(token)) {
                token = "0";
            } else {
                token = SpUtils.getString(context, "token", "");
            }
            params_head.put("token", token);
            // A null params becomes an empty map, so the body is {} rather than failing during
            // serialization.
            if (params == null) params = new HashMap<>();
            if (isSign) {
                params.put("appId", "");
                params.put("timestamp", "");
                params.put("sign", "");
            }
            String header = new Gson().toJson(params_head);
            String body = new Gson().toJson(params);
            if (isCheck) {
                LogUtils.info(NetTag, "请求URL:" + path);
                LogUtils.info(NetTag, "请求参数:" + body);
                LogUtils.info(NetTag, "头参数:" + header);
            }
            Headers headers = SetHeaders(params_head);
            LogUtils.info("请求头", GsonUtils.getJson(params_head));
            LogUtils.info("请求内容", GsonUtils.getJson(body));
            RequestBody bodys = RequestBody.create(JSON, body);
            Request request = new Request.Builder().post(bodys).url(Urls.getInstance().getBaseUrl() + path).headers(headers).build();
            Call call = client.newCall(request);
            call.enqueue(callback);
        }
    }

    /**
     * POST of params as JSON with no identification headers and no signing fields; a null params
     * serializes to the text null.
     */
    public void ReqPostAsynSdk(String path, HashMap<String, Object> params, boolean isSign, String NetTag, Callback callback) {
        if (TextUtils.isEmpty(path)) return;
        if (client != null) {
            String body = new Gson().toJson(params);
            RequestBody bodys = RequestBody.create(JSON, body);
            Request request = new Request.Builder().post(bodys).url(Urls.getInstance().getBaseUrl() + path).build();
            Call call = client.newCall(request);
            call.enqueue(callback);
        }
    }

    /**
     * POST whose JSON body is AES-encrypted and wrapped in an AESCommReq, sent with the
     * identification headers. Order matters: signing fields go into map before it is serialized,
     * so they end up inside the ciphertext.
     */
    public void reqPostAsynAes(String path, Map<String, Object> map, boolean isSign, String NetTag, Callback callback) {
        if (TextUtils.isEmpty(path)) return;
        if (client != null) {
            Map<String, String> headParams = new HashMap();
            headParams.put("appId", Constants.APP_ID);
            headParams.put("deviceId", Constants.DEVICEID);
            headParams.put("ver", Constants.VERSION);
            headParams.put("channel", ChannelUtil.getChannel(App.appContext));
            headParams.put("timestamp", "" + DateUtils.getCurrentTimeSecond());
            String token = SpUtils.getString(context, "token", "");
            if (TextUtils.isEmpty(token)) {
                token = "0";
            } else {
                token = SpUtils.getString(context, "token", "");
            }
            headParams.put("token", token);

            //请求体加上签名字段
            if (isSign) {
                // The map is changed in place, so the caller sees these three keys afterward; map
                // must be non-null when isSign is true.
                map.put("appId", Constants.APP_ID);
                map.put("timestamp", "" + DateUtils.getCurrentTimeSecond());
                map.put("sign", SensitivesUtils.getSign());
            }
            String body = new Gson().toJson(map);//原文
            String header = new Gson().toJson(headParams);//原文

            Headers headers = SetHeaders(headParams);
            if (isCheck) {
                LogUtils.info(NetTag, "请求URL:" + path);
                LogUtils.info(NetTag, "原请求参数:" + body);
                LogUtils.info(NetTag, "头参数:" + header);
            }
            //加密body
            String encrypted = "";
            // If encryption fails, encrypted stays "" and the request is still sent with empty data.
            try {
                encrypted = AesUtils.aesEncrypt(body);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isCheck) {
                LogUtils.info(NetTag, "加密字串:" + encrypted);
            }
            //封装成实体
            AESCommReq request = new AESCommReq();
            request.setData(encrypted);
            // HTML escaping is turned off so characters such as = in the ciphertext are written
            // as-is rather than as Unicode escapes.
            String requestJson = new GsonBuilder().disableHtmlEscaping().create().toJson(request);
            LogUtils.info(NetTag, "转移1-->字串:" + requestJson);

            //去掉Gson输出中的转义换行符
            // "\\n" is the two characters backslash and n, the escaped form Gson writes for a line
            // break inside the data string. Removing it joins the ciphertext into one line.
            String oneLineJson = requestJson.replace("\\n", "");
            LogUtils.info(NetTag, "最终请求字串:" + oneLineJson);

            RequestBody bodys = RequestBody.create(JSON, oneLineJson);
            Request httpRequest = new Request.Builder().post(bodys).url(Urls.getInstance().getBaseUrl() + path).headers(headers).build();
            Call call = client.newCall(httpRequest);
            call.enqueue(callback);
        }
    }

    /**
     * aes解密-string串
     *
     * @param str 密文
     * @return 解密结果，失败或空值时返回空串
     */
    public String AesRspTodo(String str, String NetTag) {
        // This empty initial value is what the caller gets back when aesDecrypt throws.
        String decrypted = "";
        if (!TextUtils.isEmpty(str)) {
            if (isCheck) {
                LogUtils.info(NetTag, "解密前||-->:" + str);
            }
            try {
                decrypted = AesUtils.aesDecrypt(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isCheck) {
                LogUtils.info(NetTag, "解密后||-->:" + decrypted);
            }
            return decrypted;
        } else {
            LogUtils.info(NetTag, "空值");
        }
        return "";
    }

    /**
     * 根据map构造请求头
     */
    public static Headers SetHeaders(Map<String, String> headerMaps) {
        // Each entry goes through OkHttp's Headers.Builder.add, which rejects a null value, so
        // every map value must be non-null; map keys are unique, so each header name appears once.
        // A map that EmptyUtils reports as empty yields empty Headers.
        Headers headers;
        Headers.Builder headersbuild = new Headers.Builder();
        if (EmptyUtils.isNotEmpty(headerMaps)) {
            for (Object key : headerMaps.keySet()) {
                String k = key.toString();
                String v = headerMaps.get(k);
                headersbuild.add(k, v);
            }
        }
        headers = headersbuild.build();
        LogUtils.info("Headers", headers.toString());
        return headers;
    }

    /*
    1、遍历Map，去除value值为空的
    2、拼接
     */
    public static String getParams(Map<String, Object> map) {
        // Builds "?&k1=v1&k2=v2", then deletes index 1, the leading &, leaving "?k1=v1&k2=v2".
        // Entries whose value EmptyUtils reports as empty are skipped, and values are appended in
        // string form, so callers must pass values already valid in a URL.
        StringBuffer stringBuffer = new StringBuffer("?");
        if (EmptyUtils.isNotEmpty(map)) {
            Set<Map.Entry<String, Object>> entrys = map.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = entrys.iterator();
            Map.Entry<String, Object> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                Object value = entry.getValue();
                if (EmptyUtils.isNotEmpty(value)) {
                    stringBuffer.append("&");
                    stringBuffer.append(entry.getKey());
                    stringBuffer.append("=");
                    stringBuffer.append(value);
                }
            }
            // If every value was skipped the buffer is just "?", this replace removes nothing and
            // "?" is returned; only a map reported as empty returns "".
            stringBuffer.replace(1, 2, "");
            return stringBuffer.toString();
        }
        return "";
    }

    /**
     * 以下是下载部分
     */

    /**
     * 下载到应用文件目录
     */
    public void download(final String url) {
        if (TextUtils.isEmpty(url) || client == null) {
            return;
        }
        final long startTime = System.currentTimeMillis();
        Log.i("DOWNLOAD", "startTime=" + startTime);
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                LogUtils.info("DOWNLOAD", "download failed");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                // A non-success status closes the response to release its connection and writes no
                // file.
                if (!response.isSuccessful()) {
                    response.close();
                    LogUtils.info("DOWNLOAD", "download failed");
                    return;
                }
                try {
                    String filesDir = Constants.APP_FILESDIR;
                    LogUtils.info("DOWNLOAD1", filesDir);
                    LogUtils.info("DOWNLOAD2", url.substring(url.lastIndexOf("/") + 1));
                    //创建文件
                    File file = new File(filesDir, url.substring(url.lastIndexOf("/") + 1));
                    sink = Okio.buffer(Okio.sink(file));
                    sink.writeAll(response.body().source());
                    LogUtils.info("DOWNLOAD", response.body().source().toString());
                    sink.close();
                    LogUtils.info("DOWNLOAD", "download success");
                    LogUtils.info("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime));

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.info("DOWNLOAD", "download failed");
                } finally {
                    if (sink != null) {
                        // On success the sink is already closed, and a second close of an Okio
                        // buffered sink does nothing.
                        sink.close();
                    }
                }
            }
        });
    }

    /**
     * 下载
     * 用异步的方式
     */
    public void download(final String url, final Callback callback) {
        if (TextUtils.isEmpty(url) || client == null) {
            return;
        }
        Log.i("DOWNLOAD", "startTime=" + System.currentTimeMillis());
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(callback);
    }

    private static class TrustAllCerts implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    private static class TrustAllHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }


}
