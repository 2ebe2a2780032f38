/*
 * Turns clicks on the profile page into navigation. Eleven of the fourteen handled ids first check
 * UserUtil.isLogin() and open LoginActivity through gotoLogin when no one is logged in. rlAbout,
 * rlSetting and dtvChainCode skip that check. No state is kept between clicks: each decision reads
 * UserUtil at the moment of the tap, and an id not listed in the when does nothing.
 */
package com.cyvanix.digital.vm

import android.app.Application
import android.view.View

import com.cyvanix.digital.App.App
import com.cyvanix.digital.App.Urls
import com.cyvanix.digital.Frame.BaseViewModel
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.DeviceUtil
import com.cyvanix.digital.Utils.SchemeUtils
import com.cyvanix.digital.Utils.ToastUtil
import com.cyvanix.digital.Utils.UserUtil
import com.cyvanix.digital.ui.acitivity.AboutActivity
import com.cyvanix.digital.ui.acitivity.AccountInfoAct
import com.cyvanix.digital.ui.acitivity.AuthMsgActivity
import com.cyvanix.digital.ui.acitivity.LoginActivity
import com.cyvanix.digital.ui.acitivity.MessageActivity
import com.cyvanix.digital.ui.acitivity.MyCollectionFragmentAct
import com.cyvanix.digital.ui.acitivity.MyOrderActivity
import com.cyvanix.digital.ui.acitivity.MySubscribeAct
import com.cyvanix.digital.ui.acitivity.RealAuthActivity
import com.cyvanix.digital.ui.acitivity.SettingActivity
import com.cyvanix.digital.ui.acitivity.SharePreviewActivity
import com.cyvanix.digital.ui.acitivity.blind.SellBlindListActivity
import com.cyvanix.digital.ui.acitivity.synthesis.SellSynthesisListActivity

class MyViewModel(application: Application) : BaseViewModel(application) {


    override fun onSingleClick(view: View) {
        when (view.id) {
            R.id.rlAbout -> startActivity(AboutActivity::class.java)
            R.id.dtvChainCode ->{
                // Without a stored user record, nothing is copied and no toast appears. With one,
                // txHash goes to the clipboard through DeviceUtil.copyTxt using the application
                // context.
                UserUtil.getUserInfo()?.let {
                    DeviceUtil.copyTxt(App.appContext,it.txHash)
                    ToastUtil.showCenterShortToast("区块链地址已复制")
                }
            }
            R.id.ctlUser -> {
                if (UserUtil.isLogin()) {
                    startActivity(AccountInfoAct::class.java)
                }  else {
                    gotoLogin()
                }
            }
            R.id.ivUserRealName -> {
                if (UserUtil.isLogin()) {
                    // Because of the == true comparison, a missing record or an isRealAuth that is
                    // not true leads to RealAuthActivity. Only true opens AuthMsgActivity.
                    if ((UserUtil.getUserInfo()?.isRealAuth) == true) {
                        startActivity(AuthMsgActivity::class.java)
                    }else{
                        startActivity(RealAuthActivity::class.java)
                    }
                }  else {
                    gotoLogin()
                }
            }
            R.id.rlMessage -> {
                if (UserUtil.isLogin()) {
                    startActivity(MessageActivity::class.java)
                }  else {
                    gotoLogin()
                }
            }
            R.id.rlOrder -> {
                if (UserUtil.isLogin()) {
                    startActivity(MyOrderActivity::class.java)
                }  else {
                    gotoLogin()
                }
            }
            R.id.rlSetting -> startActivity(SettingActivity::class.java)
            R.id.rlShare -> {
                if (UserUtil.isLogin()) {
                    startActivity(SharePreviewActivity::class.java)
                }  else {
                    gotoLogin()
                }
            }
            R.id.rlSpace -> {
                if (UserUtil.isLogin()) {
                    startActivity(MyCollectionFragmentAct::class.java)
                }  else {
                    gotoLogin()
                }
            }

            R.id.rl_erji_box -> {
                if (UserUtil.isLogin()) {
                    // This branch opens no activity class. It hands Urls.QUICK_TOKEN to
                    // SchemeUtils with the application, and rl_erji_box1 below does the same.
                    SchemeUtils.jumpPageByScheme(getApplication(), Urls.QUICK_TOKEN)
                }  else {
                    gotoLogin()
                }
            }


            R.id.rl_blind_box -> {
                if (UserUtil.isLogin()) {
                    startActivity(SellBlindListActivity::class.java)
                }  else {
                    gotoLogin()
                }
            }

            R.id.rl_synthesis -> {
                if (UserUtil.isLogin()) {
                    startActivity(SellSynthesisListActivity::class.java)
                }  else {
                    gotoLogin()
                }
            }

            R.id.rlSubscribe -> {
                if (UserUtil.isLogin()) {
                    startActivity(MySubscribeAct::class.java)
                }  else {
                    gotoLogin()
                }
            }
            R.id.rl_erji_box1 -> {
                if (UserUtil.isLogin()) {
                    SchemeUtils.jumpPageByScheme(getApplication(), Urls.QUICK_TOKEN)

                }  else {
                    gotoLogin()
                }
            }

        }
    }

    /**
     * Shared fallback for every gated branch. It only opens LoginActivity and does not keep the
     * page the user tried to reach.
     */
    private fun gotoLogin() {
        startActivity(LoginActivity::class.java)
    }

}
