/*
 * Lists synthesis products in a paged, pull-to-refresh list. Tapping a row starts
 * SynthesisDetailActivity with that product's id, and the tvMyBlind button opens
 * MySellSynthesisListActivity. initBindingViews builds the adapter over the shared list and
 * requests page 1, and the synthesListLiveData observer in registerVmEvent receives every page.
 * The refresh listeners set pageNum and loadMore before each request; the observer reads them to
 * append or replace rows, advance pageNum and finish the matching indicator.
 */
package com.cyvanix.digital.ui.acitivity.synthesis

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvanix.digital.App.App
import com.cyvanix.digital.BR
import com.cyvanix.digital.Frame.BaseBindingActivity
import com.cyvanix.digital.Interface.BaseItemClickListener
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.ListUtil
import com.cyvanix.digital.Utils.SizeUtils
import com.cyvanix.digital.Utils.setEmpty
import com.cyvanix.digital.View.CMMRecycleViewItemDiver
import com.cyvanix.digital.databinding.ActivitySynthesListBinding
import com.cyvanix.digital.ui.acitivity.synthesis.adapter.SynthesAdapter
import com.cyvanix.digital.ui.acitivity.synthesis.bean.SynthesProductBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SellSynthesisListActivity : BaseBindingActivity<ActivitySynthesListBinding, SynthesisViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_synthes_list
    }

    override fun initVariableId(): Int {
        return BR.SynthesVm
    }

    override fun getData(intent: Intent?) {
    }

    lateinit var adapter: SynthesAdapter
    /**
     * The adapter wraps this list, and the observer changes the same instance in place before
     * notifying the adapter.
     */
    var list: ArrayList<SynthesProductBean> = arrayListOf()
    /**
     * Next page to fetch: 1 at first and after refresh, incremented only when a non-empty page
     * arrives.
     */
    private var pageNum = 1
    /**
     * True only while a load-more request is pending an answer. It chooses append versus replace
     * and which indicator to finish.
     */
    private var loadMore = false

    override fun initBindingViews() {
        binding!!.hnv.setHead("藏品合成") {
            finish()
        }
        binding!!.tvMyBlind.setOnClickListener(View.OnClickListener {
            launch(MySellSynthesisListActivity::class.java)
        })
        initListAdapter()
        // Loads page 1 on open, and its result goes to the observer in registerVmEvent.
        viewModel!!.getSynthesListData(pageNum)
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
        adapter = SynthesAdapter(R.layout.item_synthes_list_goods, list)
        adapter.setEmpty(binding!!.recy, R.layout.view_empty)
        adapter.setOnItemClickListener(object : BaseItemClickListener() {
            override fun onItemSingleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val intent = Intent(this@SellSynthesisListActivity, SynthesisDetailActivity::class.java)
                // The clicked product's id is passed as the "id" extra; position indexes list
                // directly because list is the adapter's data.
                intent.putExtra("id", list.get(position).id)
                startActivity(intent)
            }
        })
        binding!!.recy.adapter = adapter
        binding!!.smartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Requests the current pageNum, which the observer already moved one past the last
                // page loaded.
                loadMore = true
                viewModel!!.getSynthesListData(pageNum)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 in replace mode keeps a refresh from stacking old rows
                // under new ones.
                pageNum = 1
                loadMore = false
                viewModel!!.getSynthesListData(pageNum)
            }

        })
    }

    override fun registerVmEvent() {
        viewModel!!.synthesListLiveData.observe(this, Observer {
            // Null or empty results change neither the rows nor pageNum, so a later load-more
            // retries the same page.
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
            // Always ends the indicator that matches the mode, even when no data came back.
            if (loadMore == true) {
                binding!!.smartRefresh.finishLoadMore()
            } else {
                binding!!.smartRefresh.finishRefresh()
            }
        })
    }
}
