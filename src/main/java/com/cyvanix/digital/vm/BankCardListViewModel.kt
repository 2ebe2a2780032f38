/*
 * Backs the bank card list screen: it loads the cards, deletes a card and sets a default card.
 * deleteBank reports the deleted id through delCardEvent. When the removed card was the default
 * and a replacement id is given, it then calls setDefaultCard, whose success reloads the whole
 * list through getCardList. Each request shows a loading dialog that its preResponse dismisses.
 */
package com.cyvanix.digital.vm

import android.app.Application
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.cyvanix.digital.App.Urls
import com.cyvanix.digital.Bean.BankCardBean
import com.cyvanix.digital.Callback.NetRespCallBack
import com.cyvanix.digital.Frame.BaseViewModel
import com.cyvanix.digital.Frame.SingleLiveEvent
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.NetReqUtils

class BankCardListViewModel(application: Application) : BaseViewModel(application) {
    val addCardEvent=SingleLiveEvent<Boolean>()
    val delCardEvent=SingleLiveEvent<String>()
    /**
     * Replaced as a whole on each successful fetch; a failed fetch leaves the previous list in
     * place.
     */
    var cardListLiveData = MutableLiveData<List<BankCardBean>>()

    override fun onSingleClick(view: View) {
        when (view.id) {
            R.id.goBack -> {
                doFinish()
            }
            R.id.addBankCard->{
                addCardEvent.call()
            }
        }
    }

    fun getCardList() {
        showLoadingDialog(true)
        NetReqUtils.getInstance().ReqPostAsyn(Urls.BANK_CARD_LIST, null, false,"银行卡列表", object : NetRespCallBack<List<BankCardBean>>() {
            override fun onSuccess(code: Int, data: List<BankCardBean>) {
                cardListLiveData.value=data
            }
            override fun preResponse() {
                dismissLoadingDialog()
            }
        })
    }

    /**
     * isDefault == 1 marks the removed card as the default. defId names the card to promote in
     * that case, and an empty defId skips promotion.
     */
    fun deleteBank(bankId: String,  isDefault:Int,  defId: String) {
        showLoadingDialog(true)
        val params = mutableMapOf<String, Any>()
        params["id"] = bankId
        NetReqUtils.getInstance().ReqPostAsyn(Urls.DELETE_BANK_CARD, params, false,"删除银行卡", object : NetRespCallBack<String>() {
            override fun onSuccess(code: Int, data: String) {
                // The screen gets the id so it can drop that row locally; a full reload happens
                // only when a new default is set.
                delCardEvent.value=bankId

                if (isDefault==1){//删除的是默认卡
                    if (!TextUtils.isEmpty(defId))
                        setDefaultCard(defId)
                }

            }
            override fun preResponse() {
                dismissLoadingDialog()
            }
        })
    }


    /**
     * After a default change the list is fetched again, so the shown default flags come from the
     * server.
     */
    fun setDefaultCard( id: String) {
        showLoadingDialog(true)
        val params = mutableMapOf<String, Any>()
        params["id"] = id
        NetReqUtils.getInstance().ReqPostAsyn(Urls.DEFALUT_BANK_CARD, params, false,"删除银行卡", object : NetRespCallBack<String>() {
            override fun onSuccess(code: Int, data: String) {
                getCardList()
            }
            override fun preResponse() {
                dismissLoadingDialog()
            }
        })
    }
}
