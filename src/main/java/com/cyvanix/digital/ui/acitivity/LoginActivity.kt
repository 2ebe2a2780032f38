/*
 * Drives a phone-number login screen in which view-model events trigger checks here, and the
 * activity calls back into the view model to request codes or log in. Tapping login validates the
 * mobile number and SMS code, then either shows an agreement popup or logs in directly, depending
 * on protocolLiveData. A code request first asks for a code with an empty captcha string. A
 * captcha image event opens a popup whose submit retries with the typed captcha. A success event
 * locks the code button for a 60-second countdown kept in codeTimer, which onDestroy cancels.
 */
package com.cyvanix.digital.ui.acitivity

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.cyvanix.digital.App.App
import com.cyvanix.digital.BR
import com.cyvanix.digital.Frame.BaseBindingActivity
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.LogUtils
import com.cyvanix.digital.Utils.SizeUtils
import com.cyvanix.digital.Utils.ToastUtil
import com.cyvanix.digital.databinding.ActivityLoginBinding
import com.cyvanix.digital.ui.View.BottomAgreementPopup
import com.cyvanix.digital.ui.View.VerifyCodePopup
import com.cyvanix.digital.vm.LoginViewModel
import com.noober.background.drawable.DrawableCreator
import razerdp.util.KeyboardUtils

class LoginActivity : BaseBindingActivity<ActivityLoginBinding, LoginViewModel>() {
    /**
     * Null until the first code is sent; kept so onDestroy can stop the countdown.
     */
    private var codeTimer: CountDownTimer? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initVariableId(): Int {
        return BR.loginVm
    }


    override fun initBindingViews() {

    }

    override fun getData(intent: Intent) {

    }

    override fun registerVmEvent() {
        viewModel!!.loginEvent.observe(this, Observer {
            if (checkLogin()) {
                // Comparing with true makes an unset (null) value count as not accepted. The
                // agreement popup's callback sets it to true and then calls login.
                if (viewModel!!.protocolLiveData.value != true) {
                    KeyboardUtils.close(this)
                    mBottomAgreementPopup.showPopupWindow()
                } else {
                    login()
                }
            }
        })

        viewModel!!.protocolLiveData.observe(this, Observer {
            binding!!.loginSel.background = ContextCompat.getDrawable(
                App.getInstance(),
                if (it) R.drawable.select_golden
                else R.drawable.unselect_golden
            )
        })

        viewModel!!.getVerifyCodeEvent.observe(this, Observer {
            if (!verifyMobile()) {
                ToastUtil.showCenterShortToast("请输入正确的手机号码")
                return@Observer
            }
            // The button is disabled for the whole countdown, so repeated requests are ignored
            // until onFinish enables it again.
            if (binding!!.tvCode.isEnabled){
                viewModel!!.getCode(binding!!.loginMob.text.toString(), "")
                binding!!.loginCode.requestFocus()
            }
        })

        viewModel!!.showVerifyCodePopEvent.observe(this, Observer {
            // Turns the raw base64 payload into a data URI. The image is updated on every event,
            // but the popup opens only if it is not already showing, so a refreshed captcha reuses
            // the open popup.
            mVerifyCodePopup.showVerifyCode("data:image/jpg;base64,$it")
            if (!mVerifyCodePopup.isShowing) {
                mVerifyCodePopup.showPopupWindow()
            }
        })

        viewModel!!.successCodeEvent.observe(this, Observer {
            // 60000 ms, so the countdown runs for 60 seconds.
            showCodeView(60000L)
            ToastUtil.showCenterLongToast("验证码已发送")
        })

    }

    fun login() {
        viewModel!!.login(binding!!.loginMob.text.toString(), binding!!.loginCode.text.toString())
    }

    /**
     * 登录校验
     */
    private fun checkLogin(): Boolean {
        if (!verifyMobile()) {
            ToastUtil.showCenterShortToast("请输入正确的手机号码")
            return false
        }

        if (TextUtils.isEmpty(binding!!.loginCode.text.toString())) {
            ToastUtil.showCenterShortToast("请输入短信验证码")
            return false
        }

        return true
    }

    private fun showCodeView(time: Long) {
        LogUtils.info("倒计时", "time:$time")
        changeCodeBtnColor(binding!!.tvCode, R.color.bg_color_474747)
        binding!!.tvCode.isEnabled = false
        binding!!.tvCode.setTextColor(context.resources.getColor(R.color.text_color_FFFFFF))

        // Ticks every 1000 ms; onFinish restores the button's colour, enabled state and label.
        codeTimer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val day = millisUntilFinished / (60 * 60 * 1000 * 24)
                val hour = (millisUntilFinished - day * (60 * 60 * 1000 * 24)) / (60 * 60 * 1000)
                val minute = (millisUntilFinished - day * (60 * 60 * 1000 * 24) - hour * (60 * 60 * 1000)) / (60 * 1000)
                // Days, hours and minutes are removed first, leaving the whole seconds.
                val second = (millisUntilFinished - day * (60 * 60 * 1000 * 24) - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / (1000)
                // The +1 rounds partial seconds up. For example, at 59800 ms left, second is 59
                // and the label reads 60S.
                binding!!.tvCode.text = "${second + 1}S"
            }

            override fun onFinish() {
                LogUtils.info("倒计时", "倒计时结束")
                changeCodeBtnColor(binding!!.tvCode, R.color.bg_color_F8E3BD)
                binding!!.tvCode.isEnabled = true
                binding!!.tvCode.text = "获取验证码"
                binding!!.tvCode.setTextColor(context.resources.getColor(R.color.black))
            }
        }.start()
    }

    /**
     * 更改获取验证码按钮颜色
     */
    private fun changeCodeBtnColor(btn: View, color: Int) {
        // Builds a new pill-shaped drawable (25dp corner radius) on each call, replacing the
        // current background.
        btn.background = DrawableCreator.Builder()
            .setCornersRadius(SizeUtils.dp2px(App.appContext, 25f).toFloat())
            .setSolidColor(
                ContextCompat.getColor(
                    App.appContext,
                    color
                )
            )
            .build()
    }

    /**
     * Built on the first captcha event. refreshCode asks for a new image, which comes back through
     * showVerifyCodePopEvent, and submitCode repeats the code request with the typed captcha.
     */
    private val mVerifyCodePopup by lazy {
        VerifyCodePopup(
            this@LoginActivity,
            object : VerifyCodePopup.VerifyCodeListener {
                override fun refreshCode() {
                    viewModel!!.getCaptCha()
                }

                override fun submitCode(code: String) {
                    viewModel!!.getCode(
                        binding!!.loginMob.text.toString(),
                        code
                    )
                }
            })
    }

    /**
     * 校验手机号是否有效
     */
    private fun verifyMobile(): Boolean {
        val mobStr = binding!!.loginMob.text
        // Checks only the first character and the length, so "13800000000" passes while
        // "23800000000" or a 10-character entry fails.
        return !TextUtils.isEmpty(mobStr) &&
                mobStr.startsWith("1") &&
                mobStr.length == 11
    }

    private val mBottomAgreementPopup by lazy {
        // Runs when the user accepts the agreement: it records acceptance, so later login taps
        // skip the popup, and then logs in.
        BottomAgreementPopup(this@LoginActivity) {
            viewModel!!.protocolLiveData.value = true
            login()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks from writing to the binding after the activity is destroyed.
        codeTimer?.cancel()
    }

}
