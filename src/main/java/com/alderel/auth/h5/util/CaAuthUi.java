/*
 * Static helpers that open WebActivity from a calling Activity, with one overload for each
 * combination of extras. Each overload builds a WebActivity object, hands it the AuthCallBack
 * through setAuthCallBack, and aims an explicit Intent at that object's class. It then adds the
 * URL and any optional values as extras and starts the Intent from the caller. The extra keys are
 * the same strings as CommonConst's user-info item names and JS_PARAM_MODE.
 */
package com.alderel.auth.h5.util;

import android.app.Activity;
import android.content.Intent;

import com.alderel.auth.h5.ui.WebActivity;

public class CaAuthUi {
    //启动指定页面-1
    public static void startAuthActivity(Activity self, String url, AuthCallBack authCallBack) {
        // The Intent below takes only this object's class, so getClass() fixes which Activity
        // opens, here WebActivity.
        WebActivity activity = new WebActivity();
        activity.setAuthCallBack(authCallBack);
        Intent intent = new Intent(self, activity.getClass());
        // Every overload puts the target address under "url" unchecked, so a null url is passed on
        // as null.
        intent.putExtra("url", url);
        self.startActivity(intent);
    }

    //启动指定页面-2
    public static void startAuthActivityWithType(Activity self, String url, String[] pathType, AuthCallBack authCallBack) {
        WebActivity activity = new WebActivity();
        activity.setAuthCallBack(authCallBack);
        Intent intent = new Intent(self, activity.getClass());
        intent.putExtra("url", url);
        // pathType travels as a String[] extra under "pathType"; overloads 2, 4 and 7 add it.
        intent.putExtra("pathType", pathType);
        self.startActivity(intent);
    }

    //启动指定页面-3
    public static void startAuthActivity(Activity self, String url, boolean release, AuthCallBack authCallBack) {
        WebActivity activity = new WebActivity();
        activity.setAuthCallBack(authCallBack);
        Intent intent = new Intent(self, activity.getClass());
        intent.putExtra("url", url);
        // The release flag is stored as a boolean under "mode", the same string as
        // CommonConst.JS_PARAM_MODE.
        intent.putExtra("mode", release);
        self.startActivity(intent);
    }

    //启动指定页面-4
    public static void startAuthActivityWithType(Activity self, String url, String[] pathType, boolean release, AuthCallBack authCallBack) {
        WebActivity activity = new WebActivity();
        activity.setAuthCallBack(authCallBack);
        Intent intent = new Intent(self, activity.getClass());
        intent.putExtra("url", url);
        intent.putExtra("pathType", pathType);
        intent.putExtra("mode", release);
        self.startActivity(intent);
    }

    //启动指定页面-5
    public static void startAuthActivity(Activity self, String url, String name, String idNumber, String phone, AuthCallBack authCallBack) {
        WebActivity activity = new WebActivity();
        activity.setAuthCallBack(authCallBack);
        Intent intent = new Intent(self, activity.getClass());
        intent.putExtra("url", url);
        // name, idNumber and phone use the same strings as CommonConst.USER_INFO_ITEM_NAME,
        // USER_INFO_ITEM_ID_NUMBER and USER_INFO_ITEM_PHONE.
        intent.putExtra("name", name);
        intent.putExtra("idNumber", idNumber);
        intent.putExtra("phone", phone);
        self.startActivity(intent);
    }

    //启动指定页面-6
    public static void startAuthActivity(Activity self, String url, String name, String idNumber, String phone, String extra, AuthCallBack authCallBack) {
        WebActivity activity = new WebActivity();
        activity.setAuthCallBack(authCallBack);
        Intent intent = new Intent(self, activity.getClass());
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("idNumber", idNumber);
        intent.putExtra("phone", phone);
        // Adding "extra" (USER_INFO_ITEM_EXTRA) makes this the only overload that fills all four
        // keys of CommonConst.USER_INFO_LIST.
        intent.putExtra("extra", extra);
        self.startActivity(intent);
    }

    //启动指定-7
    public static void startAuthActivityWithType(Activity self, String url, String name, String idNumber, String phone, String[] pathType, AuthCallBack authCallBack) {
        WebActivity activity = new WebActivity();
        activity.setAuthCallBack(authCallBack);
        Intent intent = new Intent(self, activity.getClass());
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("idNumber", idNumber);
        intent.putExtra("phone", phone);
        intent.putExtra("pathType", pathType);
        self.startActivity(intent);
    }
}
