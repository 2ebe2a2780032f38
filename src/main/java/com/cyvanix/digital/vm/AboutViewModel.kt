/*
 * Backs the about screen: it shows the installed version, turns taps on known view ids into
 * one-shot events for the screen to observe, and handles logout. With no stored token, logOut goes
 * straight to logOutNext. Otherwise it sends a logout request and reaches logOutNext only from
 * that request's onSuccess. logOutNext saves the chosen environment, clears the user and fires
 * exitAppEvent.
 */
package com.cyvanix.digital.vm

import android.app.Application
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.cyvanix.digital.App.App
import com.cyvanix.digital.App.Constants
import com.cyvanix.digital.App.Urls
import com.cyvanix.digital.Callback.NetRespCallBack
import com.cyvanix.digital.Frame.BaseViewModel
import com.cyvanix.digital.Frame.SingleLiveEvent
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.DeviceUtil
import com.cyvanix.digital.Utils.NetReqUtils
import com.cyvanix.digital.Utils.SpUtils
import com.cyvanix.digital.Utils.UserUtil

class AboutViewModel(application: Application) : BaseViewModel(application) {
    val versionNameLiveData = MutableLiveData<String>()
    val selectEnvEvent=SingleLiveEvent<Boolean>()
    val exitAppEvent=SingleLiveEvent<Boolean>()
    val agreeEvent=SingleLiveEvent<Boolean>()
    val privateEvent=SingleLiveEvent<Boolean>()
    val collPrivateEvent=SingleLiveEvent<Boolean>()
    val sharePrivateEvent=SingleLiveEvent<Boolean>()
    val sdkPrivateEvent=SingleLiveEvent<Boolean>()
    val sdkPermissEvent=SingleLiveEvent<Boolean>()

    init {
        // Set once at construction, so the label carries the installed package's version name
        // after the word for version.
        versionNameLiveData.value = "版本 ${DeviceUtil.getVersionName(application)}"
    }
    override fun onSingleClick(view: View) {
        when (view.id) {
            R.id.goBack -> {
                doFinish()
            }
            R.id.llIcon->{
                // Tapping the icon only signals the screen; no environment value is changed here.
                selectEnvEvent.call()
            }
            R.id.xieyi_yonghu->{  //用户协议
                agreeEvent.call()
            }
            R.id.xieyi_yinsi->{  //隐私协议
                privateEvent.call()
            }
            R.id.collect_yinsi->{  //信息收集清单
                collPrivateEvent.call()
            }
            R.id.share_yinsi->{  //第三方信息共享清单
                sharePrivateEvent.call()
            }
            R.id.sdk_yinsi->{  //第三方SDK清单
                sdkPrivateEvent.call()
            }
            R.id.sdk_permiss->{  //应用系统权限申请与使用清单
                sdkPermissEvent.call()
            }

        }
    }

    /**
     * env is not stored until logOutNext runs, so it takes effect only after a successful logout
     * or when no token exists.
     */
    fun logOut(env: Int) {
        // With no stored token there is no server session to end, so local cleanup runs at once
        // without a request.
        if (TextUtils.isEmpty(SpUtils.getString(App.getInstance(),"token",""))){
            logOutNext(env)
            return
        }
        showLoadingDialog(false)
        val maps = mutableMapOf<String, Any>()
        NetReqUtils.getInstance().ReqPostAsyn(Urls.logout, maps, false,"用户登出", object : NetRespCallBack<String>() {
            // Only a successful response continues; otherwise the user stays logged in and no exit
            // event fires.
            override fun onSuccess(code: Int, data: String) {
                logOutNext(env)
            }
            // Dismisses the loading dialog opened before the request.
            override fun preResponse() {
                dismissLoadingDialog()
            }
        })
    }


    /**
     * The environment is written before the user data is cleared and before exitAppEvent lets the
     * screen exit.
     */
    private fun logOutNext(env: Int) {
        SpUtils.putInt(App.getInstance(), Constants.SP_ENVIRONMENT_SWITCH, env)
        UserUtil.userLogout()
        exitAppEvent.call()
    }
}
