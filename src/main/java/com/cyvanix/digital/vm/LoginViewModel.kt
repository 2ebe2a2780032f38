/*
 * Drives a phone-number login screen and an account-cancellation code request: view clicks become
 * events or navigation, and the screen calls login, getCode and getDestoryAccountCode with the
 * typed values. The image captcha flow shares state through uuid, which getCaptCha fills and
 * getCode sends along with the typed captcha text. A successful login decodes the AES response and
 * saves the token and the full user record. It then starts two background requests, and each one
 * reads that stored record, patches a few fields and writes it back. Every request that opens the
 * loading dialog closes it again in preResponse.
 */
package com.cyvanix.digital.vm

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.cyvanix.digital.App.App
import com.cyvanix.digital.App.Urls
import com.cyvanix.digital.Bean.AuthBean
import com.cyvanix.digital.Bean.CaptChaRsp
import com.cyvanix.digital.Bean.LoginRsp
import com.cyvanix.digital.Bean.UserInfoVo
import com.cyvanix.digital.Callback.NetRespCallBack
import com.cyvanix.digital.Event.LoginEvent
import com.cyvanix.digital.Frame.BaseViewModel
import com.cyvanix.digital.Frame.SingleLiveEvent
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.GsonUtils
import com.cyvanix.digital.Utils.LogUtils
import com.cyvanix.digital.Utils.NetReqUtils
import com.cyvanix.digital.Utils.SpUtils
import com.cyvanix.digital.Utils.ToastUtil
import com.cyvanix.digital.Utils.UserUtil
import com.cyvanix.digital.ui.acitivity.CommonH5Activity

import org.greenrobot.eventbus.EventBus

class LoginViewModel(application: Application) : BaseViewModel(application) {

    //登陆页面登陆按钮
    val loginEvent = SingleLiveEvent<Boolean>()

    //登陆页面协议是否被勾选
    val protocolLiveData = MutableLiveData<Boolean>()


    //获取验证码
    val getVerifyCodeEvent = SingleLiveEvent<Boolean>()

    //注销账号
    val getDestoryAccountEvent = SingleLiveEvent<Boolean>()

    //弹出图形验证码
    val showVerifyCodePopEvent = SingleLiveEvent<String>()

    //验证码获取成功
    val successCodeEvent = SingleLiveEvent<Boolean>()

    //注销验证码获取成功
    val successDestoryCodeEvent = SingleLiveEvent<Boolean>()

    init {
        // This value must stay non-null, because the llProtocol click negates it with !!. A null
        // here would throw on the first tap.
        protocolLiveData.value = false
    }


    //登陆
    fun login(mobile: String, code: String) {
        showLoadingDialog(true)
        val rqMap = LinkedHashMap<String, Any>()
        rqMap["mobile"] = mobile
        rqMap["captcha"] = code
        // The SMS code goes under the key captcha. This is not the image captcha text, which
        // getCode sends under the key code.
        NetReqUtils.getInstance().reqPostAsynAes(Urls.getLogin,rqMap,false,"提交登录",object: NetRespCallBack<String>(){
            override fun onSuccess(code: Int, data: String) {
                val decodeRsp = NetReqUtils.getInstance().AesRspTodo(data,"提交登录")
                val rspBean = GsonUtils.parseJsonToBean(decodeRsp,LoginRsp::class.java)
                UserUtil.saveToken(rspBean.token)
                // The decoded login JSON is stored as the user record before getAuthMsg and
                // getUserInfo start, because both of their success callbacks read it back with !!
                // and would throw if no record were stored.
                UserUtil.setUserInfo(decodeRsp)
                getAuthMsg()
                getUserInfo()
                EventBus.getDefault().post(LoginEvent("登录成功"))
                doFinish()
                ToastUtil.showCenterShortToast("登录成功")

                // initFace and initiMobSDK run after the finish call and the toast. Any exception
                // they throw is only logged, so the two preference writes below still happen.
                try {
                    App.getInstance().initFace()
                    App.getInstance().initiMobSDK(true)
                } catch (e: Exception) {
                    LogUtils.info("协议同意", "DeviceID报错:$e")
                }
                SpUtils.putBoolean(App.getInstance(), "receiverMessage", true)
                SpUtils.putString(App.getInstance(),"isRecommend", "open")
            }

            override fun onError(code: Int, msg: String?) {
                super.onError(code, msg)
                // Only codes 0 and 4 get a toast from this block. Any other code, such as 103,
                // gets nothing here beyond what super.onError does.
                when(code){
                    0 -> ToastUtil.showCenterShortToast("登陆失败")
                    4 -> ToastUtil.showCenterShortToast("验证码错误")

                }
            }

            override fun preResponse() {
                // Closes the dialog that was opened at the start of login.
                dismissLoadingDialog()
            }
        })
    }


