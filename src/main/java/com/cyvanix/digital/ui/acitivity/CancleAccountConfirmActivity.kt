/*
 * Account-deletion confirmation screen: it shows the logged-in user's mobile number, sends a
 * verification code to it, and deletes the account once the code is entered and a confirmation
 * popup is accepted. Control enters through three view-model events: one asks for a code, one
 * reports that the code was sent and starts a 60-second countdown on the code button, and one
 * checks the code field and opens the confirmation popup. Accepting the popup posts the code and
 * mobile number; on success the user is logged out, a LoginEvent is broadcast and the screen
 * closes. The popup is created once and reused, and the countdown subscription is kept so
 * onDestroy can dispose it.
 */
package com.cyvanix.digital.ui.acitivity

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.cyvanix.digital.App.App
import com.cyvanix.digital.App.Urls
import com.cyvanix.digital.BR
import com.cyvanix.digital.Callback.NetRespCallBack
import com.cyvanix.digital.Event.LoginEvent
import com.cyvanix.digital.Frame.BaseActivity
import com.cyvanix.digital.Frame.BaseBindingActivity
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.DrawableUtils
import com.cyvanix.digital.Utils.NetReqUtils
import com.cyvanix.digital.Utils.SpUtils
import com.cyvanix.digital.Utils.ToastUtil
import com.cyvanix.digital.Utils.UserUtil
import com.cyvanix.digital.databinding.ActivityCancleAccountConfirmBinding
import com.cyvanix.digital.vieww.CenterPromptPopup
import com.cyvanix.digital.vm.LoginViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * 账号注销
 */
class CancleAccountConfirmActivity : BaseBindingActivity<ActivityCancleAccountConfirmBinding, LoginViewModel>() {

    private var mCenterPromptPopup: CenterPromptPopup? = null
    private var countDown: Disposable? = null


    /**
     * Nothing is read from the launching intent.
     */
    override fun getData(intent: Intent) {
    }

    override fun initBindingViews() {
        // Empty title; the back action closes the screen.
        binding!!.hnvHead.setHead("") { finish() }
        // 背景 描边
        DrawableUtils.strokeDrawable(binding!!.tvDestoryLogout)

        // With no stored user the number field is blanked instead of left unset.
        val userInfo = UserUtil.getUserInfo()
        if (userInfo != null) {
            binding!!.mobPhone.text = userInfo.mobile
        } else {
            binding!!.mobPhone.text = ""
        }

    }

    override fun registerVmEvent() {
        viewModel!!.successDestoryCodeEvent.observe(this) {
            ToastUtil.showCenterLongToast("验证码已发送")
            countDownCodeBtn(activity, binding!!.tvDestoryCode, binding!!.loginCode)
        }
        viewModel!!.getVerifyCodeEvent.observe(this, object : Observer<Boolean> {
            override fun onChanged(aBoolean: Boolean) {
                // The button is disabled during the countdown, so repeated taps send no new
                // request until it completes.
                if (binding!!.tvDestoryCode.isEnabled) {
                    // This requires a stored user; a null user info throws here.
                    viewModel!!.getDestoryAccountCode(UserUtil.getUserInfo()!!.mobile)
                    binding!!.loginCode.requestFocus()
                }
            }
        })
        viewModel!!.getDestoryAccountEvent.observe(this, object : Observer<Boolean> {
            override fun onChanged(aBoolean: Boolean) {
                // This check runs before the popup opens; cancelAccount checks the trimmed text
                // again.
                if (TextUtils.isEmpty(binding!!.loginCode.text)) {
                    ToastUtil.showCenterShortToast("请输入验证码")
                    return
                }
                showExitPopup()
            }
        })
    }

    /**
     * The popup and its listeners are built only on first use and reused afterwards.
     */
    private fun showExitPopup() {
        if (null == mCenterPromptPopup) {
            mCenterPromptPopup = CenterPromptPopup(this)
            mCenterPromptPopup!!.setContentStr("注销后平台上的所有数据将消失且不可找回，请谨慎操作！",
                "确认注销",
                "我再想想",
                "确定注销账号？"
            ) {
                cancelAccount(binding!!.loginCode.text.trim().toString())
            }
            // Declining the prompt closes the whole screen, not just the popup.
            mCenterPromptPopup!!.setOnCancelListener {
                finish()
            }
        }
        // This guard keeps repeated taps from showing the popup a second time.
        if (!mCenterPromptPopup!!.isShowing) {
            mCenterPromptPopup!!.showPopupWindow()
        }
    }

    private fun cancelAccount(captcha: String) {
        if (TextUtils.isEmpty(captcha)) {
            ToastUtil.showCenterShortToast("请输入验证码")
            return
        }
        // With no stored token the method returns silently and sends no request.
        if (TextUtils.isEmpty(SpUtils.getString(context, "token", ""))) {
            return
        }
        val map = mutableMapOf<String, Any>()
        map["captcha"] = captcha
        map["mobile"] = UserUtil.getUserInfo()!!.mobile
        NetReqUtils.getInstance().reqPostAsynAes(Urls.logoutUser,
            map,
            false,
            "用户注销",
            object : NetRespCallBack<String>() {
                // Only success is handled here; the response data is ignored.
                override fun onSuccess(code: Int, data: String) {
                    onAccountCancelled()
                }
            })
    }

    private fun onAccountCancelled() {
        UserUtil.userLogout()
        ToastUtil.showCenterShortToast("注销成功")
        EventBus.getDefault().post(LoginEvent("注销"))
        // The popup is dismissed before finish() so it does not outlive the activity.
        if (null != mCenterPromptPopup) {
            mCenterPromptPopup!!.dismiss()
        }
        finish()
    }

    private fun countDownCodeBtn(
        activity: BaseActivity,
        codeBtn: TextView,
        etCode: EditText,
    ) {
        // Any previously typed code is cleared each time a new code is sent.
        etCode.text = Editable.Factory.getInstance().newEditable("")
        codeBtn.isEnabled = false
        // Emissions start at once and come every second: tick n maps to 59 - n, and take(60)
        // yields 59 down to 0, so the first label is "59s" and onComplete follows the 0 tick.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .map { aLong -> 60 - aLong.toInt() - 1 }
            .take(60)
            .compose(App.workerThreadChange())
            .subscribe(object : io.reactivex.Observer<Int> {
                override fun onSubscribe(d: Disposable) {
                    // The subscription is stored so onDestroy can stop the timer.
                    countDown = d
                }
                override fun onNext(time: Int) {
                    codeBtn.text = "${time}s"
                    codeBtn.setTextColor(ContextCompat.getColor(activity, R.color.white))
                    binding!!.tvDestoryCode.background =
                        resources.getDrawable(R.drawable.yuanjiao_all_474747_25)
                }

                override fun onError(e: Throwable) {

                }

                // The button is re-enabled only after all 60 ticks, restoring its label,
                // background and text colour.
                override fun onComplete() {
                    codeBtn.isEnabled = true
                    codeBtn.text = "重新获取"
                    binding!!.tvDestoryCode.background =
                        resources.getDrawable(R.drawable.yuanjiao_all_f8e3bd_25)
                    codeBtn.setTextColor(ContextCompat.getColor(activity, R.color.text_color_212121))
                }
            })
    }


    /**
     * This is the binding variable id the view model is bound to in the layout.
     */
    override fun initVariableId(): Int {
        return BR.destoryVm
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cancle_account_confirm
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops any running countdown so its callbacks no longer touch this activity's views.
        countDown?.dispose()
    }
}
