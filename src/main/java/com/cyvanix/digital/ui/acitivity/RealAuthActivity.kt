/*
 * Collects a real name and an ID number for real-name authentication, keeping the submit button
 * enabled only while both fields hold text. Two text watchers each check their own new text
 * together with the other field, so an edit to either field updates the button. When the view
 * model's realAuthEvent fires, checkInfo re-validates the trimmed values and, if both are still
 * present, passes them to realAuth.
 */
package com.cyvanix.digital.ui.acitivity

import android.content.Intent
import android.text.TextUtils

import com.cyvanix.digital.BR
import com.cyvanix.digital.R
import com.cyvanix.digital.Frame.BaseBindingActivity
import com.cyvanix.digital.Utils.ToastUtil
import com.cyvanix.digital.databinding.ActivityRealauthBinding
import com.cyvanix.digital.vm.RealAuthViewModel

import android.text.Editable
import android.text.TextWatcher

class RealAuthActivity : BaseBindingActivity<ActivityRealauthBinding, RealAuthViewModel>() {

    override fun getData(intent: Intent) {
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_realauth
    }

    override fun initVariableId(): Int {
        return BR.realAuthVm
    }

    override fun initBindingViews() {
        binding!!.hnvHead.setHead("实名认证") {
            this.finish()
        }
        // The button stays disabled until the watchers below see text in both fields.
        binding!!.tvSubmit.btnEnable(false)
        binding!!.etUserName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // This checks untrimmed text, so a field of only spaces enables the button;
                // checkInfo then rejects that case with its trimmed check.
                if (!TextUtils.isEmpty(binding!!.etCode.text) && !TextUtils.isEmpty(
                        p0.toString()
                    )
                ) {
                    binding!!.tvSubmit.btnEnable(true)
                } else {
                    binding!!.tvSubmit.btnEnable(false)
                }
            }
        })

        binding!!.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // This mirrors the name watcher: here the edited ID field arrives as p0, and the
                // name is read from its view.
                if (!TextUtils.isEmpty(binding!!.etUserName.text) && !TextUtils.isEmpty(
                        p0.toString()
                    )
                ) {
                    binding!!.tvSubmit.btnEnable(true)
                } else {
                    binding!!.tvSubmit.btnEnable(false)
                }
            }
        })
    }

    override fun registerVmEvent() {
        // Values are trimmed before sending, so leading or trailing spaces never reach realAuth.
        viewModel!!.realAuthEvent.observe(this) {
            if (checkInfo()){
                viewModel!!.realAuth(binding!!.etUserName.text.toString().trim(),binding!!.etCode.text.toString().trim())
            }
        }
    }

    /**
     * Checks the name first and then the ID number, showing a centred toast for the first empty
     * one and returning false; with both blank, only the name prompt appears.
     */
    private fun checkInfo(): Boolean {
        if (TextUtils.isEmpty(binding!!.etUserName.text.toString().trim())){
            ToastUtil.showCenterShortToast("请输入真实姓名")
            return false
        }
        if (TextUtils.isEmpty(binding!!.etCode.text.toString().trim())){
            ToastUtil.showCenterShortToast("请输入证件号码")
            return false
        }
        return true
    }
}
