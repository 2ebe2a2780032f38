/*
 * Backs a share popup. Each button click becomes a one-shot event that the view turns into a
 * download, a link copy or a platform share, and cancel finishes the page. getQrImageUrl fetches
 * the QR code address into qrUrlLiveData, which the view observes to show the image.
 */
package com.cyvanix.digital.vm

import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.cyvanix.digital.App.Urls
import com.cyvanix.digital.Callback.NetRespCallBack
import com.cyvanix.digital.Frame.BaseViewModel
import com.cyvanix.digital.Frame.SingleLiveEvent
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.NetReqUtils

class ShareViewModel(application: Application) : BaseViewModel(application) {
    val downEvent = SingleLiveEvent<Boolean>()
    val shareCopyEvent = SingleLiveEvent<Boolean>()//复制连接
    val shareWbEvent = SingleLiveEvent<Boolean>()//微博分享
    val shareQqEvent = SingleLiveEvent<Boolean>()//qq分享
    val shareWxEvent = SingleLiveEvent<Boolean>()//wx分享
    val qrUrlLiveData = MutableLiveData<String>()

    override fun onSingleClick(view: View) {
        when (view.id) {
            R.id.pop_cancel -> {
                doFinish()
            }
            R.id.share_download -> {
                downEvent.call()
            }
            R.id.btn_share_copy -> {
                shareCopyEvent.call()
            }
            R.id.btn_share_wb -> {
                shareWbEvent.call()
            }
            R.id.btn_share_qq -> {
                shareQqEvent.call()
            }
            R.id.btn_share_wx -> {
                shareWxEvent.call()
            }

        }
    }


    fun getQrImageUrl() {
        // The loading dialog is shown with false here, while other screens pass true. preResponse
        // dismisses it before onSuccess runs.
        showLoadingDialog(false)
        NetReqUtils.getInstance().ReqGetAsyn(Urls.SHARE_QRcode, "分享二维码地址", object : NetRespCallBack<String>() {
            override fun onSuccess(code: Int, data: String) {
                // The value is published before the code check, so even a response whose code is
                // not 1 sets the URL and then closes the page.
                qrUrlLiveData.value = data
                if (code != 1) {//code不为1则关闭页面
                    doFinish()

                }

            }

            override fun preResponse() {
                dismissLoadingDialog()
            }
        })
    }
}
