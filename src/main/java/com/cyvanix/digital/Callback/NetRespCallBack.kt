/*
 * OkHttp callback that turns replies into typed results delivered on the main thread. onResponse
 * parses the body as BaseResponse. Code 1 re-serializes data and parses it into the subclass's
 * type argument before calling onSuccess. Codes 10 and 403 report the error, log the user out,
 * post two LoginEvents and open LoginActivity. Other codes, unparsable bodies and network failures
 * go to onError, and showError decides whether that error is toasted.
 */
package com.cyvanix.digital.Callback

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.cyvanix.digital.App.App
import com.cyvanix.digital.App.Urls
import com.cyvanix.digital.Bean.BaseResponse
import com.cyvanix.digital.Event.LoginEvent
import com.cyvanix.digital.Utils.GsonUtils
import com.cyvanix.digital.Utils.ToastUtil
import com.cyvanix.digital.Utils.UserUtil
import com.cyvanix.digital.ui.acitivity.LoginActivity
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

abstract class NetRespCallBack<T> : Callback {
    var showError = true
    /**
     * OkHttp runs callbacks on its own threads, so every onSuccess and onError call is posted
     * through this main-looper handler, which lets subclasses update views.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    abstract fun onSuccess(code: Int, data: T)
    /**
     * The default runs preResponse and then toasts only a non-empty message while showError is
     * true; overrides that skip super lose both steps.
     */
    open fun onError(code: Int, msg: String?) {
        preResponse()
        if (!TextUtils.isEmpty(msg)) {
            if (showError) {
                ToastUtil.showCenterShortToast(msg)
            }
        }
    }

    /**
     * Every locally detected failure reports code Urls.RESULT_ERROR_1 (250).
     */
    override fun onFailure(call: Call, e: IOException) {
        try {
            // Timeouts are checked first. Connection and host-lookup failures share one message,
            // and any other exception is shown through its toString text.
            if (e is SocketTimeoutException) {
                mainHandler.post { onError(Urls.RESULT_ERROR_1, "连接超时") }
            } else if (e is ConnectException || e is UnknownHostException) {
                mainHandler.post { onError(Urls.RESULT_ERROR_1, "网络连接异常") }
            } else {
                mainHandler.post { onError(Urls.RESULT_ERROR_1, e.toString()) }
            }
        } catch (e1: Exception) {
            mainHandler.post { onError(Urls.RESULT_ERROR_1, e1.toString()) }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // A reply with no body reaches neither onSuccess nor onError.
            response.body?.string()?.let {
                val baseResponse =
                    GsonUtils.jsonToBean(
                        it,
                        BaseResponse::class.java
                    ) as BaseResponse<Any>?
                if (baseResponse != null) {
                    when (baseResponse.code) {
                        1 -> {
                            mainHandler.post {
                                preResponse()
                                val dataStr: String? = GsonUtils.objectToJson(baseResponse.data)
                                // T is read from the runtime class's generic superclass, so a
                                // subclass declared as NetRespCallBack<UserBean> gets UserBean. A
                                // superclass that is not parameterized falls back to String.
                                val data = GsonUtils.jsonToBean<Any?>(
                                    dataStr!!,
                                    javaClass.genericSuperclass.let { genericSuperclass: Type? ->
                                        when (genericSuperclass) {
                                            is ParameterizedType -> {
                                                genericSuperclass.actualTypeArguments[0]
                                            }
                                            else ->
                                                //如果不是，返回一个默认值
                                                String::class.java
                                        }
                                    }
                                )
                                // Exceptions thrown inside onSuccess are caught and printed here,
                                // so they never reach onError.
                                try {
                                    // When the serialized data is the text null, onSuccess
                                    // receives a blank string cast to T instead of the parsed
                                    // value.
                                    if (TextUtils.equals(dataStr, "null")) {
                                        onSuccess(baseResponse.code, "" as T)
                                    } else {
                                        onSuccess(baseResponse.code, data as T)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        // The logout, events and navigation run at once on the calling thread,
                        // while onError is only posted, so they can happen before the error
                        // message appears.
                        10, 403 -> {
                            mainHandler.post {
                                onError(
                                    baseResponse.code,
                                    baseResponse.message
                                )
                            }
                            UserUtil.userLogout()
                            EventBus.getDefault().post(LoginEvent("登出成功"))
                            EventBus.getDefault().post(LoginEvent("LoginError"))
                            toLogin()
                        }
                        else ->
                            mainHandler.post { onError(baseResponse.code, baseResponse.message) }
                    }
                } else {
                    // A body that GsonUtils cannot turn into a BaseResponse is reported as a parse
                    // failure.
                    mainHandler.post { onError(Urls.RESULT_ERROR_1, "解析失败") }
                }
            }
        } catch (e: Exception) {
            mainHandler.post { onError(Urls.RESULT_ERROR_1, e.toString()) }
        }
    }


    /**
     * Hook for subclasses that runs before onSuccess and at the start of the default onError; it
     * does nothing by default.
     */
    open fun preResponse() {
    }

    private fun toLogin() {
        //跳转
        val intent = Intent(App.getInstance(), LoginActivity::class.java)
        // The intent starts from the application context rather than an Activity, so Android
        // requires the new-task flag.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        App.getInstance()
            .startActivity(intent)
    }

    fun showError(isShowError: Boolean) {
        showError = isShowError
    }
}
