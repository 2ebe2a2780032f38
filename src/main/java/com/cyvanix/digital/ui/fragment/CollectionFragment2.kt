/*
 * Shows the user's collection as a two-column grid with pull-to-refresh, and runs the give-away
 * flow for its items. Loads start through viewModel.getCollectionListFold(false) at setup when a
 * token is stored, on refreshEvent, and on login or product-refresh EventBus events. Results
 * arrive through collectionLiveData and fill `collections`, which the adapter holds by reference.
 * Item taps go to a fold dialog, a transfer-in-progress query or the detail screen. The give-away
 * popups pass user input to the viewModel and show its answers, and setToolBar fades a second
 * header in as the app bar collapses.
 */
package com.cyvanix.digital.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvanix.digital.Adapter.CollectionAdapter
import com.cyvanix.digital.Adapter.ExhibitionCreatAdapter2
import com.cyvanix.digital.App.App
import com.cyvanix.digital.App.Constants
import com.cyvanix.digital.BR
import com.cyvanix.digital.Bean.FavouriteResponse
import com.cyvanix.digital.Bean.HallRsp
import com.cyvanix.digital.Bean.MyHallRsp
import com.cyvanix.digital.Event.HallEvent
import com.cyvanix.digital.Event.LoginEvent
import com.cyvanix.digital.Event.RefreshProductEvent
import com.cyvanix.digital.Frame.BaseBindingFragment
import com.cyvanix.digital.Interface.BaseItemClickListener
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.ColorUtil
import com.cyvanix.digital.Utils.ListUtil
import com.cyvanix.digital.Utils.LogUtils
import com.cyvanix.digital.Utils.SpUtils
import com.cyvanix.digital.Utils.ToastUtil
import com.cyvanix.digital.View.CMMGridItemDecoration
import com.cyvanix.digital.View.CollectFlowDialog
import com.cyvanix.digital.databinding.FragmentCollection2Binding
import com.cyvanix.digital.ui.View.GiveAwayPopup
import com.cyvanix.digital.ui.View.GiveAwaySubmitPopup
import com.cyvanix.digital.ui.acitivity.CollectionDetailAct
import com.cyvanix.digital.ui.acitivity.u3d.UnityShowActivity
import com.cyvanix.digital.vm.CollectionViewModel
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectionFragment2 :
    BaseBindingFragment<FragmentCollection2Binding, CollectionViewModel>() {

    /**
     * The same list instance is handed to CollectionAdapter, so whatever is added or cleared here
     * is what the grid shows; each change must be followed by notifyDataSetChanged.
     */
    private val collections = mutableListOf<FavouriteResponse.DataBean>()

    private val myHalls = mutableListOf<MyHallRsp.DataBean>()

    /**
     * Built on first use in showGiveAwayPop; requireContext throws if the fragment is detached at
     * that moment. Its callbacks only forward to the viewModel, and lookup results come back
     * through queryUserInfoLiveData.
     */
    private val mGiveAwayPopup: GiveAwayPopup by lazy {
        GiveAwayPopup(requireContext(),
            object : GiveAwayPopup.GiveAwayListener {
                override fun onSubmit(userId:String,mobile:String,productId:String) {
                    viewModel!!.transferConfirm(userId,mobile,productId)
                }

                override fun findUserByPhone(phone: String) {
                    viewModel!!.queryUserInfo(phone)
                }
            })
    }
    /**
     * 提交转赠码弹窗
     */
    private val mGiveAwaySubmitPopup: GiveAwaySubmitPopup by lazy {
        // Its submit callback sends the chosen receiver and product to productGiveAway; the
        // outcome returns through giveAwaySuccessEvent and is shown in this same popup.
        GiveAwaySubmitPopup(
            requireContext()
        ) { giveAwayBean -> //提交转赠
            viewModel!!.productGiveAway(
                giveAwayBean.receiverId,
                giveAwayBean.productId
            )
        }
    }

    private val mCollectionAdapter: CollectionAdapter by lazy {
        CollectionAdapter(
            R.layout.item_collection_2, collections, false
        ).apply {
            setOnItemClickListener(object : BaseItemClickListener() {
                override fun onItemSingleClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    // An entry whose foldNum is above 1, say 3, stands for several folded items
                    // and opens a dialog for its productId; foldNum 1 or 0 takes the single-item
                    // branch, which uses _id instead.
                    if (collections[position].foldNum > 1) {//折叠功能
                        // activity!! throws if the fragment has been detached when the tap
                        // arrives.
                        val dialog = CollectFlowDialog(activity!!, object :
                            CollectFlowDialog.ClickListener {
                            // The dialog reports the item picked inside it, and that id starts the
                            // give-away popup.
                            override fun dismiss(productId: String) {
                                showGiveAwayPop(productId)
                            }
                        })
                        dialog.setData(
                            activity,
                            collections[position].productId,
                            collections[position].title,
                            false, object : CollectFlowDialog.LoadCallback {
                                override fun start() {
                                    showLoadingDialog(true)
                                }

                                override fun end() {
                                    dismissLoadingDialog()
                                    // The dialog is shown only once its first load ends (a
                                    // failed load shows it empty, to pull and retry).
                                    dialog.show()
                                }
                            })
                    } else {//不折叠功能
                        // An item already being transferred does not open details; the viewModel
                        // is asked about that transfer by the item's _id.
                        if (TextUtils.equals(collections[position].collectStatus, Constants.COLLECTION_STATE_TRANSFERRING))
                            viewModel!!.transferBeing(collections[position]._id) //转赠中
                        else {
                            // The detail screen gets the item's _id under the "productId" key,
                            // plus its flow and isFlowTime flags.
                            val intent = Intent(
                                view!!.context,
                                CollectionDetailAct::class.java
                            )
                            val b =
                                Bundle()
                            b.putString(
                                "productId",
                                collections[position]._id
                            )
                            b.putBoolean(
                                "flow",
                                collections[position].isFlow
                            )
                            b.putBoolean(
                                "isFlowTime",
                                collections[position].isFlowTime
                            )
                            intent.putExtras(b)
                            view.context.startActivity(intent)
                        }
                    }
                }
            })

            // Only views registered here reach the child click listener below.
            addChildClickViewIds(R.id.tvGiveAway)

            setOnItemChildClickListener(object : BaseItemClickListener() {
                override fun onItemChildSingleClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    // A give-away tap on an item already in transfer queries that transfer rather
                    // than starting a new one.
                    if (TextUtils.equals(collections[position].collectStatus, Constants.COLLECTION_STATE_TRANSFERRING))
                        viewModel!!.transferBeing(collections[position]._id) //转赠中
                    else {
                        // Items outside their flow time only get a toast; the popup opens just
                        // when isFlowTime is true.
                        if (!collections[position].isFlowTime) {
                            ToastUtil.showCenterShortToast(R.string.not_give_away)
                            return
                        }
                        showGiveAwayPop(collections[position]._id)
                    }
                }
            })

        }

    }

    /**
     * Replaced as a whole by the hallListLiveData observer and shared by reference with the
     * adapter below.
     */
    private var exhibitions:MutableList<HallRsp.DataBean> =  mutableListOf()

    private val exhibitionAdapter: ExhibitionCreatAdapter2 by lazy {
        ExhibitionCreatAdapter2(mContext, exhibitions)
    }

    override fun getLayoutResource(): Int
        = R.layout.fragment_collection2

    override fun initVariableId(): Int {
        return BR.collectionVm
    }

    /**
     * The toolbar listener and the grid adapter are set up before the first load is requested
     * below.
     */
    override fun initBindingViews() {
        setToolBar()
        initCollectionAdapter()
        with(binding!!) {

            hnv.setHead("我的展馆") { viewModel!!.doFinish() }
            hnv2.setHead("我的展馆") { viewModel!!.doFinish() }

            // Refresh reloads the whole list; load-more ends at once with no more data, so the
            // list is a single page.
            smartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    viewModel!!.getCollectionListFold(false)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    binding!!.smartRefresh.finishLoadMoreWithNoMoreData()
                }
            })
            // With no stored token no load is made here; the list then waits for a LoginEvent.
            if (!TextUtils.isEmpty(SpUtils.getString(mContext,"token",""))) {
                viewModel!!.getCollectionListFold(false)
            }
        }
    }

    override fun registerVmEvent() {
        with(viewModel!!) {
            refreshEvent.observe(viewLifecycleOwner, Observer { viewModel!!.getCollectionListFold(false) })
            // The flag tells which gesture to end: true finishes load-more, false finishes
            // refresh.
            loadMoreEvent.observe(viewLifecycleOwner, Observer {
                if (it) binding!!.smartRefresh.finishLoadMore()
                else binding!!.smartRefresh.finishRefresh()
            })

            collectionLiveData.observe(viewLifecycleOwner, Observer{
                if (it!=null){
                    // The list is cleared only when the flag is exactly false; with true or an
                    // unset (null) value the new items are appended to the old ones.
                    if (viewModel!!.loadMoreEvent.value == false) collections.clear()

                    if (!ListUtil.isListNull(it)) {
                        collections.addAll(it)
                    }
                    mCollectionAdapter.notifyDataSetChanged()
                    // An empty result shows the no-data view and turns load-more off; any items
                    // hide it and turn it back on.
                    if (collections.size==0){
                        LogUtils.info("cang","无数据")
                        binding!!.loginCangpingNodata.visibility=View.VISIBLE
                        binding!!.smartRefresh.setEnableLoadMore(false)
                    }else{
                        LogUtils.info("cang","有数据")
                        binding!!.loginCangpingNodata.visibility=View.GONE
                        binding!!.smartRefresh.setEnableLoadMore(true)
                    }
                }else{
                    // A null emission leaves the list and views as they were.
                    LogUtils.info("cang","kong")
                }
            })
            // Null or empty input leaves the hall list empty after the clear.
            hallListLiveData.observe(viewLifecycleOwner, Observer {
                exhibitions.clear()
                if (!ListUtil.isListNull(it)){
                    exhibitions.addAll(it)
                }

                exhibitionAdapter.notifyDataSetChanged()
            })

            queryUserInfoLiveData.observe(viewLifecycleOwner, Observer { mGiveAwayPopup.showUserInfo(it) })
            // Fills the submit popup with transfer details and shows it only if it is not already
            // open, so repeated events update it in place.
            showGiveAwaySubmitPopupEvent.observe(viewLifecycleOwner, Observer {
                mGiveAwaySubmitPopup.showTransferInfo(it)
                if (!mGiveAwaySubmitPopup.isShowing) {
                    mGiveAwaySubmitPopup.showPopupWindow()
                }
            })
        }

        viewModel!!.giveAwaySuccessEvent.observe(viewLifecycleOwner, Observer {
            mGiveAwaySubmitPopup.showSuccessInfo(it)
            if (!mGiveAwaySubmitPopup.isShowing) {
                mGiveAwaySubmitPopup.showPopupWindow()
            }
        })
    }

    private fun initCollectionAdapter() {
        binding?.apply {
            // Two columns, with 12-unit gaps both ways drawn in the dark background colour,
            // including after the last row.
            rvCollection.layoutManager = GridLayoutManager(mContext, 2)
            rvCollection.adapter = mCollectionAdapter
            val itemDecoration =
                CMMGridItemDecoration.Builder(getContext())
                    .setHorizontalSpan(12.0f)
                    .setVerticalSpan(12.0f)
                    .setColorResource(R.color.bg_color_202020)
                    .setShowLastLine(true)
                    .build()
            rvCollection.addItemDecoration(itemDecoration)
        }
    }

    /**
     * productId is set and the popup reset before showing, so fields from an earlier give-away do
     * not carry over; if it is already open it is updated in place.
     */
    private fun showGiveAwayPop(productId: String) {
        mGiveAwayPopup.apply {
            setProductId(productId)
            reset()
                if (!isShowing) {
                    showPopupWindow()
                }
            }
    }

    private fun openMyHall(i: Int) {
        LogUtils.info("藏管", myHalls[i]._id)
        val intent = Intent(context, UnityShowActivity::class.java)
        val bundle =
            Bundle()
        bundle.putString("hallId", myHalls[i]._id)
        bundle.putString(
            "token",
            if (TextUtils.isEmpty(
                    SpUtils.getString(
                        mContext,
                        "token",
                        ""
                    )
                )
            ) "0" else SpUtils.getString(mContext, "token", "")
        )
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun setToolBar() {
        binding!!.rlHead2.visibility = View.INVISIBLE
        binding!!.appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Starts at -1 so the first real offset is handled; repeats of the same offset are
            // skipped.
            var lastOffset = -1
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (lastOffset == verticalOffset) {
                    return
                }
                lastOffset = verticalOffset
                // Trace with totalScrollRange 200: at offset -50, 50 < 100, so the background
                // alpha is 50/200 = 0.25, the header stays invisible and its view alpha is
                // (100-50)/100 = 0.5. At -150, the header shows with an opaque background and
                // alpha (150-100)/100 = 0.5.
                val absOffset = Math.abs(verticalOffset)
                binding!!.rlHead2.setBackgroundColor(ColorUtil.changeAlpha(ContextCompat.getColor(App.appContext, R.color.bg_color_202020),
                    Math.abs(verticalOffset * 1.0f) / appBarLayout.totalScrollRange))
                // The half-range uses integer division, so an offset exactly at it (100 above)
                // matches neither branch and leaves the header unchanged.
                if (absOffset < appBarLayout.totalScrollRange / 2){
                    binding!!.rlHead2.visibility = View.INVISIBLE
                    binding!!.rlHead2.alpha = (appBarLayout.totalScrollRange/2 - Math.abs(verticalOffset * 1.0f))/(appBarLayout.totalScrollRange/2)
                }else if (absOffset > appBarLayout.totalScrollRange / 2){
                    var alpha = (absOffset - appBarLayout.totalScrollRange/2 * 1.0f) / (appBarLayout.totalScrollRange/2)
                    binding!!.rlHead2.visibility = View.VISIBLE
                    binding!!.rlHead2.setBackgroundColor(ContextCompat.getColor(App.appContext, R.color.bg_color_202020))
                    binding!!.rlHead2.alpha = alpha
                }

            }
        })
    }

    override fun useEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: LoginEvent?) {
        if (null != msg) {
            // Only this exact message text reloads the list; any other LoginEvent text is ignored.
            if (msg.msg == "登录成功") {
                LogUtils.info("登录", "-登录成功-->收藏|收|消息")
                viewModel!!.getCollectionListFold(false)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: RefreshProductEvent) {
        // Any RefreshProductEvent reloads the whole list, with no condition.
        viewModel!!.getCollectionListFold(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: HallEvent?) {
        if (null != msg) {
            if (msg.msg == "刷新") {
            }
        }
    }

}
