/*
 * Shows a bottom-sheet dialog with a two-column grid of collection items for one product id,
 * loaded in pages from the favourites endpoint. The caller constructs it, then calls setData,
 * which sets the title, builds the grid and adapter, and fetches the first page. Pull-to-refresh
 * replays page one and replaces the list, while load-more appends the next page. The list object
 * is shared with the adapter, and the page counter advances after each successful response.
 * Tapping an item opens its detail screen, and the give-away button either starts a transfer,
 * shows a toast, or closes the dialog and hands the item id to ClickListener.
 */
package com.cyvanix.digital.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cyvanix.digital.Adapter.CollectionAdapter;
import com.cyvanix.digital.App.App;
import com.cyvanix.digital.App.Constants;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.FavouriteResponse;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.ToastUtil;
import com.cyvanix.digital.ui.acitivity.CollectionDetailAct;
import com.cyvanix.digital.vm.CollectionViewModel;
import com.funescape.img.utils.Utility;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectFlowDialog extends BottomDialog {
    private CollectionAdapter adapter;
    /**
     * Context for the layout manager and grid decoration; it is null until setData runs.
     */
    private Context activity;
    private int collectionPageSize = 30;
    /**
     * Next page to request. For example, the first load asks for page 1 and leaves 2, load-more
     * asks for 2 and leaves 3, and refresh resets it and asks for 1 again.
     */
    private int collectionPageNum = 1;
    /**
     * The same list object is given to the adapter, so it must only be changed in place.
     */
    private List<FavouriteResponse.DataBean> collectionList = new ArrayList<>();
    //把初始变量提取出
    private final RecyclerView recy;
    private final SmartRefreshLayout smartRefresh;
    private final TextView titleView;
    private final ImageView ivClose;
    private ClickListener mListener;
    private final CompositeDisposable mDispose;
    /**
     * Kept so refresh and load-more can repeat the request for the product given to setData.
     */
    private String mProductId;
    private LoadCallback mCallback;

    /**
     * Brackets a request with start() and end(), but only for requests made while the dialog is
     * not showing.
     */
    public interface LoadCallback {
        void start();

        void end();
    }

    /**
     * Receives the id of the item chosen for giving away, after the dialog has been dismissed.
     */
    public interface ClickListener {
        void dismiss(String productId);
    }

    public CollectFlowDialog(@NonNull Context context, ClickListener listener) {
        super(context, R.style.Dialog);
        this.mListener = listener;
        //弹窗 布局
        setContentView(R.layout.dialog_collect_flow_layout);
        //底部弹层背景透明
        FrameLayout bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        // Makes the sheet container transparent so only the layout's own background is visible.
        bottomSheet.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        //把初始变量提取出
        recy = findViewById(R.id.rvCollection);
        smartRefresh = findViewById(R.id.smartRefresh);
        titleView = findViewById(R.id.title);
        ivClose = findViewById(R.id.ivClose);
        // The bottom bar in the layout is always hidden in this dialog.
        findViewById(R.id.rlbottom).setVisibility(View.GONE);
        //可取消
        setCancelable(true);
        //弹窗 宽度
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        mDispose = new CompositeDisposable();
        // Load-more always appends, whatever onlyFlow was passed to setData, while refresh always
        // replaces the list.
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getCollectionList(mProductId, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before the request so that refresh fetches page 1.
                collectionPageNum = 1;
                getCollectionList(mProductId, false);
            }
        });
        ivClose.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Must run before the grid can show anything, because the adapter and sheet behaviour are only
     * set up here. onlyFlow decides whether the first response is appended to or replaces the
     * current list.
     */
    public void setData(Context mActivity, String mProductId, String time, boolean onlyFlow, LoadCallback callback) {
        this.activity = mActivity;
        this.mProductId = mProductId;
        mCallback = callback;
        titleView.setText(time);
        initCollectionAdapter();
        getCollectionList(mProductId, onlyFlow);
    }

    private void getCollectionList(String productId, Boolean flow) {
        // start() fires only while the dialog is hidden, so refresh and load-more on a visible
        // dialog do not call it.
        if (mCallback != null && !isShowing()) mCallback.start();
        Map<String, Object> map = new ArrayMap<>();
        map.put("productId", productId);
        map.put("pageSize", collectionPageSize);
        map.put("page", collectionPageNum);
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.favourite, map, false, "藏品列表", new NetRespCallBack<FavouriteResponse>() {

            @Override
            public void onSuccess(int code, FavouriteResponse t) {
                // On a null body or null records, the page number and list stay unchanged, but the
                // spinners still finish and end() may still fire.
                if (t != null && t.getRecords() != null) {
                    collectionPageNum++;
                    if (flow) {
                        collectionList.addAll(t.getRecords());
                    } else {
                        // Clears and refills the shared list rather than replacing it, so the
                        // adapter keeps seeing the same object.
                        collectionList.clear();
                        collectionList.addAll(t.getRecords());
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Stops whichever spinner started this request, so neither stays stuck.
                if (flow) {
                    smartRefresh.finishLoadMore();
                } else {
                    smartRefresh.finishRefresh();
                }
                // isShowing() is read again when the response arrives, so end() is skipped if the
                // dialog became visible after start().
                if (mCallback != null && !isShowing()) mCallback.end();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (flow) {
                    smartRefresh.finishLoadMore();
                } else {
                    smartRefresh.finishRefresh();
                }
                if (mCallback != null && !isShowing()) mCallback.end();
            }

        });
    }

    private void initCollectionAdapter() {
        // Two columns, with 12-unit gaps both ways and a line after the last row.
        GridLayoutManager mGLayoutManager = new GridLayoutManager(activity, 2);
        recy.setLayoutManager(mGLayoutManager);
        CMMGridItemDecoration decoration = new CMMGridItemDecoration.Builder(activity).setHorizontalSpan(12).setVerticalSpan(12)
                .setColorResource(R.color.white).setShowLastLine(true).build();
        recy.addItemDecoration(decoration);
        recy.setHasFixedSize(true);
        recy.setNestedScrollingEnabled(false);
        // The adapter holds collectionList itself, so the list is changed in place and then notified;
        // assigning a new list would leave the adapter showing the old one.
        adapter = new CollectionAdapter(R.layout.item_collection_2, collectionList, true);
        recy.setAdapter(adapter);
        // Deferred to the UI thread's queue, so the sheet behaviour is configured after this setup
        // returns.
        recy.post(new Runnable() {
            @Override
            public void run() {
                //设置默认自动展开
                CollectFlowDialog.this.behavior.setHideable(false);
                CollectFlowDialog.this.behavior.setBottomSheetCallback(mBottomSheetCallback);

                // The peek height matches the 600dp window height set in onCreate.
                CollectFlowDialog.this.behavior.setPeekHeight(Utility.dip2px(getContext(), 600));
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The detail screen receives the item's id and both of its flow flags.
                Intent intent = new Intent(CollectFlowDialog.this.getContext(), CollectionDetailAct.class);
                Bundle bundle = new Bundle();
                // position indexes collectionList directly, because the adapter shows that same list.
                bundle.putString("productId", collectionList.get(position).get_id());
                bundle.putBoolean("flow", collectionList.get(position).isFlow());
                bundle.putBoolean("isFlowTime", collectionList.get(position).isFlowTime());
                intent.putExtras(bundle);
                CollectFlowDialog.this.getContext().startActivity(intent);
            }
        });
        // Registering the view id is what makes the child-click listener below fire for the
        // give-away button.
        adapter.addChildClickViewIds(R.id.tvGiveAway);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.tvGiveAway) {
                    // An item already being transferred calls transferBeing on a new view model
                    // and keeps the dialog open. One outside its flow time only gets a toast, and
                    // any other item closes the dialog and reports its id.
                    if (Constants.COLLECTION_STATE_TRANSFERRING.equals(collectionList.get(position).getCollectStatus())) {
                        CollectionViewModel viewModel = new CollectionViewModel(App.getInstance());
                        viewModel.transferBeing(collectionList.get(position).get_id());
                        return;
                    }

                    if (!collectionList.get(position).isFlowTime()) {
                        //这里不能赠送
                        ToastUtil.showCenterShortToast(R.string.not_give_away);
                    } else {
                        // With no listener set, tapping give-away on an eligible item does
                        // nothing.
                        if (mListener != null) {
                            dismiss();
                            mListener.dismiss(collectionList.get(position).get_id());
                        }
                    }
                }
            }
        });
    }

    /**
     * Every state change it checks asks for EXPANDED again. Dragging, collapsing or hiding
     * therefore snaps back, and the dialog closes only through the close button or cancellation.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            //任何状态变化都恢复为完全展开
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            if (newState == BottomSheetBehavior.STATE_SETTLING) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Disposes the shared disposables after closing; the isDisposed check skips a repeat dispose
     * on a second dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mDispose != null && !mDispose.isDisposed()) {
            mDispose.dispose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getScreenHeight(getContext());
        Window window = this.getWindow();
        // Fixes the window at 600dp high and full width, anchored to the bottom of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, Utility.dip2px(getContext(), 600));
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Returns the y size of the default display, in pixels.
     */
    public static int getScreenHeight(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.y;
    }
}
