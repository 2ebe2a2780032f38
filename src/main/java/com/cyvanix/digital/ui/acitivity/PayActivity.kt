/*
 * Runs an order-payment screen. It reads an order id and amount from the launching intent, lets
 * PayViewModel choose WeChat, Alipay or bank-card payment, and observes the view model's live data
 * to update the selection icons, the pay button and its title. When payEvent fires, toPay is
 * called with the current pid and card. The per-channel live events then pass the returned
 * parameters to IPayLogic or SecurePayService. The card comes from the view model's card list or
 * back from the card list or add-card screens, and each chosen card is written into the stored
 * user info. Success arrives from the bank SDK callback or from PayEvent posts on EventBus, and
 * paySuccess then opens MainActivity.
 */
package com.cyvanix.digital.ui.acitivity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.Observer

import com.cyvanix.digital.BR
import com.cyvanix.digital.R
import com.cyvanix.digital.Bean.BankCardBean
import com.cyvanix.digital.Event.DeleteBankCardEvent
import com.cyvanix.digital.Event.PayEvent
import com.cyvanix.digital.Frame.BaseBindingActivity
import com.cyvanix.digital.Utils.DavSetPermissionUtil
import com.cyvanix.digital.Utils.GsonUtils
import com.cyvanix.digital.Utils.ListUtil
import com.cyvanix.digital.Utils.LogUtils
import com.cyvanix.digital.Utils.ToastUtil
import com.cyvanix.digital.Utils.UserUtil
import com.cyvanix.digital.databinding.ActivityPayBinding
import com.cyvanix.digital.pay.service.IPayLogic
import com.cyvanix.digital.vieww.CenterPromptPopup
import com.cyvanix.digital.vm.PayViewModel
import com.lianlian.securepay.token.SecurePayService
import com.tbruyelle.rxpermissions2.RxPermissions

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayActivity : BaseBindingActivity<ActivityPayBinding, PayViewModel>() {
    /**
     * Extra keys and request codes shared with callers and the card screens; onActivityResult
     * handles both request codes the same way, reading the card from the S_SELECT_BANK extra.
     */
    companion object {
        const val S_PID = "pid"
        const val S_TOTAL_MONEY = "totalMoney"
        const val S_BANK_LIST_REQUEST_CODE = 1000
        const val S_BANK_ADD_REQUEST_CODE = 1001
        const val S_SELECT_BANK = "selectBank"
    }

    private var pid = ""

    private var totalMoney = 0.0

    /**
     * True once a default card is known or a card came back from a card screen; gotoBankList uses
     * it to choose between the card list and the add-card editor.
     */
    private var hasDefaultBankCard = false

    /**
     * Card handed to toPay; while it is null, a cancelled card screen resets the pay way to
     * S_PAY_NO.
     */
    private var bankCardBean: BankCardBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_pay
    }

    override fun getData(intent: Intent) {
        // extras must be present; a missing amount reads as 0.0 through getDouble's default.
        pid = intent.extras!!.getString(S_PID) ?: ""
        totalMoney = intent.extras!!.getDouble(S_TOTAL_MONEY)
    }

    override fun initBindingViews() {

        // The pay-way observer reads totalMoneyLiveData when building the button title, so the
        // amount is stored here before getPayWay runs.
        viewModel!!.totalMoneyLiveData.value = totalMoney

        binding!!.hnvHead.setHead("订单支付") {
            finish()
        }

        viewModel!!.getPayWay()

    }

    override fun initVariableId(): Int {
        return BR.payVm
    }

    override fun registerVmEvent() {
        // Each change redraws all three check icons, so at most one shows the selected drawable
        // and an unmatched value such as S_PAY_NO shows none; then the title is rebuilt, e.g.
        // S_PAY_WAY_BANK with 99.5 gives the bank label followed by ¥ 99.5.
        viewModel!!.payWayLiveData.observe(this, Observer {

            binding!!.ivWxSelected.setImageResource(
                if (it == null || it != PayViewModel.S_PAY_WAY_WX) R.mipmap.check_out
                else R.drawable.select_golden
            )

            binding!!.ivZfbSelected.setImageResource(
                if (it == null || it != PayViewModel.S_PAY_WAY_ZFB) R.mipmap.check_out
                else R.drawable.select_golden
            )

            binding!!.ivBankSelected.setImageResource(
                if (it == null || it != PayViewModel.S_PAY_WAY_BANK) R.mipmap.check_out
                else R.drawable.select_golden
            )

            viewModel!!.payTitleLiveData.value =
                when {
                    it != null && it == PayViewModel.S_PAY_WAY_WX -> "微信支付¥ ${viewModel!!.totalMoneyLiveData.value}"
                    it != null && it == PayViewModel.S_PAY_WAY_ZFB -> "支付宝支付¥ ${viewModel!!.totalMoneyLiveData.value}"
                    it != null && it == PayViewModel.S_PAY_WAY_BANK -> "银行卡支付¥ ${viewModel!!.totalMoneyLiveData.value}"
                    else -> "支付¥ ${viewModel!!.totalMoneyLiveData.value}"
                }

        })

        // The emitted value is ignored; only the pid from the intent and the current bankCardBean
        // are sent, so a bank payment uses whichever card is selected at that moment.
        viewModel!!.payEvent.observe(this, Observer {
            viewModel!!.toPay(pid, bankCardBean)
        })

        viewModel!!.zfbPayLiveEvent.observe(this, Observer {
            // A null or empty order string leaves Alipay unstarted.
            if (TextUtils.isEmpty(it)) {
                return@Observer
            }

            IPayLogic.getIntance(this).startAliPay(it)
        })

        viewModel!!.wxPayLiveEvent.observe(this, Observer {

            // Null WeChat parameters are only logged; otherwise the six fields go unchanged to
            // startWXPay.
            if (it != null) {
                LogUtils.info("支付613", "-jin-")
                val wxChatPay = IPayLogic.getIntance(this)
                wxChatPay.startWXPay(
                    it.appid, it.partnerid, it.prepayid, it.noncestr, it.timestamp, it.sign
                )
            } else {
                LogUtils.info("支付613", "Null")
            }

        })

        viewModel!!.closePageLiveData.observe(this, Observer {

            // Any non-null value ends the page with RESULT_OK so the caller learns the payment
            // closed.
            if (it != null) {
                setResult(RESULT_OK)
                finish()
            }
        })

        viewModel!!.bankPayLiveEvent.observe(this, Observer {
            // Without a gateway URL there is nothing to open, so no permission request is made.
            if (it == null || TextUtils.isEmpty(it.gateway_url)) {
                return@Observer
            }
            try {
                // RxPermissions emits true only when all three permissions are granted; otherwise
                // the settings prompt is shown instead of starting the bank SDK.
                RxPermissions(this)
                    .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                    )
                    .subscribe { aBoolean ->
                        if (aBoolean) {
                            // Only ret_code 0000 is a successful payment; any other result,
                            // including a missing or empty ret_code, stays on this page.
                            SecurePayService.securePay(this, it.gateway_url, 1, { jsonResult ->
                                val retCode = jsonResult.optString("ret_code")
                                Log.e("连连支付  ", "registerVmEvent: retCode= $retCode")
                                // not 0000 (e.g. LE1006: the payment was not completed), stay on this page
                                if (!TextUtils.equals(retCode, "0000")) {
                                    return@securePay
                                }
                                paySuccess()
                            }, false)
                        } else {
                            showPermissionPopup()
                        }
                    }
            } catch (e: Exception) {
                // Errors while setting up the request are only logged, and the payment does not
                // start.
                LogUtils.info("权限请求异常了===$e")
            }
        })

        viewModel!!.payBtnEnableLiveData.observe(this,
            Observer {
                binding!!.paySubmit.btnEnable(it)
            })

        viewModel!!.cardListLiveData.observe(this, Observer {
            // Only cards with isDefault == 1 count; if several are flagged, the first in list
            // order becomes the selected card.
            val defaultCardList = it.filter { card -> card.isDefault == 1 }

            if (!ListUtil.isListNull(defaultCardList)) {
                hasDefaultBankCard = true

                bankCardBean = defaultCardList[0]
                //替换默认银行卡
                val loginRsp = UserUtil.getUserInfo()!!
                loginRsp.bankCard = bankCardBean
                UserUtil.setUserInfo(GsonUtils.getJson(loginRsp))

                binding!!.tvBankNo.text = bankCardBean!!.bankNo
                binding!!.dtvBankCard.text = "选择其他银行卡"

            } else {
                // With no default card, the next card tap opens the add-card editor instead of the
                // list.
                hasDefaultBankCard = false

                binding!!.tvBankNo.text = "未选择银行卡"
                binding!!.dtvBankCard.text = "去绑定银行卡"
            }
        })

        // Card selection goes through the same permission request as bank payment before any card
        // screen opens.
        viewModel!!.selectBankCardEvent.observe(this, Observer { getPermission() })
    }

    private fun showPermissionPopup() {
        val centerPromptPopup = CenterPromptPopup(this)
        centerPromptPopup.setCancelVisibility(false)
            .setContent("银行卡支付需要同意读取文件，获取设备信息权限", "允许") {
                DavSetPermissionUtil.gotoPermission(activity)
            }

        // Guards against showing the same prompt twice if permission is denied repeatedly.
        if (!centerPromptPopup.isShowing) {
            centerPromptPopup.showPopupWindow()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both card screens return the picked card under S_SELECT_BANK; that card becomes the
        // selection, is saved as the user's card and switches the pay way to bank.
        if ((requestCode == S_BANK_LIST_REQUEST_CODE || requestCode == S_BANK_ADD_REQUEST_CODE)
            && resultCode == Activity.RESULT_OK
            && data != null
        ) {
            bankCardBean = data.getSerializableExtra(S_SELECT_BANK) as BankCardBean?

            hasDefaultBankCard = true

            binding!!.tvBankNo.text = bankCardBean!!.bankNo
            binding!!.dtvBankCard.text = "选择其他银行卡"

            //替换默认银行卡
            val loginRsp = UserUtil.getUserInfo()!!
            loginRsp.bankCard = bankCardBean
            UserUtil.setUserInfo(GsonUtils.getJson(loginRsp))

            viewModel!!.payWayLiveData.value = PayViewModel.S_PAY_WAY_BANK
        } else {
            // On cancel or missing data the pay way falls back to S_PAY_NO only when no card was
            // chosen earlier, so an existing card keeps bank payment selected.
            if (bankCardBean == null) {
                viewModel!!.payWayLiveData.value = PayViewModel.S_PAY_NO
            }
        }
    }

    private fun getPermission() {
        try {
            RxPermissions(this)
                .request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
                )
                .subscribe { aBoolean ->
                    if (aBoolean) {
                        gotoBankList()
                    } else {
                        ToastUtil.showCenterLongToast("银行卡支付需要同意权限")
                    }
                }
        } catch (e: Exception) {
            LogUtils.info("权限请求异常了===$e")
        }
    }

    private fun gotoBankList() {
        // A known card opens the list in select mode; otherwise the editor opens in card mode to
        // add one, and both screens report back through onActivityResult.
        if (hasDefaultBankCard) {
            val bundle = Bundle()
            bundle.putBoolean(BankCardListActivity.S_SELECT, true)
            startActivity(BankCardListActivity::class.java, bundle, S_BANK_LIST_REQUEST_CODE)
        } else {
            val bundle = Bundle()
            bundle.putInt(AddressAndCardEditorAct.S_TYPE, AddressAndCardEditorAct.S_TYPE_CARD)
            startActivity(AddressAndCardEditorAct::class.java, bundle, S_BANK_ADD_REQUEST_CODE)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PayEvent?) {
        // Alipay and WeChat results arrive as PayEvent posts; only these two message strings count
        // as success, and any other or null event is ignored.
        if (event != null && (
                    event.msg == "paySuccessAli"
                            || event.msg == "paySuccessWx")) {
            paySuccess()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeleteBankCardEvent) {

        // Deleting the currently chosen card clears it so toPay no longer receives it; deleting
        // any other card changes nothing here.
        if (event.bankId == bankCardBean?.id) {
            bankCardBean = null

            binding!!.tvBankNo.text = "未选择银行卡"
            binding!!.dtvBankCard.text = "选择其他银行卡"
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Reached from the bank SDK callback and from PayEvent posts; it opens MainActivity with
     * paramsType type_go_order but does not finish this page itself.
     */
    private fun paySuccess() {
        ToastUtil.showCenterShortToast("支付成功")

        val bundle = Bundle()
        bundle.putString("paramsType", "type_go_order")
        startActivity(MainActivity::class.java, bundle)
    }
}
