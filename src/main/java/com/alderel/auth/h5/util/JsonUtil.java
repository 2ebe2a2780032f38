package com.alderel.auth.h5.util;

import com.alderel.util.CertBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Builds the JSON replies WebActivity hands back to the page, either as the return value of
 * nativeMethod or inside callback('<reply>'). Every reply has "code" ("0" success) and "msg";
 * values go in a "data" object, the callback replies carry "callbackId" beside code and msg.
 * Gson's default HTML-safe escaping writes ' as \u0027, so a reply never ends the quoted JS
 * string it is wrapped in.
 */
public class JsonUtil {

    private static final String CODE_SUCCESS = "0";
    private static final String CODE_FAIL = "1";

    private static final Gson GSON = new Gson();

    private static JsonObject reply(String code, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty(CommonConst.NATIVE_PARAM_CODE, code);
        json.addProperty(CommonConst.NATIVE_PARAM_MSG, msg);
        return json;
    }

    private static String toJson(JsonObject json) {
        return GSON.toJson(json);
    }

    //失败
    public static String getJsonFail(String msg) {
        return toJson(reply(CODE_FAIL, msg));
    }

    /**
     * 失败，带证书SDK的错误码 (ScskResultException.getErrorCode()), written as its string form.
     */
    public static String getJsonFailWithCode(String msg, Object code) {
        return toJson(reply(String.valueOf(code), msg));
    }

    //成功，无数据
    public static String getJsonSuccessWithoutData(String msg) {
        return toJson(reply(CODE_SUCCESS, msg));
    }

    //成功，data中一个键值
    public static String getJsonSuccess(String msg, String key, String value) {
        JsonObject data = new JsonObject();
        data.addProperty(key, value);
        JsonObject json = reply(CODE_SUCCESS, msg);
        json.add(CommonConst.NATIVE_PARAM_DATA, data);
        return toJson(json);
    }

    /**
     * 成功，data中多个键值: keys[i] gets values[i]; both arrays have the same length.
     */
    public static String getJsonListSuccess(String msg, String[] keys, String[] values) {
        JsonObject data = new JsonObject();
        for (int i = 0; i < keys.length; i++) {
            data.addProperty(keys[i], values[i]);
        }
        JsonObject json = reply(CODE_SUCCESS, msg);
        json.add(CommonConst.NATIVE_PARAM_DATA, data);
        return toJson(json);
    }

    //成功，data中一个键对应字符串数组
    public static String getSingleJsonListSuccess(String msg, String key, String[] values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        JsonObject data = new JsonObject();
        data.add(key, array);
        JsonObject json = reply(CODE_SUCCESS, msg);
        json.add(CommonConst.NATIVE_PARAM_DATA, data);
        return toJson(json);
    }

    /**
     * 成功，data中一个键对应证书列表: each CertBean becomes an object of its fields (containerId,
     * signCert, encryptCert, userInfo).
     */
    public static String getCertListSuccess(String msg, String key, List<CertBean> list) {
        JsonObject data = new JsonObject();
        data.add(key, GSON.toJsonTree(list));
        JsonObject json = reply(CODE_SUCCESS, msg);
        json.add(CommonConst.NATIVE_PARAM_DATA, data);
        return toJson(json);
    }

    //异步回调成功
    public static String getJsonSuccessWithoutDataWithCallBackId(String msg, String callbackId) {
        JsonObject json = reply(CODE_SUCCESS, msg);
        json.addProperty(CommonConst.JS_PARAM_CALLBACK_ID, callbackId);
        return toJson(json);
    }

    //异步回调失败，code为SDK返回的错误码
    public static String getJsonFailWithCallBackIdAndCode(String msg, String callbackId, String code) {
        JsonObject json = reply(code, msg);
        json.addProperty(CommonConst.JS_PARAM_CALLBACK_ID, callbackId);
        return toJson(json);
    }

    //支付宝认证成功，带authCode
    public static String getJsonSuccessWithoutDataWithCallBackIdAndAuthCode(String msg, String callbackId, String authCode) {
        JsonObject json = reply(CODE_SUCCESS, msg);
        json.addProperty(CommonConst.JS_PARAM_CALLBACK_ID, callbackId);
        json.addProperty(CommonConst.NATIVE_PARAM_AUTH_CODE, authCode);
        return toJson(json);
    }

    //一键登录成功，带token
    public static String getJsonSuccessWithoutDataWithCallBackIdAndMobileToken(String msg, String callbackId, String token) {
        JsonObject json = reply(CODE_SUCCESS, msg);
        json.addProperty(CommonConst.JS_PARAM_CALLBACK_ID, callbackId);
        json.addProperty(CommonConst.JS_PARAM_TOKEN, token);
        return toJson(json);
    }
}
