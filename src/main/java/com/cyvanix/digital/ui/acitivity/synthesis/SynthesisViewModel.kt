/*
 * Holds the state for the synthesis screens: each public method sends one asynchronous request
 * through NetReqUtils and publishes the parsed result to its own MutableLiveData, which the
 * activities observe. Most methods show a loading dialog first and close it from the callback.
 * Material selection is the one multi-step flow. getMaterialCollectIds calls getCollectionList
 * once per material, each call suspending until its response arrives, and the results collect in
 * the shared materialMap before mapLiveData is set a single time.
 */
package com.cyvanix.digital.ui.acitivity.synthesis

import android.app.Application
import android.util.ArrayMap
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.cyvanix.digital.App.Urls
import com.cyvanix.digital.Bean.FavouriteResponse
import com.cyvanix.digital.Bean.ProductListRsp
import com.cyvanix.digital.Callback.NetRespCallBack
import com.cyvanix.digital.Frame.BaseViewModel
import com.cyvanix.digital.Utils.NetReqUtils
import com.cyvanix.digital.ui.acitivity.blind.bean.BlindOpenResultRsp
import com.cyvanix.digital.ui.acitivity.synthesis.bean.MySynthesProductBean
import com.cyvanix.digital.ui.acitivity.synthesis.bean.MySynthesProductDataRsp
import com.cyvanix.digital.ui.acitivity.synthesis.bean.SynthesDetailRsp
import com.cyvanix.digital.ui.acitivity.synthesis.bean.SynthesProductBean
import com.cyvanix.digital.ui.acitivity.synthesis.bean.SynthesProductDataRsp
import java.util.Collections
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class SynthesisViewModel(application: Application) : BaseViewModel(application) {

    var synthesListLiveData = MutableLiveData<List<SynthesProductBean>>()
    var mySynthesListLiveData = MutableLiveData<List<MySynthesProductBean>>()
    var synthesDetailLiveData = MutableLiveData<SynthesDetailRsp.DataBean>()
    /**
     * Filled by the same detail request as synthesDetailLiveData, but kept separate so observers
     * can tell a reload apart from the first load.
     */
    var reloadDetailLiveData = MutableLiveData<SynthesDetailRsp.DataBean>()
    var synthesOpenResultLiveData = MutableLiveData<BlindOpenResultRsp>()
    var favouriteResponseLiveData = MutableLiveData<List<FavouriteResponse.DataBean>>()
    var mapLiveData = MutableLiveData<MutableMap<String, List<String>>>()//材料与所选藏品ID的对应关系
    var productStatusLiveData = MutableLiveData<Int>()

    /**
     * Shared by getMaterialCollectIds and getCollectionList, and cleared at the start of every
     * getMaterialCollectIds call. Because this same instance is handed to mapLiveData, a later
     * clear also empties the map that observers already received.
     */
    val materialMap: MutableMap<String, List<String>> = HashMap()

    override fun onSingleClick(view: View) {
        super.onSingleClick(view)
    }

    //获取合成列表
    fun getSynthesListData(pageNum: Int) {
        // Both preResponse and onSuccess dismiss this dialog, so a successful response passes
        // through the dismissal twice.
        showLoadingDialog(true)
        val map = mutableMapOf<String, Any>().apply {
            put("page", pageNum)
            // This endpoint pages with "page"/"size" at 10 rows, while the my-synthesis list uses
            // "pageNum"/"pageSize" at 20.
            put("size", 10)
        }
        NetReqUtils.getInstance().ReqGetAsynParams(
                Urls.LIST_SYNTHES, map, false, "合成列表",
                object : NetRespCallBack<SynthesProductDataRsp>() {
                    override fun onSuccess(code: Int, data: SynthesProductDataRsp) {
                        dismissLoadingDialog()
                        // Posts only the records of the requested page; the observer decides how
                        // pages combine.
                        synthesListLiveData.value = data.records
                    }

                    override fun preResponse() {
                        dismissLoadingDialog()
                    }

                    override fun onError(code: Int, msg: String?) {
                        super.onError(code, msg)
                        // null: the observer ends the refresh / load-more indicator and keeps the rows
                        synthesListLiveData.value = null
                    }
                })
    }

    //获取我的合成列表
    fun getMySynthesListData(pageNum: Int) {
        showLoadingDialog(true)
        val map = mutableMapOf<String, Any>().apply {
            put("pageNum", pageNum)
            put("pageSize", 20)
        }
        NetReqUtils.getInstance().ReqGetAsynParams(
                Urls.MY_SYNTHES, map, false, "我的合成",
                object : NetRespCallBack<MySynthesProductDataRsp>() {
                    override fun onSuccess(code: Int, data: MySynthesProductDataRsp) {
                        // Unlike the other lists, the dialog here is closed only by preResponse.
                        mySynthesListLiveData.value = data.records
                    }

                    override fun preResponse() {
                        dismissLoadingDialog()
                    }

                    override fun onError(code: Int, msg: String?) {
                        super.onError(code, msg)
                        mySynthesListLiveData.value = null
                    }
                })
    }

    //开始合成
    fun openSynthes(id: Int, collectIdList: List<String>) {
        showLoadingDialog(true)
        // The request is sent inside apply, so `this` is the parameter map itself. The map carries
        // the selected collection ids and the synthesis id.
        HashMap<String, Any>().apply {
            this["collectIdList"] = collectIdList
            this["id"] = id
            NetReqUtils.getInstance().ReqPostAsyn(
                    Urls.OPEN_SYNTHES,
                    this, false, "开始合成",
                    object : NetRespCallBack<BlindOpenResultRsp>() {
                        // There is no onError override, so a failed request leaves
                        // synthesOpenResultLiveData unchanged and observers receive nothing.
                        override fun onSuccess(code: Int, data: BlindOpenResultRsp) {
                            dismissLoadingDialog()
                            synthesOpenResultLiveData.value = data
                        }

                        override fun preResponse() {
                            dismissLoadingDialog()
                        }
                    })
        }
    }

    //合成详情
    fun getSynthesDetail(synthesId: Int) {
        showLoadingDialog(true)
        val map = HashMap<String, Any>().apply {
            put("synthesisId", synthesId)
        }
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.DETAIL_SYNTHES,
                map, false, "合成详情", object : NetRespCallBack<SynthesDetailRsp.DataBean?>() {
            // The response type is nullable, so an empty body is posted as null to
            // synthesDetailLiveData.
            override fun onSuccess(code: Int, data: SynthesDetailRsp.DataBean?) {
                dismissLoadingDialog()
                synthesDetailLiveData.value = data
            }

            override fun preResponse() {
                dismissLoadingDialog()
            }
        })
    }


    //重新获取合成详情
    fun reloadDetail(synthesId: Int) {
        showLoadingDialog(true)
        val map = HashMap<String, Any>().apply {
            put("synthesisId", synthesId)
        }
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.DETAIL_SYNTHES,
                map, false, "合成详情", object : NetRespCallBack<SynthesDetailRsp.DataBean?>() {
            // The request is the same as in getSynthesDetail; only the destination LiveData
            // differs.
            override fun onSuccess(code: Int, data: SynthesDetailRsp.DataBean?) {
                dismissLoadingDialog()
                reloadDetailLiveData.value = data
            }

            override fun preResponse() {
                dismissLoadingDialog()
            }
        })
    }

    //合成 任意材料 藏品列表
    fun getAnyMaterialList(pageSize: Int) {
        val map = ArrayMap<String, Any>().apply {
            put("pageSize", pageSize)
            put("page", 1) //第一页 因为穿过来的size参数就是最大size
        }
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.favourite, map, false, "合成-任意材料-藏品列表",
                object : NetRespCallBack<FavouriteResponse?>() {
                    // No loading dialog is opened for this request, although preResponse still
                    // calls dismissLoadingDialog.
                    override fun onSuccess(code: Int, data: FavouriteResponse?) {
                        favouriteResponseLiveData.value = data!!.records
                    }

                    override fun preResponse() {
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * Fills materialMap with the collection ids chosen for every material, then publishes it once.
     * The loop runs inside the activity's lifecycleScope, and because getCollectionList suspends
     * until its callback resumes it, the requests go out one after another, not in parallel. If
     * the scope is cancelled before the loop ends, mapLiveData is not set.
     */
    fun getMaterialCollectIds(activity: SynthesisDetailActivity, materialsList: List<SynthesDetailRsp.DataBean.EntitiesBean>) {
        materialMap.clear()
        // 依次获取每种材料的藏品，全部完成后再通知
        activity.lifecycleScope.launch {
            for (item in materialsList)
                getCollectionList(item, false)
            // Set once, after every material's request has answered. Observers receive the
            // materialMap instance itself.
            mapLiveData.value = materialMap
        }
    }

    /**
     * Suspends until this material's list arrives. The chosen ids are then stored under productId
     * in materialMap, and the call resumes with that same shared map (a failed request resumes it
     * without an entry). Only the first 100 records of page 1 are considered.
     */
    suspend fun getCollectionList(item: SynthesDetailRsp.DataBean.EntitiesBean?, loadMore: Boolean) =
            suspendCoroutine<MutableMap<String, List<String>>> {
                val map = ArrayMap<String, Any>().apply {
                    // productId is sent only when item is non-null; without it the request has no
                    // material filter.
                    item?.run { put("productId", productId) }
                    put("pageSize", 100)
                    put("page", 1)
                }
                NetReqUtils.getInstance().ReqGetAsynParams(Urls.favourite, map, false, "合成-材料选择列表",
                        object : NetRespCallBack<FavouriteResponse?>() {
                            override fun onSuccess(code: Int, data: FavouriteResponse?) {
                                // 对服务端重新排序 确定前几位
                                val total = item!!.total
                                // Sorts the records in place, ascending by collectNum, so the
                                // lowest numbers are taken first. For example, collectNum values
                                // [5, 2, 9] become [2, 5, 9].
                                Collections.sort(data!!.records, object : Comparator<FavouriteResponse.DataBean?> {
                                    override fun compare(o1: FavouriteResponse.DataBean?, o2: FavouriteResponse.DataBean?): Int {
                                        return o1!!.collectNum - o2!!.collectNum
                                    }
                                })
                                val collectIds = mutableListOf<String>()
                                // The breaker label lets the return at the index check leave the
                                // whole forEachIndexed, so at most `total` ids are collected. If
                                // fewer records arrive, every one is taken, and a total of 0
                                // yields an empty list. With the sorted example and total 2, the
                                // ids of the records with collectNum 2 and 5 are kept.
                                kotlin.run breaker@{
                                    data.records.forEachIndexed { index, dataBean ->
                                        if (index == total) return@breaker
                                        collectIds.add(dataBean._id)
                                    }
                                }
                                // Keyed by productId, so two materials sharing a productId keep
                                // only the later list.
                                materialMap[item.productId] = collectIds
                                // Resumes the suspended loop in getMaterialCollectIds, which then
                                // requests the next material.
                                it.resume(materialMap)
                            }

                            override fun onError(code: Int, msg: String?) {
                                super.onError(code, msg)
                                // 失败也继续，mapLiveData 的观察者结束等待
                                it.resume(materialMap)
                            }
                        })
            }

    //根据productID 获取商品是否可以合成
    fun getDetailForStatus(productId: String) {
        showLoadingDialog(true)
        // The product is looked up by its "_id", and only its flag is used.
        val map = ArrayMap<String, Any>().apply {
            put("_id", productId)
        }
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.ProductDetail, map, false, "商品详情",
                object : NetRespCallBack<ProductListRsp.ProductBean?>() {
                    override fun onSuccess(code: Int, data: ProductListRsp.ProductBean?) {
                        dismissLoadingDialog()
                        // flag is published unchanged to productStatusLiveData. A null response body
                        // throws here.
                        productStatusLiveData.value = data!!.flag
                    }

                    override fun preResponse() {
                        dismissLoadingDialog()
                    }
                })
    }
}
