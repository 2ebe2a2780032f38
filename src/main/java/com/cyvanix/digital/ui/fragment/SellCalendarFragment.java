/*
 * Shows a paged list of upcoming products grouped by sale day, flattening each day's products into
 * one list and stamping each product with its day. A pull-to-refresh resets to page 1 and replaces
 * the list. A load-more asks for the next page and appends it. The first load goes through the
 * same path, because autoRefresh fires the refresh listener 300 ms after loadData. Tapping a row
 * opens DetailActivity with that product.
 */
package com.cyvanix.digital.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.digital.Adapter.SellCalendarAdapter2;
import com.cyvanix.digital.Adapter.TitleFragmentAdapter;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.CalenderRsp;
import com.cyvanix.digital.Bean.ProductListRsp;
import com.cyvanix.digital.Callback.NetRespCallBack;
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

public class SellCalendarFragment extends BaseFragment {
    private RecyclerView list;
    private SmartRefreshLayout smart_refresh_layout;
    private SellCalendarAdapter2 adapter;
    /**
     * calendarDays keeps the raw day entries, while products is the flattened list; the adapter is
     * built on this same products instance, so clearing or filling it and calling
     * notifyDataSetChanged updates the rows.
     */
    private List<CalenderRsp.DataBean> calendarDays = new ArrayList<>();
    private List<ProductListRsp.ProductBean> products = new ArrayList<>();
    /**
     * One-based page number read when each request is built: refresh sets it to 1, load-more
     * raises it first, and a failed load-more lowers it again.
     */
    private int page = 1;
    private int size = 10;
    private TitleFragmentAdapter.RefreshListener mRefreshListener;

    public SellCalendarFragment(){

    }

    /**
     * The listener is told on every pull-to-refresh so a host can refresh alongside this list; it
     * stays null when the no-argument constructor is used.
     */
    public SellCalendarFragment(TitleFragmentAdapter.RefreshListener mRefreshListener){
        this.mRefreshListener = mRefreshListener;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sellcalendar;
    }

    @Override
    protected void init() {
        findView();
    }

    @Override
    protected String getFragmentName() {
        return null;
    }

    @Override
    protected void loadData() {
        smart_refresh_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh shows the refresh header and calls the onRefresh listener set in
                // findView, so the first page loads exactly like a manual pull.
                smart_refresh_layout.autoRefresh();
            }
        }, 300);
    }

    private void findView(){
        list = this.layout.findViewById(R.id.list);
        smart_refresh_layout = this.layout.findViewById(R.id.smart_refresh_layout);

        // initAdapter sets a layout manager and adapter on list, so it has to run after list has
        // been found.
        initAdapter();
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The page is reset before the request so the query carries page 1 and
                // CalendarNext replaces rather than appends.
                page = 1;
                getCalendarData(false);
                if(mRefreshListener != null)
                    mRefreshListener.refresh();
            }
        });
        smart_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Raised before the request reads it; if that request fails, onError lowers it
                // again, so a failed page 3 leaves page at 2 and the next load-more asks for 3
                // again.
                page++;
                getCalendarData(true);
            }
        });
    }

    /**
     * 我的发售日历
     */
    private void getCalendarData(boolean isLoadMore){
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.WillSellings_LIST, map, false, "发售日历", new NetRespCallBack<List<CalenderRsp.DataBean>>() {
            @Override
            public void onSuccess(int code, List<CalenderRsp.DataBean> data) {
                CalendarNext(data, isLoadMore);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // A failed load-more did not load its page, so the next one asks for it again.
                if (isLoadMore) {
                    page--;
                }
            }

            @Override
            public void preResponse() {
                // Both indicators are finished because the callback does not track whether a
                // refresh or a load-more started the request.
                smart_refresh_layout.finishRefresh();
                smart_refresh_layout.finishLoadMore();
            }
        });
    }

    private void initAdapter() {
        list.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The adapter is handed the same products list that CalendarNext fills, so positions in
        // the adapter match indexes in products.
        adapter = new SellCalendarAdapter2(R.layout.item_sellcalendar, products);

        adapter.setOnItemClickListener(new BaseItemClickListener() {
            @Override
            public void onItemSingleClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(SellCalendarFragment.this.requireContext(), DetailActivity.class);
                Bundle bundle = new Bundle();
                ProductListRsp.ProductBean product = products.get(position);
                bundle.putSerializable("product", product);
                // The detail screen always gets index 1 from this list.
                bundle.putInt("index", 1);
                intent.putExtras(bundle);
                intent.putExtra(DetailActivity.S_SHOW_3D, false);
                SellCalendarFragment.this.requireContext().startActivity(intent);
            }
        });
        // The empty layout is shown while products holds no rows, for example after a refresh that
        // returned no days.
        ExtKt.setEmpty(adapter, list, R.layout.view_empty);
        list.setAdapter(adapter);
    }

    private void CalendarNext(List<CalenderRsp.DataBean> data, boolean isLoadMore) {
        // A refresh replaces both lists; a load-more keeps them and appends the new page.
        if(!isLoadMore){
            calendarDays.clear();
            products.clear();
        }
        // Null or empty data adds nothing, so a refresh with no data leaves both lists empty.
        if(!ListUtil.isListNull(data)){
            calendarDays.addAll(data);
            for(int i=0;i<data.size();i++){
                List<ProductListRsp.ProductBean> dayProducts = data.get(i).getProducts();
                if(!ListUtil.isListNull(dayProducts)){
                    for(int j=0; j<dayProducts.size();j++){
                        ProductListRsp.ProductBean product = dayProducts.get(j);
                        // Each product is stamped with its day's willSale value before it joins
                        // the flat list; for two days holding 2 and 0 products, calendarDays grows
                        // by 2 and products by 2, both carrying the first day's value.
                        product.setDay(data.get(i).getWillSale());
                        products.add(product);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
