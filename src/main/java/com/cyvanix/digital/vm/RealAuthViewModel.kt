/*
 * Runs real-name verification. A submit click fires realAuthEvent so that the view can collect the
 * name and ID number and call realAuth. The request goes through the AES post helper. On success
 * the ViewModel updates the cached user info, broadcasts UpdateUserInfoEvent and finishes the
 * page. The loading dialog always closes in preResponse.
 */
package com.cyvanix.digital.vm

import android.app.Application
import android.view.View
import com.cyvanix.digital.App.Urls
import com.cyvanix.digital.Callback.NetRespCallBack
import com.cyvanix.digital.Event.UpdateUserInfoEvent
import com.cyvanix.digital.Frame.BaseViewModel
import com.cyvanix.digital.Frame.SingleLiveEvent
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.GsonUtils
import com.cyvanix.digital.Utils.NetReqUtils
import com.cyvanix.digital.Utils.ToastUtil
import com.cyvanix.digital.Utils.UserUtil
import org.greenrobot.eventbus.EventBus

class RealAuthViewModel(application: Application) : BaseViewModel(application) {

    var realAuthEvent= SingleLiveEvent<Boolean>()

    override fun onSingleClick(view: View) {
        when(view.id){
            R.id.goBack -> doFinish()
            R.id.tvSubmit -> realAuthEvent.call()
        }
    }

    /**
     * The keys realName and idNo are sent in insertion order through a LinkedHashMap.
     */
    fun realAuth(name: String, idCard: String) {
        val jsonMap = LinkedHashMap<String, Any>()
        jsonMap["realName"] = name
        jsonMap["idNo"] = idCard
        showLoadingDialog(true)
        NetReqUtils.getInstance().reqPostAsynAes(Urls.USER_AUTH, jsonMap, false, "实名认证", object : NetRespCallBack<String>() {
            override fun onSuccess(code: Int, data: String) {
                ToastUtil.showCenterShortToast("实名认证成功")
                // The cached profile is updated before doFinish, so listeners that refresh on the
                // event read realAuth as true.
                updateRealAuth()
                doFinish()
            }

            override fun preResponse() {
                dismissLoadingDialog()
            }

        })

    }

    /**
     * When no user is cached, nothing is stored and no event is posted. Otherwise the flag is set,
     * the user is saved back as JSON and the event is posted.
     */
    private fun updateRealAuth() {
        var userInfo = UserUtil.getUserInfo()
        if (userInfo != null) {
            userInfo.realAuth = true
            UserUtil.setUserInfo(GsonUtils.getJson(userInfo))
            EventBus.getDefault().post(UpdateUserInfoEvent())
        }
    }
}
