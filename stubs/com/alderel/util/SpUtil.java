// Stand-in for the CA / face identity SDK (com.alderel.util.SpUtil): the SDK's own
// SharedPreferences file.
package com.alderel.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    private static final String SP_NAME = "alderel_ca_sdk";
    private static SpUtil sInstance;

    private final SharedPreferences sp;

    private SpUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SpUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SpUtil(context);
        }
        return sInstance;
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** "" when the key is not stored. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
