/*
 * Keeps the login session through SpUtils, with a token under "token" and user info under
 * Constants.SP_USER_INFO. Login state depends only on the token, and logout clears both entries.
 */
package com.cyvanix.digital.Utils

import android.text.TextUtils
import com.cyvanix.digital.App.App
import com.cyvanix.digital.App.Constants
import com.cyvanix.digital.Bean.LoginRsp

class UserUtil {

    companion object {

        /**
         * 获取是否登陆
         */
        fun isLogin(): Boolean {
            // Stored user info without a token still counts as logged out.
            return !TextUtils.isEmpty(SpUtils.getString(App.appContext, "token", ""))
        }

        /**
         * 保存token
         */
        fun saveToken(token: String?) {
            SpUtils.putString(App.appContext, "token", token)
        }

        /**
         * 保存用户信息
         */
        fun setUserInfo(info: String?) {
            SpUtils.putString(App.appContext, Constants.SP_USER_INFO, info)
        }

        /**
         * 获取用户信息
         */
        fun getUserInfo(): LoginRsp? {
            val userInfo = SpUtils.getString(App.appContext, Constants.SP_USER_INFO, "")
            // If nothing is stored, the result is null and the parser is never called; otherwise
            // the string is parsed as JSON into LoginRsp.
            return if (!TextUtils.isEmpty(userInfo)) {
                GsonUtils.parseJsonToBean(userInfo, LoginRsp::class.java)
            } else null
        }

        fun getUserToken(): String {
            return SpUtils.getString(App.appContext, "token", "")
        }


        /**
         * 用户登出
         */
        fun userLogout() {
            // Clears the same two keys that saveToken and setUserInfo write.
            SpUtils.removeObject(App.appContext, "token")
            SpUtils.removeObject(App.appContext, Constants.SP_USER_INFO)
        }
    }
}
