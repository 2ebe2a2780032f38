/*
 * Shows a centered popup where the user types the code from a picture and passes it to a
 * VerifyCodeListener. The host calls showVerifyCode with an image URL: it clears the field, loads
 * the picture and raises the keyboard. Cancel clears the field and closes the popup. Submit passes
 * non-empty text on and closes it. Tapping the picture or the refresh control clears the input and
 * asks the listener for a new code. mBinding is assigned in onViewCreated, so that must run before
 * showVerifyCode or clearVerifyCode.
 */
package com.cyvanix.digital.ui.View

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.bumptech.glide.Glide
import com.cyvanix.digital.App.App
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.SoftInputUtil
import com.cyvanix.digital.Utils.ToastUtil
import com.cyvanix.digital.databinding.ViewPopupVerifycodeBinding
import razerdp.basepopup.BasePopupWindow

/**
 * desc   :验证码弹框
 */
class VerifyCodePopup(context: Context,val listener: VerifyCodeListener) : BasePopupWindow(context) {

    interface VerifyCodeListener{
        fun submitCode(code :String)
        fun refreshCode()
    }

    private lateinit var mBinding :ViewPopupVerifycodeBinding

    init {
        setContentView(R.layout.view_popup_verifycode)
        popupGravity = Gravity.CENTER
    }

    override fun onViewCreated(contentView: View) {
        val bind = ViewPopupVerifycodeBinding.bind(contentView)
        mBinding = bind

        //取消输入验证码
        bind.tvCancel.setOnClickListener {
            clearVerifyCode()
            dismiss()
        }
        //确定输入该验证码
        bind.tvSubmit.setOnClickListener {
            val code = bind.etVerifyCode.text.toString()
            // Only an empty string is rejected, so a code made only of spaces is still submitted.
            if(TextUtils.isEmpty(code)){
                ToastUtil.showCenterLongToast("请输入校验码")
            }else{
                listener.submitCode(code)
                dismiss()
            }
        }
        //点击验证码刷新验证码
        bind.ivVerifyCode.setOnClickListener {
            clearVerifyCode()
            listener.refreshCode()
        }
        bind.refreshCode.setOnClickListener {
            clearVerifyCode()
            listener.refreshCode()
        }
    }
    /**
     * 展示验证码弹框
     */
    fun showVerifyCode(imgUrl: String){
        clearVerifyCode()
        Glide.with(App.appContext).load(imgUrl).into(mBinding.ivVerifyCode)
        //展示键盘
        mBinding.etVerifyCode.postDelayed({
            SoftInputUtil.showSoftInputFromWindow(context, mBinding.etVerifyCode)
        }, 300)


    }

    private fun clearVerifyCode(){
        // The old text is replaced with a new empty Editable, so any earlier input is dropped
        // before each show or refresh.
        mBinding.etVerifyCode.text = Editable.Factory.getInstance().newEditable("")
    }
}
