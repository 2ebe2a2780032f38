/*
 * Starts a target Activity from the given one, with optional extras, as either a plain start or a
 * start-for-result, and then plays a fixed slide animation pair.
 */
package com.cyvanix.digital.Utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.cyvanix.digital.R

class RouterUtil {

    companion object {

        /**
         * 自定义跳转封装
         * @param activity 当前Activity
         * @param clz 需要打开的Activity类
         * @param bundle 需要传递的参数
         * @param requestCode 为0时普通跳转，否则以startActivityForResult跳转
         */
        @JvmOverloads
        fun startActivity(activity: Activity?, clz: Class<*>?, bundle: Bundle?, requestCode: Int = 0) {
            // If the activity or the class is null, the call does nothing, not even the animation.
            if (activity != null && clz != null) {
                val intent = Intent(activity, clz)
                if (bundle != null) {
                    intent.putExtras(bundle)
                }
                // Zero means no result is expected. For example, requestCode 7 goes through
                // startActivityForResult, and the result comes back with code 7.
                if (requestCode == 0) {
                    activity.startActivity(intent)
                } else {
                    activity.startActivityForResult(intent, requestCode)
                }
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.not_exit_push_left_out)
            }
        }
    }
}
