/*
 * Shows a paged list of products and queues home pop-up ads. Pull-to-refresh and load-more both
 * change page and call getProductList. Each response is merged into productBeanList, the list that
 * mGoodsAdapter draws, and then the adapter is told to redraw. getHomeAd runs once per loadData
 * call. It uses cache keys to decide which ads to hand to DialogQueue. Tapping a row opens
 * DetailActivity with that product.
 */
package com.cyvanix.digital.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.digital.Adapter.GoodsAdapter;
import com.cyvanix.digital.Adapter.TitleFragmentAdapter;
import com.cyvanix.digital.App.App;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.ADRsp;
import com.cyvanix.digital.Bean.ProductListRsp;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Event.ProductInfoUpdateEvent;
import com.cyvanix.digital.Frame.BaseFragment;
import com.cyvanix.digital.Interface.BaseItemClickListener;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.ACache;
import com.cyvanix.digital.Utils.DialogQueue;
import com.cyvanix.digital.Utils.ExtKt;
import com.cyvanix.digital.Utils.GsonUtils;
import com.cyvanix.digital.Utils.ListUtil;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.SizeUtils;
import com.cyvanix.digital.Utils.UserUtil;
import com.cyvanix.digital.View.CMMRecycleViewItemDiver;
import com.cyvanix.digital.View.HomeAdDialog;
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

public class MainListFragment extends BaseFragment {
    /**
     * page is the 1-based page sent with each product request. Refresh resets it to 1 and
     * load-more raises it. It is stepped back when a load-more fails or returns nothing. size is
     * the page length, 10 items.
     */
    private int page = 1;
    private int size = 10;
    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView list;
    /**
     * This is the same list object that mGoodsAdapter is built with, so the rows only change when
     * this list is edited and notifyDataSetChanged is called.
     */
    private List<ProductListRsp.ProductBean> productBeanList;
    private GoodsAdapter mGoodsAdapter;
    /**
     * Null when the no-argument constructor is used; pull-to-refresh then only reloads this list.
     */
    private TitleFragmentAdapter.RefreshListener mRefreshListener;

