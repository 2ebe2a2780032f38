/*
 * Converts between JSON text and Java objects, maps and lists. The methods up to jsonToMap use one
 * shared Gson taken from GsonFactory when the class loads, while later methods each build a
 * default Gson, so settings of the shared instance apply only to the first group. Most parsing
 * methods catch failures, print them and return null or partial results; jsonToMap,
 * parseJsonToList and fromToJson let exceptions reach the caller.
 */
package com.cyvanix.digital.Utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用描述  json解析工具类
 *
 */
public class GsonUtils {

    /**
     * Used by objectToJson, jsonToBeanList, the jsonToBean overloads and jsonToMap, which produce
     * null values instead of converting while it is null.
     */
    private static Gson gson = null;

    static {
        gson = GsonFactory.getSingletonGson();
        if (gson == null) {
            gson = GsonFactory.getSingletonGson();
        }
    }

    /**  转成json   */
    public static String objectToJson(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    /**  转成bean   */
    public static <T> T jsonToBeanList(String gsonString, Class<?> cls) {
        // Raw list filled with whatever jsonToBean returns for cls; the final cast to T is
        // unchecked, so callers must expect a List.
        List mList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(gsonString);
            for (int i = 0; i < array.length(); i++) {
                // Each element is read back as JSON text and parsed on its own; an element that
                // fails to parse becomes a null entry rather than stopping the loop.
                String str = array.getString(i);
                mList.add(jsonToBean(str, cls));
            }
        } catch (JSONException e) {
            // Invalid array text or a failed element read ends the loop, and the elements parsed
            // so far are still returned.
            e.printStackTrace();
        }

        return (T) mList;
    }

    /**  转成bean   */
    public static <T> T jsonToBean(String gsonString, Type type) {
        T t = null;
        if (gson != null) {
            //传入json对象和对象类型,将json转成对象
            if (!TextUtils.isEmpty(gsonString)) {
                try {
                    t = gson.fromJson(gsonString, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return t;
    }

    /**  转成bean   */
    public static <T> T jsonToBean(String gsonString, Class<?> cls) {
        T t = null;
        if (gson != null) {
            //传入json对象和对象类型,将json转成对象
            if (!TextUtils.isEmpty(gsonString)) {
                try {
                    // A Gson failure, such as JSON that does not match cls, is printed and null is
                    // returned.
                    t = (T) gson.fromJson(gsonString, cls);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return t;
    }

    /**  转成bean   */
    public static <T> T jsonToBean(String gsonString, String cls) {
        T t = null;
        Class<?> clz = null;
        try {
            clz = Class.forName(cls);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (clz == null) {
            // An unknown class name falls back to Object, so Gson yields its generic maps, lists,
            // strings, numbers or booleans instead of the named type.
            clz = Object.class;
        }
        if (gson != null) {
            //传入json对象和对象类型,将json转成对象
            if (!TextUtils.isEmpty(gsonString)) {
                try {
                    t = (T) gson.fromJson(gsonString, clz);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return t;
    }

    /**  转成map   */
    public static Map<?, ?> jsonToMap(String gsonString) {
        Map<?, ?> map = null;
        Type type = new TypeToken<Map<?, ?>>() {
        }.getType();
        if (gson != null) {
            // No catch here, so malformed JSON throws from Gson to the caller.
            map = gson.fromJson(gsonString, type);
        }
        return map;
    }

    /**
     * MAP集合转JSON
     */
    public static String parseMapToJson(Map<?, ?> map) {
        try {
            // A fresh default Gson, not the shared one, so settings from GsonFactory do not apply
            // here or in the methods below.
            return new Gson().toJson(map);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * JSON转Bean
     */
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        Log.e(">>JSON解析<<", "---into---");
        T t = null;
        Gson gson = new Gson();
        try {
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(">>JSON解析<<", "---解析报错---");
            Log.e(">>解析报错--->", e.toString());
        }
        return t;
    }

    /**
     * JSON转MAP
     */
    public static HashMap<String, String> parseJsonToMap(String json) {
        HashMap<String, String> map = null;
        Gson gson = new Gson();
        // With String as the value type, a nested object or array value fails to parse, which is
        // caught and yields null.
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        try {
            map = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * JSON转List
     */
    public static <T> List<T> parseJsonToList(String json, Class<T> cls) {
        Gson gson = new Gson();
        // 使用元素的实际类型，避免泛型擦除后得到LinkedTreeMap
        Type type = TypeToken.getParameterized(List.class, cls).getType();
        // Not wrapped in a try, so malformed input throws to the caller.
        return gson.fromJson(json, type);
    }

    /**
     * JSON转换
     */
    public static <T> T fromToJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }

    /**
     * json根据参数获取某个键的值
     */
    public static String getFieldValue(String json, String key) {
        String value = null;
        // Returns null for null or empty text, "" when key occurs nowhere in the text, and null
        // when parsing fails.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // contains is a plain substring test: for key "id" and {"uid":1} it passes, then getString
        // throws because no "id" member exists, and null is returned.
        if (!json.contains(key)) {
            return "";
        }
        try {
            value = new JSONObject(json).getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 对象转成json
     */
    public static String getJson(Object object) {
        return new Gson().toJson(object);
    }

}
