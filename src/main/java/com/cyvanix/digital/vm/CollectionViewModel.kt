/*
 * Backs the collection screens. Each public fetch method builds a parameter map, sends it through
 * NetReqUtils, and posts the result into a LiveData or one-shot SingleLiveEvent that the screen
 * observes. Calls that show a loading dialog close it again in the callback's preResponse. The
 * transfer methods pass ids along: transferConfirm copies the receiver and product ids onto its
 * result for the popup observer. productGiveAway and transferBeing both report through
 * giveAwaySuccessEvent.
 */
package com.cyvanix.digital.vm

import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.cyvanix.digital.App.Urls
import com.cyvanix.digital.Bean.FavouriteResponse
import com.cyvanix.digital.Bean.GiveAwaySuccessBean
import com.cyvanix.digital.Bean.GiveAwayUserInfoBean
import com.cyvanix.digital.Bean.HallRsp
import com.cyvanix.digital.Bean.MyHallRsp
import com.cyvanix.digital.Bean.TransferConfirmBean
import com.cyvanix.digital.Callback.NetRespCallBack
import com.cyvanix.digital.Event.SwitchPageEvent
import com.cyvanix.digital.Frame.BaseViewModel
import com.cyvanix.digital.Frame.SingleLiveEvent
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.NetReqUtils
import com.cyvanix.digital.Utils.UserUtil
import com.cyvanix.digital.ui.acitivity.BuildingActivity
import com.cyvanix.digital.ui.acitivity.LoginActivity
import org.greenrobot.eventbus.EventBus

class CollectionViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Fired with call() after a successful give-away so the observer can reload.
     */
    val refreshEvent = SingleLiveEvent<Boolean>() //刷新
    /**
     * Carries the loadMore flag given to getCollectionListFold back to the screen.
     */
    val loadMoreEvent = SingleLiveEvent<Boolean>() //加载更多
    val myHallLiveData = MutableLiveData<List<MyHallRsp.DataBean>>()
    val hallListLiveData = MutableLiveData<List<HallRsp.DataBean>>()
    val collectionLiveData = MutableLiveData<List<FavouriteResponse.DataBean>>()

    /**
     * Set to null when the lookup fails with code 107, so observers must handle a null value.
     */
    val queryUserInfoLiveData = MutableLiveData<GiveAwayUserInfoBean>() //查询用户资料
    val showGiveAwaySubmitPopupEvent = SingleLiveEvent<TransferConfirmBean>()
    val giveAwaySuccessEvent = SingleLiveEvent<GiveAwaySuccessBean>()


    /**
     * The page numbers are fixed vals of 1, so getMyHall and getHallList always ask for the first
     * page. Only the size differs: 20 for my halls, 10 for the hall list.
     */
    private val myHallPageNum = 1
    private val myHallPageSize = 20

    private val hallListPageNum = 1
    private val hallListPageSize = 10


    /**
     * gtHome posts SwitchPageEvent(1) on the default EventBus and then finishes this screen.
     * Either create button opens LoginActivity when no user is logged in, otherwise
     * BuildingActivity.
     */
    override fun onSingleClick(view: View) {
        when (view.id) {
            R.id.gtHome -> {
                EventBus.getDefault().post(SwitchPageEvent(1))
                doFinish()
            }
            R.id.ivCreate, R.id.ivCreate2 -> {
                startActivity(if (!UserUtil.isLogin()) LoginActivity::class.java else BuildingActivity::class.java)
            }
            else -> {
            }
        }


    }


    /**
     * 藏品转赠
     * @param receiverId String
     * @param id String
     */
    fun productGiveAway(receiverId: String, id: String) {
        // The dialog opened here is closed in preResponse of the callback below.
        showLoadingDialog(true)
        val map: HashMap<String, Any> = HashMap()
        // The receiver is sent under the key doneeUserId, and the collection item under id.
        map["doneeUserId"] = receiverId
        map["id"] = id
        NetReqUtils.getInstance()
            .ReqPostAsyn(Urls.PRODUCT_FLOW, map, false, "藏品转赠",object : NetRespCallBack<GiveAwaySuccessBean>() {
                override fun preResponse() {
                    dismissLoadingDialog()
                }

                override fun onSuccess(code: Int, data: GiveAwaySuccessBean) {
                    // The success bean goes to the same event that transferBeing uses. The extra
                    // refreshEvent marks this path as a completed transfer that needs a reload.
                    giveAwaySuccessEvent.value = data
                    refreshEvent.call()
                }
            })
    }

    fun getMyHall() {
        // LinkedHashMap keeps the page and size parameters in insertion order.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["page"] = myHallPageNum
        map["size"] = myHallPageSize
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.MyHall_LIST, map, false, "我的藏馆列",
            object : NetRespCallBack<List<MyHallRsp.DataBean>>() {
                override fun onSuccess(code: Int, data: List<MyHallRsp.DataBean>) {
                    // The whole returned list replaces the previous value, with no appending.
                    myHallLiveData.value = data
                }
            })
    }


    fun getHallList() {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["page"] = hallListPageNum
        map["size"] = hallListPageSize
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.Hall_LIST, map, false, "展馆列表",
            object : NetRespCallBack<List<HallRsp.DataBean>>() {
                override fun onSuccess(code: Int, data: List<HallRsp.DataBean>) {
                    // The whole returned list replaces the previous value, with no appending.
                    hallListLiveData.value = data
                }
            })
    }



    /**
     * The parameter map stays empty, so loadMore never reaches the server. It only decides what
     * loadMoreEvent reports, and each result replaces collectionLiveData outright.
     */
    fun getCollectionListFold(loadMore: Boolean) {
        val map: MutableMap<String, Any> = LinkedHashMap()
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.favouriteFold, map, false, "藏品列表",
            object : NetRespCallBack<List<FavouriteResponse.DataBean>>() {
                override fun preResponse() {
                    // Posted in preResponse, so the flag is delivered before onSuccess sets the
                    // list.
                    loadMoreEvent.value = loadMore
                }
                override fun onSuccess(code: Int, data: List<FavouriteResponse.DataBean>) {
                    collectionLiveData.value = data
                }

                override fun onError(code: Int, msg: String?) {
                    super.onError(code, msg)
                }
            })
    }


    /**
     * 查询用户资料
     * @param phone String
     */
    fun queryUserInfo(phone: String) {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["mobile"] = phone
        showLoadingDialog(true)
        NetReqUtils.getInstance()
            .ReqGetAsynParams(
                Urls.QUERY_USER_INFO,
                map,
                false,
                "",
                object : NetRespCallBack<GiveAwayUserInfoBean>() {
                    override fun preResponse() {
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(code: Int, data: GiveAwayUserInfoBean) {
                        // Stores the phone that was searched on the bean's moblie field, so the
                        // observer gets it together with the profile.
                        data.moblie = phone
                        queryUserInfoLiveData.value = data
                    }

                    override fun onError(code: Int, msg: String?) {
                        // Code 107 skips the default error handling. It closes the dialog and
                        // posts null instead.
                        if (code == 107) {
                            dismissLoadingDialog()
                            queryUserInfoLiveData.value = null
                            return
                        }
                        // Every other code falls back to the base callback's error handling.
                        super.onError(code, msg)
                    }
                })
    }

    /**
     * 转赠确认
     * @param receiverId String
     */
    fun transferConfirm(receiverId: String, mobile: String, productId: String) {
        val map: HashMap<String, Any> = HashMap()
        // The product id is sent under the key collectId. The mobile argument is not put in the
        // request.
        map["receiverId"] = receiverId
        map["collectId"] = productId
        showLoadingDialog(true)
        NetReqUtils.getInstance()
            .ReqPostAsyn(Urls.TRANSFER_CONFIRM, map, false, "",
                object : NetRespCallBack<TransferConfirmBean>() {
                    override fun preResponse() {
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(code: Int, data: TransferConfirmBean) {
                        // Copies both ids onto the response, so the popup observer can run the
                        // next step without keeping them itself.
                        data.receiverId = receiverId
                        data.productId = productId
                        showGiveAwaySubmitPopupEvent.value = data
                    }
                })
    }

    /**
     * 转赠详情
     * @param id String
     */
    fun transferBeing(id: String) {
        val map: HashMap<String, Any> = HashMap()
        map["id"] = id
        showLoadingDialog(true)
        NetReqUtils.getInstance()
            .ReqPostAsyn(Urls.COLLECTION_TRANSFER_BEING, map, false, "",
                object : NetRespCallBack<GiveAwaySuccessBean>() {
                    override fun preResponse() {
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(code: Int, data: GiveAwaySuccessBean) {
                        // Unlike productGiveAway, this success does not fire refreshEvent.
                        giveAwaySuccessEvent.value = data
                    }

                    override fun onError(code: Int, msg: String?) {
                        super.onError(code, msg)
                        // After the default error handling, code 10001 reloads the folded
                        // collection list as a fresh load (loadMore false).
                        if (code == 10001) {
                            getCollectionListFold(false)
                        }
                    }
                })
    }

}