    /**
     * 获取图形验证码
     */
    fun getCaptCha(){
        // This request opens no loading dialog and has no onError override. A failed fetch leaves
        // uuid and the popup unchanged in this class.
        NetReqUtils.getInstance().ReqGetAsyn(Urls.getCaptcha,"图形验证码",object :
            NetRespCallBack<String?>() {
            override fun onSuccess(code: Int, data: String?) {
                val decodeRsp = NetReqUtils.getInstance().AesRspTodo(data
                    ,"图形验证码")
                val captchaRsp = GsonUtils.parseJsonToBean(decodeRsp,CaptChaRsp::class.java)
                // uuid is stored even when img is empty. The popup is only shown when an image
                // came back.
                captchaRsp?.let {
                    uuid = it.uuid
                    if(!TextUtils.isEmpty(captchaRsp.img)){
                        showVerifyCodePopEvent.value = captchaRsp.img
                    }
                }
            }
        })
    }

    /**
     * 获取认证信息
     */
    fun getAuthMsg() {
        val params = LinkedHashMap<String, Any>()
        val clientCallback = object : NetRespCallBack<AuthBean?>() {
            override fun onSuccess(code: Int, data: AuthBean?) {
                data?.let {
                    // Only idNo and realName are copied from the response into the stored record,
                    // and every other field keeps its stored value. A null body changes nothing.
                    val userInfo = UserUtil.getUserInfo()!!
                    userInfo.idNo = data.idNo
                    userInfo.realName = data.realName
                    UserUtil.setUserInfo(GsonUtils.getJson(userInfo))
                }
            }
        }
        clientCallback.showError(false)
        NetReqUtils.getInstance().reqPostAsynAes(Urls.USER_AUTH_INFO,params,false,"获取认证信息"
                ,clientCallback)
    }


    //刷新用户信息
    fun getUserInfo() {
        val clientCallback = object : NetRespCallBack<String?>() {
            override fun onSuccess(code: Int, data: String?) {
                data?.let {
                    // The raw body is AES-decoded first here. In getAuthMsg the callback receives
                    // an AuthBean directly instead.
                    val vo = GsonUtils.parseJsonToBean(NetReqUtils.getInstance().AesRspTodo(it,"刷新用户信息接口"), UserInfoVo::class.java)
                    // 实名、绑卡状态写回本地用户信息
                    val userInfo = UserUtil.getUserInfo()!!
                    userInfo.realAuth = vo.realAuth
                    userInfo.bindCard = vo.bindCard
                    UserUtil.setUserInfo(GsonUtils.getJson(userInfo))
                }
            }
        }
        clientCallback.showError(false)
        NetReqUtils.getInstance().ReqGetAsyn(Urls.checkState,"刷新用户信息接口",clientCallback)
    }

