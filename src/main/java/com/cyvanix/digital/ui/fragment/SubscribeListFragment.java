/*
 * Lists sale items for one status tab, where the tab's "index" argument is used as the status
 * filter. That index is also passed to the adapter and forwarded to the detail screen. loadData
 * reads the argument, builds the adapter and fetches the first page. Refresh resets to page 1,
 * load-more asks for the next page, and results either replace the list or append to it. A tap
 * copies the row into a ProductBean and opens DetailActivity. The fragment opts into EventBus.
 */
package com.cyvanix.digital.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.digital.Adapter.MySubscribeAdapter2;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.ProductListRsp;
import com.cyvanix.digital.Bean.SubscribeRsp;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Event.subscribedEvent;
import com.cyvanix.digital.Frame.BaseFragment;
import com.cyvanix.digital.Interface.BaseItemClickListener;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.ExtKt;
import com.cyvanix.digital.Utils.ListUtil;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.ui.acitivity.DetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeListFragment extends BaseFragment {
    private RecyclerView list;
    private SmartRefreshLayout smart_refresh_layout;
    private MySubscribeAdapter2 adapter;
    /**
     * Created in initAdapter, so it is null until loadData runs; the adapter holds this same
     * instance.
     */
    private List<SubscribeRsp.DataBean> subscribes;
    private LinearLayoutManager layoutManager;
    /**
     * Read from the "index" argument; it is sent as the status query value, given to the adapter
     * and forwarded to DetailActivity.
     */
    private int mTabIndex;
    private int page = 1;
    private int size = 10;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_orderlist;
    }

    @Override
    protected void init() {
        findView();
    }

    @Override
    protected String getFragmentName() {
        return null;
    }

    /**
     * Requires the fragment to have been given arguments; a Bundle without "index" yields 0 from
     * getInt.
     */
    public void getDataFromBundle() {
        Bundle b = getArguments();
        mTabIndex = b.getInt("index");
    }

    @Override
    protected void loadData() {
        // The order matters: the tab index must be read before the adapter is built with it, and
        // the adapter and list must exist before the response callback fills them.
        getDataFromBundle();
        initAdapter();
        getSubscribeList();
    }

    private void findView(){
        list = this.layout.findViewById(R.id.list);
        smart_refresh_layout = this.layout.findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getSubscribeList();
            }
        });
        smart_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The request reads page after this increment, so each load-more asks for the page
                // after the last one requested.
                page++;
                getSubscribeList();
            }
        });
    }

    /**
     * 我的预约列表
     */
    private void getSubscribeList(){
        // The tab index picked from the arguments becomes the status filter of the request.
        getIProductSells(mTabIndex);
    }

    private void initAdapter() {
        subscribes = new ArrayList<>();
        list.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        adapter = new MySubscribeAdapter2(R.layout.item_subscribelist, subscribes, mTabIndex);

        adapter.setOnItemClickListener(new BaseItemClickListener() {
            @Override
            public void onItemSingleClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                JumpToDetail(subscribes.get(position));
            }
        });
        ExtKt.setEmpty(adapter, list, R.layout.view_empty);
        list.setAdapter(adapter);
    }

    @Override
    protected boolean useEventBus() {
        // Returns true so the fragment is treated as an EventBus subscriber, which onMessageEvent
        // relies on.
        return true;
    }

    /**
     * Runs on the main thread for each posted subscribedEvent and takes no action on the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(subscribedEvent event) {//产品状态变更
    }

    private void getIProductSells(int status){
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        map.put("status", status);
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.iProductSells, map, false, "开售列表", new NetRespCallBack<List<SubscribeRsp.DataBean>>() {
            @Override
            public void onSuccess(int code, List<SubscribeRsp.DataBean> data) {
                // Only success is handled here; preResponse stops whichever indicator is running.
                SubscribeNext(data);
            }

            @Override
            public void preResponse() {
                smart_refresh_layout.finishRefresh();
                smart_refresh_layout.finishLoadMore();
            }
        });
    }

    private void SubscribeNext(List<SubscribeRsp.DataBean> data) {
        // Page 1 replaces the list; a later page with no data shows a toast and leaves the list
        // unchanged, so with page 3 empty the rows stay and the next load-more asks for page 4.
        if(page == 1)
            subscribes.clear();
        else if(ListUtil.isListNull(data))
            Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
        if(!ListUtil.isListNull(data))
            subscribes.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void JumpToDetail(SubscribeRsp.DataBean product) {
        Intent intent = new Intent(this.requireContext(), DetailActivity.class);
        Bundle bundle = new Bundle();
        // DetailActivity reads a ProductBean, so the fields it needs are copied one by one; fields
        // not set here keep the bean's defaults.
        ProductListRsp.ProductBean data = new ProductListRsp.ProductBean();
        data.set_id(product.get_id());
        data.setCreated(product.getCreated());
        data.setCreater(product.getCreater());
        data.setTitle(product.getTitle());
        data.setThumbs(product.getThumbs());
        data.setDesc(product.getDesc());
        // The cast narrows the price to float, as the ProductBean setter takes it.
        data.setPrice((float) product.getPrice());
        data.setStory(product.getStory());
        data.setTotal(product.getTotal());
        data.setImages(product.getImages());
        data.setPublisher(product.getPublisher());
        data.setPublished(product.getPublished());
        data.setWillSale(product.getWillSale());

        bundle.putSerializable("product", data);
        // Unlike the calendar list, the detail screen gets this tab's own index.
        bundle.putInt("index", mTabIndex);
        bundle.putBoolean(DetailActivity.S_SHOW_3D,false);
        intent.putExtras(bundle);
        requireContext().startActivity(intent);
    }

}
