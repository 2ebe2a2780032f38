/*
 * Exposes app data and actions to JavaScript in a WebView page, through the methods marked
 * @JavascriptInterface. It hands the page the user token and a JSON string of profile fields read
 * from UserUtil, and opens URLs through SchemeUtils. It also reports a back flag to the JSCallBack
 * and can close the hosting CommonH5Activity or clear its history.
 */
package com.cyvanix.digital.Utils

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import com.cyvanix.digital.ui.acitivity.CommonH5Activity
import org.json.JSONObject

class BaseJsInterface(context: AppCompatActivity,jsCallBack:JSCallBack) {

    /**
     * Stored as a plain Context, so jsClose and clearHistory check its type before using it as a
     * CommonH5Activity.
     */
    var mContext: Context = context
    var mCallBack=jsCallBack

    @JavascriptInterface
    fun jsGetUserToken(): String? {
        return UserUtil.getUserToken()
    }

    @JavascriptInterface
    fun jsGetUserInfo(): String? {
        // Returns "{}" when no user is logged in or UserUtil has no user info. For a logged-in
        // user it adds nickName, idCard and phone, and adds the name and bank fields only when a
        // bank card is present.
        val json = JSONObject()
        if (UserUtil.isLogin() && UserUtil.getUserInfo() != null) {
            json.put("nickName", UserUtil.getUserInfo()!!.nickName)
            json.put("idCard", UserUtil.getUserInfo()!!.idNo)
            if (UserUtil.getUserInfo()!!.bankCard != null) {
                json.put("name", UserUtil.getUserInfo()!!.realName)
                json.put("bankCard", UserUtil.getUserInfo()!!.bankCard!!.bankNo)
                json.put("bankName", UserUtil.getUserInfo()!!.bankCard!!.bankName)
                json.put("bankId", UserUtil.getUserInfo()!!.bankCard!!.id)
                json.put("bankPhone", UserUtil.getUserInfo()!!.bankCard!!.userPhone)
            }
            json.put("phone", UserUtil.getUserInfo()!!.mobile)
        }
        return json.toString()
    }

    @JavascriptInterface
    fun jsJumpPage(url: String) {
        SchemeUtils.jumpPageByScheme(mContext, url)
    }

    @JavascriptInterface
    fun jsGetBackFlag() {
        // jsGetBackFlag sends true to the callback and jsResetBackFlag sends false.
        mCallBack.getFlag(true)
    }

    @JavascriptInterface
    fun jsResetBackFlag() {
        mCallBack.getFlag(false)
    }

    @JavascriptInterface
    fun jsClose() {
        // Does nothing unless the context is a CommonH5Activity. Any exception is swallowed, so
        // the call from JavaScript returns normally.
        try {
            if (mContext is CommonH5Activity) {
                (mContext as CommonH5Activity).finish()
            }
        } catch (e: Exception) {
        }
    }

    @JavascriptInterface
    fun clearHistory() {
        try {
            if (mContext is CommonH5Activity) {
                (mContext as CommonH5Activity).clearHistory()
            }
        } catch (e: Exception) {
        }
    }
}
