/*
 * Shows the user's own blind boxes in a paged, pull-to-refresh list and lets each unopened box be
 * opened in place. Refresh and load-more call getMyBlindListData with pageNum. The
 * myBlindListLiveData observer appends or replaces rows according to loadMore, advances pageNum
 * and ends the matching indicator. An item's submit_order button either requests an open,
 * remembering the row in openingPosition, or shows the stored prize in OpenBlindDialog. The
 * open-result observer then patches that row and shows the prize.
 */
package com.cyvanix.digital.ui.acitivity.blind

import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.cyvanix.digital.App.App
import com.cyvanix.digital.Frame.BaseBindingActivity
import com.cyvanix.digital.BR
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.AntiShakeUtils
import com.cyvanix.digital.Utils.ListUtil
import com.cyvanix.digital.Utils.SizeUtils
import com.cyvanix.digital.Utils.setEmpty
import com.cyvanix.digital.View.CMMRecycleViewItemDiver
import com.cyvanix.digital.View.OpenBlindDialog
import com.cyvanix.digital.databinding.ActivityMyblindListBinding
import com.cyvanix.digital.ui.acitivity.blind.adapter.BlindsMyAdapter
import com.cyvanix.digital.ui.acitivity.blind.bean.BlindOpenResultRsp
import com.cyvanix.digital.ui.acitivity.blind.bean.BlindProductBean
import com.funescape.img.utils.Utility
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.util.Date

class MySellBlindListActivity : BaseBindingActivity<ActivityMyblindListBinding, BlindViewModel>() {

    /**
     * Set by the listener before each request and read when the page arrives, to choose append or
     * replace and which indicator to finish; the first load leaves it false.
     */
    private var loadMore: Boolean = false
    /**
     * Handed to the adapter at creation; the observers change rows by mutating this list and
     * calling notifyDataSetChanged.
     */
    var list = ArrayList<BlindProductBean>()

    lateinit var adapter: BlindsMyAdapter
    private var pageNum = 1

    override fun initVariableId(): Int {
        return BR.BlindMyVm
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_myblind_list
    }

    override fun initBindingViews() {
        binding!!.hnv.setHead("我的盲盒") { finish() }
        initListAdapter()
        viewModel!!.getMyBlindListData(pageNum)
    }

    override fun getData(it: Intent?) {
    }

    private fun initListAdapter() {
        binding!!.recy.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val diver = CMMRecycleViewItemDiver(
            App.getInstance(),
            LinearLayoutManager.VERTICAL,
            SizeUtils.dp2px(App.getInstance(), 15f),
            ContextCompat.getColor(App.getInstance(), R.color.bg_color_202020)
        )
        binding!!.recy.addItemDecoration(diver)
        binding!!.recy.setHasFixedSize(true)
        adapter = BlindsMyAdapter(R.layout.item_myblind_list_goods, list)
        adapter.setEmpty(binding!!.recy,R.layout.view_empty)
        binding!!.recy.adapter = adapter
        binding!!.smartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // For example, after pages 1 and 2 have loaded, pageNum is 3; a refresh asks for
                // page 1 again, and the observer replaces the rows.
                pageNum = 1
                loadMore = false
                viewModel!!.getMyBlindListData(pageNum)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore = true
                // Requests pageNum as it stands, which the observer already moved past the last
                // loaded page.
                viewModel!!.getMyBlindListData(pageNum)
            }
        })
        adapter.addChildClickViewIds(R.id.submit_order)
        adapter.setOnItemChildClickListener { adapter1, view, i ->
            if (view.id == R.id.submit_order&& !AntiShakeUtils.isInvalidClick(view)) {
            if (!list[i].isOpenStatus){
                // Stored before openBlind because the result observer writes into
                // list[openingPosition], which assumes the row still sits at that index when the
                // reply arrives.
                openingPosition = i
                viewModel!!.openBlind(list[i].id)

            }else {
                var openBlindDialog: OpenBlindDialog
                // An opened row shows its prize: the product's title and thumbs are copied into a
                // fresh bean, and the row itself is used when product is null.
                if (list[i].product!=null){
                    var temp = BlindProductBean()
                    temp.title = list[i].product.title
                    temp.coverImage = list[i].product.thumbs
                    temp.openStatus = list[i].isOpenStatus
                    openBlindDialog = OpenBlindDialog(this)
                    openBlindDialog.setData(this, temp, true)
                }else{
                    openBlindDialog = OpenBlindDialog(this)
                    openBlindDialog.setData(this, list[i], true)
                }

                openBlindDialog.show()

            }


            }
        }


    }

    /**
     * Row index of the latest open request, shared between the click listener and the open-result
     * observer.
     */
    private var openingPosition: Int = 0

    override fun registerVmEvent() {
        viewModel!!.myBlindListLiveData.observe(this) {

            // A null (failed) or empty page leaves the rows and pageNum alone, so another
            // load-more asks for the same page number.
            if (it != null && !ListUtil.isListNull(it)) {
                pageNum++

                if (loadMore) {
                    list.addAll(it)
                } else {
                    list.clear()
                    list.addAll(it)
                }
                if (adapter!=null){
                    adapter.notifyDataSetChanged()
                }

            }
            // Runs for every value, including null, so the indicator is finished either way.
            if (loadMore) {
                binding!!.smartRefresh.finishLoadMore()
            } else {
                binding!!.smartRefresh.finishRefresh()
            }
        }

       viewModel!!.bliendOpenResultLiveData.observe(this) {
            if (it != null) {
                // The dialog gets its own bean, while the row keeps the prize as a
                // BlindOpenResultRsp in product, which the click listener reads back later.
                var temp = BlindProductBean()
                temp.title = it.title
                temp.coverImage = it.thumbs
                temp.openStatus = true
                //即list内元素的product
                var prize = BlindOpenResultRsp()
                prize.thumbs = it.thumbs
                prize.title = it.title
                list[openingPosition].product = prize
                list[openingPosition].isOpenStatus = true
                // The open time is stamped with the device's current time, not taken from the
                // response.
                list[openingPosition].openTime = Utility.getYmdHmsFormat().format(Date())
                adapter.notifyDataSetChanged()
                var openBlindDialog = OpenBlindDialog(this)
                openBlindDialog.setData(this, temp, false)
                openBlindDialog.show()

            }
        }
    }
}