    public MainListFragment(TitleFragmentAdapter.RefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public MainListFragment() {
    }

    /**
     * 初始化
     */
    @Override
    protected void init() {
        findView();
    }

    @Override
    protected void loadData() {
        // initAdapter must run before getProductList, because ProductNext writes into productBeanList
        // and mGoodsAdapter, which initAdapter creates.
        initAdapter();
        getProductList();

        getHomeAd();

    }

    private void findView() {
        // layout must already be inflated, and list has to be found here before initAdapter runs,
        // because initAdapter sets its layout manager and adapter.
        smart_refresh_layout = layout.findViewById(R.id.smart_refresh_layout);
        list = layout.findViewById(R.id.list);
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getProductList();
                // A refresh also notifies mRefreshListener when one was supplied, so the owner is
                // told each time this list is pulled.
                if (mRefreshListener != null) {
                    mRefreshListener.refresh();
                }
            }
        });
        smart_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 加载更多
                page += 1;
                getProductList();
            }
        });
    }

    /**
     * 获取商品列表
     */
    private void getProductList() {
        // The current page goes out with every request; for example, starting from 1, the second
        // load-more sends page=3, size=10.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.PRODUCT_LIST, params, false, "商品列表",
                new NetRespCallBack<List<ProductListRsp.ProductBean>>() {
            @Override
            public void onSuccess(int resultCode, List<ProductListRsp.ProductBean> productListRsp) {
                // The page is merged first. Then only this response's items are written to the
                // cache under "productList", replacing any earlier value for that key, so the
                // cache never holds the whole list.
                ProductNext(productListRsp);
                //缓存
                ACache.get(mContext).put("productList", GsonUtils.objectToJson(productListRsp));
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // A failed load-more did not load its page, so the next one asks for it again.
                if (page > 1) {
                    page -= 1;
                }
            }

            @Override
            public void preResponse() {
                // Both indicators are stopped because one request serves both refresh and
                // load-more, and this callback does not know which one started it.
                smart_refresh_layout.finishRefresh();
                smart_refresh_layout.finishLoadMore();
            }
        });
    }

    private void getHomeAd() {
        Map<String, Object> params = new HashMap<>();
        // The request asks for home pop-up ads for Android; each returned ad is then checked
        // against the cache below before being queued.
        params.put("adPosition", "HOME_POP");
        params.put("device", "ANDROID");
        params.put("effectVersion", "1.2.6");
        params.put("effectStatus", 1);
        NetReqUtils.getInstance().ReqPostAsyn(Urls.BANNER_ADS, params, false, "首页弹框广告",
                new NetRespCallBack<ArrayList<ADRsp.DataBean>>() {
                    @Override
                    public void onSuccess(int resultCode, ArrayList<ADRsp.DataBean> advertisingList) {

                        // A logged-out user's keys all use the literal part "realName", so a FIRST
                        // ad seen while logged out counts as seen for every later logged-out
                        // session.
                        String realName = UserUtil.Companion.isLogin() ? UserUtil.Companion.getUserInfo().getRealName() : "realName";

                        if (advertisingList != null && advertisingList.size() > 0) {
                            for (int i = 0; i < advertisingList.size(); i++) {
                                // Example: ad 12 for a logged-out user uses key "12_realName". If
                                // that key holds a value and the ad is FIRST, it is skipped.
                                // Otherwise it is shown, and for FIRST the key is written so later
                                // calls skip it. Ads with any other frequency are shown on every
                                // call.
                                int advertiseId = advertisingList.get(i).getAdvertiseId();
                                String showFrequency = advertisingList.get(i).getShowFrequency();//FIRST只出现一次

                                //如果不是首次显示
                                if (!TextUtils.isEmpty(ACache.get(getContext()).getAsString(advertiseId + "_" + realName))) {
                                    if (showFrequency.equals("FIRST")) {//只出现一次，则下一个
                                        continue;
                                    }
                                } else {
                                    //第一次弹出的，FIRST，存个缓存
                                    if (showFrequency.equals("FIRST")) {
                                        ACache.get(getContext()).put(advertiseId + "_" + realName, "1");
                                    }
                                }

                                // Dialogs are not shown here; they are pushed to the shared
                                // DialogQueue in the order the response lists them.
                                HomeAdDialog homeAdDialog = new HomeAdDialog(getActivity());
                                homeAdDialog.setData(getActivity(), advertisingList.get(i));
                                DialogQueue.getInstance().pushToQueue(homeAdDialog);
                            }
                        }

                    }
                });
    }

    private void initAdapter() {
        // A new list and a new adapter are made on each call; ProductNext relies on these two
        // fields still pointing at the pair made here.
        productBeanList = new ArrayList<>();
        list.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mGoodsAdapter = new GoodsAdapter(R.layout.item_main_goods, productBeanList);
        mGoodsAdapter.setOnItemClickListener(new BaseItemClickListener() {
            @Override
            public void onItemSingleClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(requireContext(), DetailActivity.class);
                Bundle bundle = new Bundle();
                // position indexes productBeanList directly, which matches the adapter because
                // both share one list.
                bundle.putSerializable("product", productBeanList.get(position));
                bundle.putInt("index", position);
                bundle.putBoolean(DetailActivity.S_SHOW_3D, false);
                intent.putExtras(bundle);
                requireContext().startActivity(intent);

            }
        });
        ExtKt.setEmpty(mGoodsAdapter, list, R.layout.view_empty);
        list.setAdapter(mGoodsAdapter);
        //加个分割线
        CMMRecycleViewItemDiver diver = new CMMRecycleViewItemDiver(App.getInstance(), LinearLayoutManager.VERTICAL,
                SizeUtils.dp2px(App.getInstance(), 15),
                ContextCompat.getColor(App.getInstance(), R.color.bg_color_202020));
        // addItemDecoration adds a divider on each call. The divider gets 15 dp converted to
        // pixels plus a color resource, so running initAdapter twice would stack two dividers.
        list.addItemDecoration(diver);
    }

    private void ProductNext(List<ProductListRsp.ProductBean> response) {
        LogUtils.info("商品列表", "-- ProductNext --");
        // Page 1 replaces the list. A later page that comes back empty leaves the list as it is,
        // shows "没有更多了" and is asked for again on the next load-more.
        if (page == 1) {
            productBeanList.clear();
        } else if (ListUtil.isListNull(response)) {
            page -= 1;
            Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
        }

        if (!ListUtil.isListNull(response)) {
            productBeanList.addAll(response);
        }
        LogUtils.info("商品列表", "长度:" + productBeanList.size());
        mGoodsAdapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProductInfoUpdateEvent event) {
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected String getFragmentName() {
        return null;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mainlist;
    }
}
