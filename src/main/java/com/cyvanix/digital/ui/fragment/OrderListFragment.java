/*
 * Shows one tab of the user's orders, filtered by a status code chosen from the tab index in the
 * fragment arguments. The list pages through pull-to-refresh and load-more. Row buttons either
 * open PayActivity or post an OrderEvent on EventBus. This same fragment receives each OrderEvent
 * back and acts only on events carrying its own tab index. Delete goes through a confirm popup,
 * while cancel does not. Each successful delete or cancel, and each "paySuccessAli" payment event,
 * reloads page 1.
 */
package com.cyvanix.digital.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.digital.Adapter.MyOrderAdapter2;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.OrderlistRsp;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Event.OrderEvent;
import com.cyvanix.digital.Event.PayEvent;
import com.cyvanix.digital.Frame.BaseFragment;
import com.cyvanix.digital.Interface.BaseItemClickListener;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.ExtKt;
import com.cyvanix.digital.Utils.ListUtil;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.ToastUtil;
import com.cyvanix.digital.ui.acitivity.PayActivity;
import com.cyvanix.digital.vieww.CenterPromptPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends BaseFragment {
    /**
     * initAdapter replaces this list with a new one and gives that list to the adapter.
     * OrderlistNext and the click handlers index the same data the rows show.
     */
    private List<OrderlistRsp.DataBean> orderlist = new ArrayList<>();
    private MyOrderAdapter2 adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView list;
    private int page = 1;
    private int size = 10;
    private SmartRefreshLayout smart_refresh_layout;
    /**
     * Holds the order id waiting for delete confirmation; the popup's confirm action reads it when
     * pressed, not when the popup was built.
     */
    private String mRemoveId;
    /**
     * Read from the "index" argument; it picks both the status filter and which OrderEvents this
     * instance handles.
     */
    private int mTabIndex;
    private int status;
    private CenterPromptPopup delOrderPopup;

    public OrderListFragment() {
    }

    @Override
    protected void init() {
        findView();
    }

    /**
     * 获取传值
     */
    public void getDataFromBundle() {
        // Arguments must be set before loadData; a missing "index" key gives 0, which is the first
        // tab.
        Bundle bundle = getArguments();
        mTabIndex = bundle.getInt("index");
    }

    @Override
    protected void loadData() {
        // mTabIndex must be known before initAdapter, which passes it to the adapter.
        getDataFromBundle();
        initAdapter();
        getTabOrderData();
    }

    private void findView() {
        list = layout.findViewById(R.id.list);
        smart_refresh_layout = layout.findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getTabOrderData();
            }
        });
        smart_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 加载更多
                page += 1;
                getTabOrderData();
            }
        });
    }

    private void getTabOrderData() {
        // Tab index maps to status as 0→0, 1→4, 2→1, 3→6; any other index sends no request and
        // leaves the list empty.
        if (mTabIndex == 0) {
            status = 0;
            getOrderData();
        } else if (mTabIndex == 1) {
            status = 4;
            getOrderData();
        } else if (mTabIndex == 2) {
            status = 1;
            getOrderData();
        } else if (mTabIndex == 3) {
            status = 6;
            getOrderData();
        }
    }

    private void showDelOrderDialog(String _id) {
        // The popup is built once and reused. Its confirm action reads mRemoveId at press time, so
        // each reuse deletes the id stored just before it was shown.
        if (delOrderPopup == null) {
            delOrderPopup = new CenterPromptPopup(getActivity());
            delOrderPopup.setContent("确认删除该订单吗？", "确认", () -> {
                if (!TextUtils.isEmpty(mRemoveId)) {
                    DelOrder(mRemoveId);
                }
                return null;
            });
        }
        mRemoveId = _id;
        if (!delOrderPopup.isShowing()) {
            delOrderPopup.showPopupWindow();
        }
    }

    /**
     * 订单操作（取消，删除，支付）
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderEvent event) {
        // Every open order tab receives every OrderEvent; the index check keeps one tab's button
        // press from acting in the other tabs.
        if (event != null && mTabIndex == event.getIndex()) {
            if (event.getMsg().equals("删除订单")) {
                LogUtils.info("订单", "删除订单id-->" + event.getId());
                showDelOrderDialog(event.getId());
            } else if (event.getMsg().equals("立即支付")) {
                // Only logged; payment itself is started directly by ToPay from the row button.
                LogUtils.info("订单", "立即支付id-->" + event.getId());
            } else if (event.getMsg().equals("取消订单")) {
                // Cancel runs at once on receiving the event, with no confirmation step, unlike
                // delete.
                LogUtils.info("订单", "取消订单id-->" + event.getId());
                // 取消订单
                CancelOrder(event.getId());
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        if (event != null) {
            // Only "paySuccessAli" leads to a reload. There is no index check here, so every open
            // tab reloads its first page, each with the status from its own last getTabOrderData.
            if (!event.getMsg().equals("提交支付")) {
                //刷新订单列表
                if (event.getMsg().equals("paySuccessAli")) {
                    page = 1;
                    getOrderData();
                }
            }
        }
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
        return R.layout.fragment_orderlist;
    }

    private void initAdapter() {
        orderlist = new ArrayList<>();
        list.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The adapter also receives mTabIndex, which is why getDataFromBundle has to run first.
        adapter = new MyOrderAdapter2(R.layout.item_orderlist, orderlist, mTabIndex);
        adapter.addChildClickViewIds(R.id.order_btn1, R.id.order_btn2);
        adapter.setOnItemChildClickListener(new BaseItemClickListener() {
            @Override
            public void onItemChildSingleClick(BaseQuickAdapter adapter, View view, int position) {
                // The first button's action depends on order status. Statuses 6, 7, 8 and 9 ask to
                // delete, and 1, 2 and 3 go to payment. Any other status does nothing.
                if (view.getId() == R.id.order_btn1) {//删除、立即支付
                    switch (orderlist.get(position).getStatus()) {
                        case 6://删除订单
                        case 8://删除订单
                        case 9://删除订单
                        case 7://删除订单
                            // The delete request is posted as an OrderEvent with this tab's index,
                            // so it comes back through onMessageEvent in this fragment and opens
                            // the confirm popup.
                            EventBus.getDefault().post(new OrderEvent("删除订单", orderlist.get(position).get_id(), mTabIndex));
                            break;
                        case 1://待付款
                        case 3://待付款
                        case 2://待付款
                            ToPay(orderlist.get(position).get_id(), orderlist.get(position).getTotalMoney());
                            break;
                    }

                } else if (view.getId() == R.id.order_btn2) {//取消订单
                    // The second button posts a cancel for any status, with no check here.
                    EventBus.getDefault().post(new OrderEvent("取消订单", orderlist.get(position).get_id(), mTabIndex));
                }

            }

        });
        ExtKt.setEmpty(adapter, list, R.layout.view_empty);
        list.setAdapter(adapter);
    }

    /**
     * 订单列表
     */
    private void getOrderData() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        // status is set by getTabOrderData, or left from its last call when the payment event reloads.
        params.put("status", status);
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.Orderlist, params, false, "订单列表",
                new NetRespCallBack<List<OrderlistRsp.DataBean>>() {
                    @Override
                    public void onSuccess(int resultCode, List<OrderlistRsp.DataBean> orderlistRsps) {
                        OrderlistNext(orderlistRsps);
                    }

                    @Override
                    public void preResponse() {
                        // Both indicators are stopped since one request serves refresh, load-more
                        // and the post-action reloads.
                        smart_refresh_layout.finishRefresh();
                        smart_refresh_layout.finishLoadMore();
                    }
                });
    }


    /**
     * 移除订单
     */
    private void DelOrder(String _id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_id", _id);
        NetReqUtils.getInstance().ReqPostAsyn(Urls.removeOrder, params, false, "删除订单", new NetRespCallBack<String>() {
            @Override
            public void onSuccess(int resultCode, String s) {
                DelOrderNext();
            }
        });
    }


    /**
     * 取消订单
     */
    private void CancelOrder(String _id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_id", _id);
        NetReqUtils.getInstance().ReqPostAsyn(Urls.cancelOrder, params, false, "取消订单", new NetRespCallBack<String>() {
            @Override
            public void onSuccess(int resultCode, String s) {
                CancelOrderNext();
            }
        });

    }

    private void OrderlistNext(List<OrderlistRsp.DataBean> data) {
        // Page 1 replaces the list. An empty later page leaves the list as it is and shows a
        // toast. page stays at the value load-more set.
        if (page == 1) {
            orderlist.clear();
        } else if (ListUtil.isListNull(data)) {
            ToastUtil.showCenterShortToast("没有更多了");
        }
        if (!ListUtil.isListNull(data)) {
            orderlist.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    private void DelOrderNext() {
        ToastUtil.showCenterShortToast("移除订单成功");
        // Reloading from page 1 refreshes the list from the server, but any later pages already
        // loaded are dropped until load-more fetches them again.
        page = 1;
        getOrderData();
    }

    private void CancelOrderNext() {
        ToastUtil.showCenterShortToast("取消订单成功");
        page = 1;
        getOrderData();
    }

    private void ToPay(String orderId, double totalMoney) {
        // Payment opens only with a non-empty order id and a non-zero total; otherwise the tap
        // does nothing.
        if (!TextUtils.isEmpty(orderId) && totalMoney != 0) {

            Intent intent = new Intent(requireContext(), PayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(PayActivity.S_PID, orderId);
            bundle.putDouble(PayActivity.S_TOTAL_MONEY, totalMoney);
            intent.putExtras(bundle);
            requireContext().startActivity(intent);

        }
    }
}
