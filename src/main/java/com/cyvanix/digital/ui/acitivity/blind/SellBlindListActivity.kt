/*
 * Shows a paged list of blind-box products that refreshes by pull-down and grows by pull-up, and
 * opens a detail screen when an item is tapped. Each gesture sets the loadMore flag and asks the
 * view model for page pageNum. The observer on blindListLiveData then either replaces or extends
 * the list that it shares with BlindsAdapter. Finally it ends whichever SmartRefresh animation is
 * running. Because pageNum only advances when a page actually arrives, a failed or empty load will
 * request the same page again.
 */
package com.cyvanix.digital.ui.acitivity.blind

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvanix.digital.App.App
import com.cyvanix.digital.Frame.BaseBindingActivity
import com.cyvanix.digital.Interface.BaseItemClickListener
import com.cyvanix.digital.BR
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.ListUtil
import com.cyvanix.digital.Utils.SizeUtils
import com.cyvanix.digital.Utils.setEmpty
import com.cyvanix.digital.View.CMMRecycleViewItemDiver
import com.cyvanix.digital.databinding.ActivityBlindListBinding
import com.cyvanix.digital.ui.acitivity.blind.adapter.BlindsAdapter
import com.cyvanix.digital.ui.acitivity.blind.bean.BlindProductBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SellBlindListActivity : BaseBindingActivity<ActivityBlindListBinding, BlindViewModel>(){

    /**
     * Built in initListAdapter over the same list instance as the list field, so changing that
     * list and calling notifyDataSetChanged is enough to redraw the rows.
     */
    lateinit var adapter: BlindsAdapter

    /**
     * Remembers whether the latest request came from a pull-up; the observer reads it to choose
     * append or replace, and finishLoadMore or finishRefresh.
     */
    private var loadMore = false

    /**
     * Changed in place and never reassigned, since the adapter and the click handler both hold
     * this exact instance.
     */
    var list = arrayListOf<BlindProductBean>()

    /**
     * The next page to request: first load asks for 1, and a non-empty reply bumps it to 2, so
     * pull-up asks for 2; pull-down resets it to 1.
     */
    private var pageNum = 1

    override fun getLayoutId() = R.layout.activity_blind_list

    override fun initVariableId() = BR.BlindVm

    override fun getData(intent: Intent?) {
    }

    override fun initBindingViews() {
        binding!!.hnv.setHead("数字盲盒"){finish()}
        binding!!.tvMyBlind.setOnClickListener {
            launch(MySellBlindListActivity::class.java)
        }
        initListAdapter()
        // The first load leaves loadMore false, so its result replaces the list.
        viewModel!!.getBlindListData(pageNum)
    }

    private fun initListAdapter(){
        binding!!.recy.layoutManager = LinearLayoutManager(activity,
            RecyclerView.VERTICAL,false)
        val cmmRecycleViewItemDiver =
            CMMRecycleViewItemDiver(App.getInstance(), RecyclerView.VERTICAL,
                SizeUtils.dp2px(App.getInstance(),15f),
                ContextCompat.getColor(App.getInstance(),R.color.bg_color_202020)
            )
        binding!!.recy.addItemDecoration(cmmRecycleViewItemDiver)
        binding!!.recy.setHasFixedSize(true)

        adapter = BlindsAdapter(R.layout.item_blind_list_goods,list)
        adapter.setEmpty(binding!!.recy, R.layout.view_empty)
        adapter.setOnItemClickListener(object : BaseItemClickListener() {
            override fun onItemSingleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val intent = Intent(this@SellBlindListActivity,BlindDetailActivity::class.java)
                // position indexes list directly, which is valid because the adapter shows this
                // same list with no header offset.
                intent.putExtra("id",list[position].id)
                startActivity(intent)
            }
        })
        binding!!.recy.adapter = adapter
        binding!!.smartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore = true
                viewModel!!.getBlindListData(pageNum)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                loadMore = false
                viewModel!!.getBlindListData(pageNum)
            }
        })
    }

    override fun registerVmEvent() {
        viewModel!!.blindListLiveData.observe(this@SellBlindListActivity, Observer { temps ->
            if(temps != null && !ListUtil.isListNull(temps)){
                pageNum++
                if(loadMore){
                    list.addAll(temps)
                }else{
                    list.clear()
                    list.addAll(temps)
                }
                if(adapter != null){
                    adapter.notifyDataSetChanged()
                }
            }
            // This runs whether or not data arrived, so the spinner always stops.
            if(loadMore){
                binding!!.smartRefresh.finishLoadMore()
            }else{
                binding!!.smartRefresh.finishRefresh()
            }
        })

    }
}