    fun getCode(mobile: String, verifyCode :String) {
        // A failed phone check returns before the loading dialog is shown, so there is nothing to
        // dismiss.
        if(!checkIsPhoneNumber(mobile)){
            ToastUtil.showCenterShortToast("请输入正确的手机号码")
            return
        }
        val rqMap = LinkedHashMap<String, Any>()
        rqMap["mobile"] = mobile
        // type 1 is sent here and type 3 by getDestoryAccountCode, and both go to Urls.getCode.
        rqMap["type"] = 1
        // 图形验证码: uuid from getCaptCha, code typed in VerifyCodePopup (both empty until the server asks)
        rqMap["uuid"] = uuid
        rqMap["code"] = verifyCode
        showLoadingDialog(true)
        NetReqUtils.getInstance().reqPostAsynAes(Urls.getCode,rqMap,false,"获取验证码",object: NetRespCallBack<String>(){
            override fun onSuccess(code: Int, data: String) {
                successCodeEvent.call()
            }

            override fun onError(code: Int, msg: String?) {
                super.onError(code, msg)
                // Only 103 means too many requests. Every other error code is reported as a wrong
                // image captcha, and a new one is fetched for the popup.
                if (code == 103) {
                    ToastUtil.showCenterShortToast("获取验证码次数过多")
                } else {
                    ToastUtil.showCenterShortToast("图形验证码错误")
                    getCaptCha()
                }
            }

            override fun preResponse() {
                dismissLoadingDialog()
            }
        })
    }

    fun getDestoryAccountCode(mobile: String) {
        if(!checkIsPhoneNumber(mobile)){
            ToastUtil.showCenterShortToast("请输入正确的手机号码")
            return
        }
        val rqMap = LinkedHashMap<String, Any>()
        rqMap["mobile"] = mobile
        // Sends neither uuid nor captcha text. An error other than 103 only shows a toast and does
        // not call getCaptCha.
        rqMap["type"] = 3
        showLoadingDialog(true)
        NetReqUtils.getInstance().reqPostAsynAes(Urls.getCode,rqMap,false,"获取验证码",object: NetRespCallBack<String>(){
            override fun onSuccess(code: Int, data: String) {
                successDestoryCodeEvent.call()
            }

            override fun onError(code: Int, msg: String?) {
                super.onError(code, msg)
                if (code == 103) {
                    ToastUtil.showCenterShortToast("获取验证码次数过多")
                } else {
                    ToastUtil.showCenterShortToast("图形验证码错误")
                }
            }

            override fun preResponse() {
                dismissLoadingDialog()
            }
        })
    }

    /**
     * 验证是否是手机号码
     */
    fun checkIsPhoneNumber(num: String?): Boolean {
        // Null or empty input returns false before the matcher is built.
        if(TextUtils.isEmpty(num)){
            return false
        }
        // Patterns.PHONE accepts loose phone-like text: digits mixed with spaces, dashes or dots,
        // with an optional plus prefix or a bracketed group. A string such as 12-34 passes.
        return Patterns.PHONE.matcher(num).matches()
    }

    /**
     * Replaced by each successful getCaptCha response, even one that has no image. A later getCode
     * sends the latest value.
     */
    var uuid: String = ""

    override fun onSingleClick(view: View) {
        when (view.id) {
            R.id.btnLogin -> {
                loginEvent.call()
            }
            R.id.goBack ->{
                doFinish()
            }
            R.id.llProtocol -> {
                protocolLiveData.value = !protocolLiveData.value!!
            }
            R.id.tvProtocolPrivacy -> {
                startActivity(CommonH5Activity::class.java,Bundle().apply {
                    // The privacy page URL is built from the current baseUrl plus Urls.PRIVACY.
                    // The user agreement below passes Urls.AGREEMENT as it is.
                    putString("url", Urls.getInstance().baseUrl + Urls.PRIVACY)
                    putString("title", "隐私协议")
                })
            }
            // tvCode and tvDestoryCode raise the same getVerifyCodeEvent, so the event alone does
            // not say which of the two buttons was tapped.
            R.id.tvCode -> {
                getVerifyCodeEvent.call()
            }
            R.id.tvDestoryCode->{
                getVerifyCodeEvent.call()
            }
            R.id.tvDestoryLogout->{
                // This only raises the event; the cancellation code request itself starts from
                // getDestoryAccountCode.
                getDestoryAccountEvent.call()
            }
            R.id.tvProtocolUser -> {
                startActivity(CommonH5Activity::class.java,Bundle().apply {
                    putString("url", Urls.AGREEMENT)
                    putString("title", "用户协议")
                })
            }
        }
    }


}
