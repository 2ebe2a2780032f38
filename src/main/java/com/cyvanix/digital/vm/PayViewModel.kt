/*
 * Drives a payment screen by holding the selected payment method, the amount and the title as
 * LiveData, and by turning clicks into method changes or one-shot events for the view. getPayWay
 * loads the server's method flags and then calls getCardList, whose success calls checkPayWay to
 * choose a default, so these three run in that order. toPay disables the pay button and builds the
 * prepay request. For a bank card it may instead open a BaoFoo H5 page and close this one. Each
 * prepay callback re-enables the button in preResponse and posts the parsed result to the event
 * for that method.
 */
package com.cyvanix.digital.vm

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.cyvanix.digital.App.Urls
import com.cyvanix.digital.Bean.BankCardBean
import com.cyvanix.digital.Bean.BankPayBean
import com.cyvanix.digital.Bean.PayRspWx
import com.cyvanix.digital.Bean.PayWayBean
import com.cyvanix.digital.Callback.NetRespCallBack
import com.cyvanix.digital.Frame.BaseViewModel
import com.cyvanix.digital.Frame.SingleLiveEvent
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.NetReqUtils
import com.cyvanix.digital.Utils.ToastUtil
import com.cyvanix.digital.ui.acitivity.CommonH5Activity

class PayViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Set to 0.0 in init and read as text in the BaoFoo URLs, so an amount of 12.5 becomes
     * "price=12.5".
     */
    val totalMoneyLiveData = MutableLiveData<Double>()
    val payWayLiveData = MutableLiveData<Int>()//当前选择的支付方式
    val payTitleLiveData = MutableLiveData<String>() //需要支付内容的标题
    /**
     * One-shot events: the view observes these and then either starts the payment SDK or opens the
     * card picker.
     */
    val payEvent = SingleLiveEvent<Boolean>()
    val checkPayWayLiveData = MutableLiveData<PayWayBean>()
    val zfbPayLiveEvent = SingleLiveEvent<String>()
    val wxPayLiveEvent = SingleLiveEvent<PayRspWx.DataBean>()
    val bankPayLiveEvent = SingleLiveEvent<BankPayBean>()
    val selectBankCardEvent = SingleLiveEvent<Boolean>()
    val payBtnEnableLiveData = MutableLiveData<Boolean>()
    val closePageLiveData = MutableLiveData<Boolean>()

    /**
     * These defaults apply until checkPayWay runs: the ZFB method is selected and the button is
     * enabled.
     */
    init {
        totalMoneyLiveData.value = 0.0
        payWayLiveData.value = S_PAY_WAY_ZFB
        payBtnEnableLiveData.value = true
    }

    /**
     * Row clicks only change payWayLiveData, and submitting only fires payEvent, so the view must
     * call toPay with its own order id and card.
     */
    override fun onSingleClick(view: View) {
        when (view.id) {
            R.id.goBack -> doFinish()
            R.id.rlLlPay -> payWayLiveData.value = S_PAY_WAY_BANK
            R.id.rlWxPay -> payWayLiveData.value = S_PAY_WAY_WX
            R.id.rlZfbWay -> payWayLiveData.value = S_PAY_WAY_ZFB
            R.id.dtvBankCard -> {
                selectBankCardEvent.call()
            }
            R.id.paySubmit -> payEvent.call() //去支付
        }
    }

    fun getPayWay() {
        showLoadingDialog(true)
        var jsonParams = ArrayMap<String, Any>().apply {
            put("type", "PAY_LIST")
        }
        NetReqUtils.getInstance().apply {
            // The loading dialog is dismissed in preResponse, and getCardList shows its own dialog
            // right after.
            ReqGetAsynParams(Urls.PAY_JSON, jsonParams, false, "版本", object : NetRespCallBack<PayWayBean>() {
                override fun onSuccess(code: Int, data: PayWayBean) {
                    // This must be set before getCardList, because checkPayWay dereferences it
                    // with !! when the card list arrives.
                    checkPayWayLiveData.value = data
                    getCardList()
                }

                override fun preResponse() {
                    dismissLoadingDialog()
                }
            })
        }
    }


    fun toPay(pid: String, bankBean: BankCardBean?) {
        // The button is disabled here. Each early return and each callback's preResponse turns it
        // back on, but the BaoFoo branches close the page instead.
        payBtnEnableLiveData.value = false
        val jsonMap = LinkedHashMap<String, Any>()
        // The numeric method constant is sent as the provider, for example 4 for a bank card.
        jsonMap["provider"] = payWayLiveData.value!!
        jsonMap["_id"] = pid
        jsonMap["flagChnl"] = 0
        if (payWayLiveData.value == S_PAY_WAY_BANK) {
            if (bankBean == null) {
                ToastUtil.showCenterShortToast("请选择支付的银行卡")
                payBtnEnableLiveData.value = true
                return
            }
            try {
                if (bankBean.protocolChannelList != null && bankBean.protocolChannelList.size > 0) {
                    // The first channel that matches one of these rules decides the path. A
                    // LianLianPay channel with no contractNo stops the loop, and the code falls
                    // through to a normal prepay request with bankId.
                    for (bankBean in bankBean.protocolChannelList) {
                        if (bankBean.channel.equals("LianLianPay") && TextUtils.isEmpty(bankBean.contractNo)) {//连连支付 无合同号，去签约
                            break
                        }
                        // A BaoFoo channel with no contract number opens the verification page.
                        // For example, an amount of 0.0 and an id of A1 give "?price=0.0&id=A1".
                        if (bankBean.channel.equals("BaoFoo") && TextUtils.isEmpty(bankBean.contractNo)) {//宝付支付 无合同号，去签约
                            val bundle = Bundle()
                            bundle.putString("url", Urls.BAOFU_VERI_URL+"?price="+totalMoneyLiveData.value.toString()+"&id="+pid)
                            bundle.putString("title", "宝付支付验证")
                            startActivity(CommonH5Activity::class.java, bundle)
                            closePageLiveData.value = true

                            return
                        }
                        // A BaoFoo channel that has a contract number opens the pay page with the
                        // same query instead.
                        if (bankBean.channel.equals("BaoFoo") && !TextUtils.isEmpty(bankBean.contractNo)) {//宝付支付 有合同号，去支付
                            val bundle2 = Bundle()
                            bundle2.putString("url", Urls.BAOFU_PAY_URL+"?price="+totalMoneyLiveData.value.toString()+"&id="+pid)
                            bundle2.putString("title", "宝付支付验证")
                            startActivity(CommonH5Activity::class.java, bundle2)
                            closePageLiveData.value = true
                            return
                        }
                    }
                }


            } catch (e: Exception) {

            }

            // This is reached only when no BaoFoo channel caused a redirect, so the server gets
            // the card id for the prepay request.
            jsonMap["bankId"] = bankBean.id
        } else if (payWayLiveData.value == S_PAY_NO) {
            ToastUtil.showCenterShortToast("请选择支付方式")
            payBtnEnableLiveData.value = true
            return
        }
        NetReqUtils.getInstance().apply {
            // The callback type is chosen from the current method, so the response is parsed into
            // the bean that the matching event carries.
            ReqPostAsyn(Urls.appPrePay, jsonMap, false, "支付订单", when (payWayLiveData.value) {
                S_PAY_WAY_ZFB -> {
                    object : NetRespCallBack<String>() {
                        override fun onSuccess(code: Int, data: String) {
                            zfbPayLiveEvent.value = data
                        }

                        override fun preResponse() {
                            payBtnEnableLiveData.value = true
                        }

                    }
                }
                S_PAY_WAY_WX -> {
                    object : NetRespCallBack<PayRspWx.DataBean>() {
                        override fun onSuccess(code: Int, data: PayRspWx.DataBean) {
                            wxPayLiveEvent.value = data
                        }

                        override fun preResponse() {
                            payBtnEnableLiveData.value = true
                        }

                    }
                }
                S_PAY_WAY_BANK -> {
                    object : NetRespCallBack<BankPayBean>() {
                        override fun onSuccess(code: Int, data: BankPayBean) {
                            bankPayLiveEvent.value = data
                        }

                        override fun preResponse() {
                            payBtnEnableLiveData.value = true
                        }

                    }
                }
                else -> {

                }
            } as okhttp3.Callback)
        }

    }

    /**
     * This stays empty until getCardList succeeds, and it is replaced in full on each load.
     */
    var cardListLiveData = MutableLiveData<List<BankCardBean>>()

    fun getCardList() {
        showLoadingDialog(true)
        NetReqUtils.getInstance()
            .ReqPostAsyn(Urls.BANK_CARD_LIST, null, false, "银行卡列表", object : NetRespCallBack<List<BankCardBean>>() {
                override fun onSuccess(code: Int, data: List<BankCardBean>) {
                    cardListLiveData.value = data
                    //拿到银行卡列表后再设置默认支付方式: 优先支付宝，其次微信，最后银行卡
                    checkPayWay()
                }

                override fun preResponse() {
                    dismissLoadingDialog()
                }
            })

    }

    /**
     * The first flag equal to 1 wins, in the order alipay, wxpay, bankpay. If no flag is 1, the
     * current selection stays as it is.
     */
    fun checkPayWay() {
        if (checkPayWayLiveData.value!!.alipay == 1) {
            payWayLiveData.value = S_PAY_WAY_ZFB
        } else if (checkPayWayLiveData.value!!.wxpay == 1) {
            payWayLiveData.value = S_PAY_WAY_WX
        } else if (checkPayWayLiveData.value!!.bankpay == 1) {
            payWayLiveData.value = S_PAY_WAY_BANK
        }
    }


    companion object {
        val S_PAY_WAY_ZFB = 1
        val S_PAY_WAY_WX = 2
        val S_PAY_WAY_BANK = 4
        val S_PAY_NO = -1

    }
}
