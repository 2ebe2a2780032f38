/*
 * Shows the user's own synthesis items as a paged, pull-to-refresh list, and tapping a row opens a
 * dialog with that item's thumbnails and product name. initBindingViews sets up the header and the
 * adapter over the shared list, then requests page 1. Results arrive through the
 * mySynthesListLiveData observer in registerVmEvent. The refresh listeners and that observer share
 * pageNum and loadMore: a listener sets the mode and requests a page, and the observer appends or
 * replaces rows, advances pageNum and ends the matching indicator.
 */
package com.cyvanix.digital.ui.acitivity.synthesis

import android.content.DialogInterface.OnDismissListener
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.cyvanix.digital.App.App
import com.cyvanix.digital.BR
import com.cyvanix.digital.Frame.BaseBindingActivity
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.ListUtil
import com.cyvanix.digital.Utils.SizeUtils
import com.cyvanix.digital.Utils.setEmpty
import com.cyvanix.digital.View.CMMRecycleViewItemDiver
import com.cyvanix.digital.View.OpenSynthesDialog
import com.cyvanix.digital.databinding.ActivityMysynthesListBinding
import com.cyvanix.digital.ui.acitivity.synthesis.adapter.SynthesMyAdapter
import com.cyvanix.digital.ui.acitivity.synthesis.bean.MySynthesProductBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class MySellSynthesisListActivity : BaseBindingActivity<ActivityMysynthesListBinding, SynthesisViewModel>() {
    /**
     * The adapter is built over this list, and the observer changes this same instance in place
     * before calling notifyDataSetChanged.
     */
    var list: ArrayList<MySynthesProductBean> = arrayListOf()
    /**
     * Next page to request. It starts at 1 and is reset to 1 on refresh. It only advances when a
     * non-empty page arrives, so after an empty page the next load-more asks for the same page
     * again.
     */
    private var pageNum = 1
    /**
     * Tells the observer whether the result came from load-more (append, then finishLoadMore) or
     * from the first load or a refresh (replace, then finishRefresh). The first load leaves it
     * false.
     */
    private var loadMore = false
    private var cPosition = 0
    lateinit var adapter: SynthesMyAdapter

    override fun initVariableId(): Int {
        return BR.SynthesMyVm
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mysynthes_list
    }

    override fun initBindingViews() {
        binding!!.hnv.setHead("我的合成") {
            finish()
        }
        initListAdapter()
        // First request for page 1. The result is handled by the observer in registerVmEvent, not
        // here.
        viewModel!!.getMySynthesListData(pageNum)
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
        adapter = SynthesMyAdapter(R.layout.item_mysynthes_list_goods, list)
        adapter.setEmpty(binding!!.recy, R.layout.view_empty)
        binding!!.recy.adapter = adapter
        binding!!.smartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Requests pageNum unchanged because the observer has already advanced it past the
            // last page received. For example, after pages 1 and 2 arrive it is 3.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore = true
                viewModel!!.getMySynthesListData(pageNum)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Restarting at page 1 with loadMore false makes the observer clear the list and
                // replace it, rather than appending duplicates.
                pageNum = 1
                loadMore = false
                viewModel!!.getMySynthesListData(pageNum)
            }

        })
        adapter.addChildClickViewIds(R.id.rlroot)
        adapter.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, i ->
            if (view.id == R.id.rlroot){
                //合成详情
                val dialog= OpenSynthesDialog(context)
                // Index i reads straight from list, which is the adapter's data, so row positions
                // and list entries line up.
                dialog.setData(context,list[i].thumbs,list[i].productName)
                dialog.show()
                dialog.setOnDismissListener(OnDismissListener {

                })
            }
        })

    }

    override fun getData(intent: Intent?) {
    }

    override fun registerVmEvent() {
        viewModel!!.mySynthesListLiveData.observe(this, Observer {
            // A null or empty result leaves the list and pageNum untouched, but the indicator
            // below is still finished.
            if (it != null && !ListUtil.isListNull(it)) {
                pageNum++
                if (loadMore == true) {
                    list.addAll(it)
                } else {
                    list.clear()
                    list.addAll(it)
                }
                adapter.notifyDataSetChanged()
            }
            // Finishes the indicator that matches the request mode so the refresh layout does not
            // stay in its loading state.
            if (loadMore == true) {
                binding!!.smartRefresh.finishLoadMore()
            } else {
                binding!!.smartRefresh.finishRefresh()
            }
        })
    }
}
