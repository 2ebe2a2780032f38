/*
 * Lists the user's messages ten per page in one list shared with the adapter. Pull-to-refresh asks
 * for page 1 and pull-up asks for page + 1. msgNext clears or appends to the list according to the
 * page requested, moves page forward only when a later page returns data, and redraws the adapter.
 */
package com.cyvanix.digital.ui.acitivity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.digital.Adapter.MessageAdapter2;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.MsgRsp;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.ExtKt;
import com.cyvanix.digital.Utils.ListUtil;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.ToastUtil;
import com.cyvanix.digital.vieww.HeadNavigationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 消息中心: the user's messages (Urls.MsgList) in pages; pull down reloads page 1, pull up loads the
 * next page.
 */
public class MessageActivity extends BaseActivity {

    private HeadNavigationView hnv;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView recy;

    private MessageAdapter2 adapter;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private final List<MsgRsp.DataBean> msgList = new ArrayList<>();

    /**
     * The last page shown; a load-more asks for the one after it.
     */
    private int page = 1;
    /**
     * The page size sent as "size" with every request.
     */
    private final int size = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void getData(Intent intent) {

    }

    @Override
    protected void initView() {
        hnv = findViewById(R.id.hnv);
        smartRefresh = findViewById(R.id.smartRefresh);
        recy = findViewById(R.id.recy);
        hnv.setHead("消息中心", new Function0<Unit>() {
            @Override
            public Unit invoke() {
                finish();
                return null;
            }
        });

        recy.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new MessageAdapter2(R.layout.item_message, msgList);
        // An empty-state view is set up for the adapter, to show when msgList has no items.
        ExtKt.setEmpty(adapter, recy, R.layout.view_empty);
        recy.setAdapter(adapter);

        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always requests page 1, which clears the list in msgNext.
                getMsgList(1);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With page 3 shown, a pull-up requests page 4; page itself changes only once
                // msgNext receives data for it.
                getMsgList(page + 1);
            }
        });
        getMsgList(1);
    }

    private void getMsgList(final int reqPage) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", reqPage);
        map.put("size", size);
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.MsgList, map, false, "消息列表", new NetRespCallBack<List<MsgRsp.DataBean>>() {
            @Override
            public void preResponse() {
                // Both indicators are stopped, whichever one was running, before the result is
                // handled.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
            }

            @Override
            public void onSuccess(int code, List<MsgRsp.DataBean> data) {
                msgNext(reqPage, data);
            }
        });
    }

    /**
     * Page 1 replaces the list; a later page is appended, and an empty one leaves page where it
     * was.
     */
    private void msgNext(int reqPage, List<MsgRsp.DataBean> data) {
        // A page-1 result clears the list and resets page to 1, even when it is empty, in which
        // case the empty view shows. For a later page, an empty result shows "没有更多了" and keeps
        // page, so with page 3 the next pull-up asks for page 4 again, while data for page 4 sets
        // page to 4.
        if (reqPage == 1) {
            msgList.clear();
            page = 1;
        } else if (ListUtil.isListNull(data)) {
            ToastUtil.showCenterShortToast("没有更多了");
        } else {
            page = reqPage;
        }
        if (!ListUtil.isListNull(data)) {
            msgList.addAll(data);
        }
        // The whole list is redrawn after each result, including an empty one.
        adapter.notifyDataSetChanged();
    }
}
