/*
 * Backs an about screen. The view model raises events, and this activity answers each one by
 * showing an environment picker, restarting MainActivity with an exit flag, or opening
 * CommonH5Activity with a URL and title for an agreement or privacy list. The saved environment is
 * read once, when the activity is constructed. Confirming a picker row other than that value calls
 * the view model's logOut with the new index. The picker is built lazily on the first select
 * event.
 */
package com.cyvanix.digital.ui.acitivity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.cyvanix.digital.App.App
import com.cyvanix.digital.App.Constants
import com.cyvanix.digital.App.Urls
import com.cyvanix.digital.BR
import com.cyvanix.digital.Frame.BaseBindingActivity
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.SpUtils
import com.cyvanix.digital.databinding.ActivityAboutBinding
import com.cyvanix.digital.vm.AboutViewModel

class AboutActivity :BaseBindingActivity<ActivityAboutBinding,AboutViewModel>(){

    /**
     * A list position doubles as the environment value: the picker index is compared with
     * environment, and environment indexes this list, so the stored value must be 0 or 1.
     */
    private val environmentList = mutableListOf("正式环境","测试环境")

    /**
     * Read only at construction; nothing in this class updates it after a switch.
     */
    private var environment = SpUtils.getInt(App.appContext.applicationContext,Constants.SP_ENVIRONMENT_SWITCH,Constants.ENVIRONMENT_FORMAL)

    private val mPvEnvironment: OptionsPickerView<String> by lazy {
        OptionsPickerBuilder(this
        ) { options1, option2, options3, v -> //返回的分别是三个级别的选中位置

            if(environment != options1){
                // Picking the current environment again does nothing; for example, stored 0 and
                // picked 1 calls logOut(1).
                getViewModel()!!.logOut(options1)
            }

        }
            .setLayoutRes(
                R.layout.ue_pickerview_custom_single
            ) { v ->
                val tvFinish = v.findViewById<TextView>(R.id.tv_finish)
                val ivCancel = v.findViewById<ImageView>(R.id.iv_cancel)
                val tvCur = v.findViewById<TextView>(R.id.tvCur)
                // Shows the saved environment, for example 1 gives "当前环境：测试环境".
                tvCur.text = "当前环境：${environmentList[environment]}"
                // returnData hands the current selection to the select callback above, so the
                // environment check runs before the picker closes.
                tvFinish.setOnClickListener { v ->
                    mPvEnvironment.returnData()
                    mPvEnvironment.dismiss()
                }
                // Closing here skips returnData, so no logOut happens.
                ivCancel.setOnClickListener { v -> mPvEnvironment.dismiss() }
            }
            .build<String>().also {
                // Only one column of options is set, so options1 is the only meaningful position
                // in the callback.
                it.setPicker(environmentList)
            }
    }

    override fun registerVmEvent() {
        getViewModel()!!.selectEnvEvent.observe(this
        ) {
            mPvEnvironment.show()
        }

        getViewModel()!!.exitAppEvent.observe(this
        ) {
            // MainActivity is started with paramsType set to "type_exit_app".
            startActivity(Intent(this,MainActivity::class.java).apply {
                putExtra("paramsType","type_exit_app")
            })
        }

        getViewModel()!!.agreeEvent.observe(this
        ) {
            jumpWeb(Urls.AGREEMENT,"用户协议")
        }
        getViewModel()!!.privateEvent.observe(this
        ) {
            // Only the privacy URL is prefixed with the current baseUrl; the other URLs are passed
            // as they are.
            jumpWeb(Urls.getInstance().baseUrl+ Urls.PRIVACY,"隐私协议")
        }

        getViewModel()!!.collPrivateEvent.observe(this
        ) {
            jumpWeb(Urls.EASTPLUSINFOMATIONLIST,"已收集个人信息清单")
        }

        getViewModel()!!.sharePrivateEvent.observe(this
        ) {
            jumpWeb(Urls.EASTPLUSSHARELIST,"与第三方共享个人信息清单")
        }

        getViewModel()!!.sdkPrivateEvent.observe(this
        ) {
            jumpWeb(Urls.EASTPLUSSDKLIST,"接入第三方SDK目录")
        }

        getViewModel()!!.sdkPermissEvent.observe(this
        ) {
            jumpWeb(Urls.EASTPLUSPERMISSTIONLIST,"应用权限申请与使用情况说明")
        }


    }

    override fun initBindingViews() {

    }

    override fun getData(intent: Intent) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initVariableId(): Int {
        return BR.aboutVm
    }

    /**
     * Puts url and title in a bundle under the keys "url" and "title" and starts CommonH5Activity
     * from context.
     */
    fun jumpWeb(url: String,title:String){
        Intent(context, CommonH5Activity::class.java).apply {
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("title", title)
            this@apply.putExtras(bundle)
        }.run {
            context.startActivity(this)
        }
    }

}
