/*
 * Wraps the blind-box requests. Each public method shows a loading dialog, sends a GET through
 * NetReqUtils with its own query arguments, and publishes the parsed result to one LiveData field
 * that screens observe. The two list methods post a page's records on success and null on error,
 * so an observer can tell a failed page from new rows. The open and detail calls post only on
 * success. The dialog is closed in the callbacks: through preResponse, and in most methods again
 * in onSuccess.
 */
package com.cyvanix.digital.ui.acitivity.blind

import android.app.Application
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.cyvanix.digital.App.Urls
import com.cyvanix.digital.Callback.NetRespCallBack
import com.cyvanix.digital.Frame.BaseViewModel
import com.cyvanix.digital.Utils.NetReqUtils
import com.cyvanix.digital.ui.acitivity.blind.bean.BliendDetailRsp
import com.cyvanix.digital.ui.acitivity.blind.bean.BlindOpenResultRsp
import com.cyvanix.digital.ui.acitivity.blind.bean.BlindProductBean
import com.cyvanix.digital.ui.acitivity.blind.bean.BlindProductDataRsp

import java.util.HashMap

class BlindViewModel constructor(application: Application) : BaseViewModel(application) {
    //列表数据
    var blindListLiveData = MutableLiveData<List<BlindProductBean>>()

    //列表数据
    var myBlindListLiveData = MutableLiveData<List<BlindProductBean>>()

    //盲盒详情
    var bliendDetailLiveData = MutableLiveData<BliendDetailRsp.DataBean>()

    //开启盲盒结果
    var bliendOpenResultLiveData = MutableLiveData<BlindOpenResultRsp>()

    override fun onSingleClick(view: View) {
        super.onSingleClick(view)

    }

    //获取盲盒列表
    fun getBlindListData(pageNum: Int) {
        showLoadingDialog(true)
        var args = mutableMapOf<String, Any>()
        args.put("page", pageNum)
        args.put("size", 20)
        NetReqUtils.getInstance().ReqGetAsynParams(
            Urls.LIST_BLIND,
            args,
            false,
            "盲盒列表",
            object : NetRespCallBack<BlindProductDataRsp>() {
                override fun onSuccess(code: Int, data: BlindProductDataRsp) {
                    dismissLoadingDialog()
                    blindListLiveData.value = data.records
                }

                override fun preResponse() {
                    dismissLoadingDialog()
                }

                override fun onError(code: Int, msg: String?) {
                    super.onError(code, msg)
                    // null: the observer ends the refresh / load-more indicator and keeps the rows
                    blindListLiveData.value = null
                }
            })
    }

    fun getMyBlindListData(pageNum: Int) {
        showLoadingDialog(true)
        var args = mutableMapOf<String, Any>()
        args.put("pageNum", pageNum)
        args.put("pageSize", 10)
        NetReqUtils.getInstance().ReqGetAsynParams(
            Urls.MY_BLIND,
            args,
            false,
            "我的盲盒",
            object : NetRespCallBack<BlindProductDataRsp>() {
                // Unlike the other success callbacks, this one leaves closing the loading dialog
                // to preResponse.
                override fun onSuccess(code: Int, data: BlindProductDataRsp) {
                    myBlindListLiveData.value = data.records
                }

                override fun preResponse() {
                    dismissLoadingDialog()
                }

                override fun onError(code: Int, msg: String?) {
                    super.onError(code, msg)
                    // Null lets MySellBlindListActivity stop its refresh or load-more indicator
                    // without touching its rows or advancing its page number.
                    myBlindListLiveData.value = null
                }
            })
    }

    //开启盲盒
    fun openBlind(blindBoxId: Int) {
        showLoadingDialog(true)
        var args = HashMap<String, Any>()
        // The caller's id goes out under the blindBoxRecordId key; MySellBlindListActivity passes
        // a row's id here.
        args.put("blindBoxRecordId", blindBoxId)
        NetReqUtils.getInstance().ReqGetAsynParams(
            Urls.OPEN_BLIND,
            args,
            false,
            "开启盲盒",
            object : NetRespCallBack<BlindOpenResultRsp>() {
                // With no onError override, a failed open leaves bliendOpenResultLiveData
                // unchanged, so no result dialog appears.
                override fun onSuccess(code: Int, data: BlindOpenResultRsp) {
                    dismissLoadingDialog()
                    bliendOpenResultLiveData.value = data

                }

                override fun preResponse() {
                    dismissLoadingDialog()
                }
            })
    }

    //盲盒详情
    fun getBlindDetail(blindBoxId: Int) {
        showLoadingDialog(true)
        var args = HashMap<String, Any>()
        args.put("blindBoxId", blindBoxId)
        NetReqUtils.getInstance().ReqGetAsynParams(
            Urls.DETAIL_BLIND,
            args,
            false,
            "盲盒详情",
            object : NetRespCallBack<BliendDetailRsp.DataBean?>() {
                override fun onSuccess(code: Int, data: BliendDetailRsp.DataBean?) {
                    dismissLoadingDialog()
                    bliendDetailLiveData.value = data

                }

                override fun preResponse() {
                    dismissLoadingDialog()
                }
            })
    }


}
