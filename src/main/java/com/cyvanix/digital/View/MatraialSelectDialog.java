/*
 * Bottom sheet that lists favourite materials from Urls.favourite in a two-column grid, optionally
 * filtered by productId, 100 per page. Pull-to-refresh replaces the list and load-more appends to
 * it. setData stores the settings, builds the adapter and starts the first load, and loads made
 * before the dialog shows are wrapped in the callback's start and end. After each load the
 * selection is rebuilt from the given ids or defaults to the first mSelectnum items, and item taps
 * toggle selection up to mSelectnum. Confirm hands the selected ids and models to the callback and
 * closes, and the sheet is held expanded.
 */
package com.cyvanix.digital.View;

import android.content.Context;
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.FavouriteResponse;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.ToastUtil;
import com.cyvanix.digital.ui.acitivity.synthesis.adapter.SynthesMetricSelectAdapter;
import com.cyvanix.digital.vieww.GradientText;
import com.funescape.img.utils.Utility;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.CompositeDisposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @Description 单选或多选
 */
public class MatraialSelectDialog extends BottomDialog {
    private final CompositeDisposable mDispose;
    private final RecyclerView recy;
    private final SmartRefreshLayout smartRefresh;
    private final TextView titleView;
    private final ImageView ivClose;
    private Context activity;

    /**
     * Requests 100 records per page; collectionPageNum is the 1-based page the next request asks
     * for, and it advances only after a response with records.
     */
    private int collectionPageSize = 100;
    private int collectionPageNum = 1;
    private List<FavouriteResponse.DataBean> matraialsList = new ArrayList<>();
    private SynthesMetricSelectAdapter adapter;

    private LoadCallback mCallback;
    /**
     * Ids to preselect: copied from setData's argument, then overwritten with transPids on each
     * load while the dialog shows.
     */
    private List<String> mPids;
    /**
     * transPids and transMatraList hold the current selection and are what confirm hands to the
     * callback.
     */
    private List<String> transPids = new ArrayList<>();
    private List<FavouriteResponse.DataBean> transMatraList = new ArrayList<>();

    private String mProductId;
    /**
     * mSelectnum is both the count confirm needs and the most items a tap may select.
     */
    private int mSelectnum;
    private final GradientText confirm;
    private String matraialType;



    public MatraialSelectDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_matr_flow_layout);
        // design_bottom_sheet is the bottom sheet container's id; clearing its background leaves
        // only the layout's own drawing visible.
        FrameLayout bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        recy = findViewById(R.id.rvCollection);
        smartRefresh = findViewById(R.id.smartRefresh);
        titleView = findViewById(R.id.title);
        ivClose = findViewById(R.id.ivClose);
        confirm = findViewById(R.id.confirm);
        // A back press or outside tap closes the sheet without calling the callback.
        setCancelable(true);
        // Confirm starts disabled; each load and item click enable it once mSelectnum items are
        // selected. In item clicks, an enabled confirm means the limit is reached, so only
        // deselecting is allowed.
        confirm.btnEnable(false);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(p);
        mDispose = new CompositeDisposable();
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more keeps collectionPageNum, already advanced by the last successful load,
                // and appends.
                getCollectionList(mProductId, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 before the request, so the replaced list starts from
                // the first page.
                collectionPageNum = 1;
                getCollectionList(mProductId, false);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a callback, confirm only closes; with one, the ids are delivered before
                // the models.
                if (mCallback != null) {
                    mCallback.selectPid(transPids);
                    mCallback.selectModel(transMatraList);
                }
                dismiss();
            }
        });
    }

    public void setData(boolean canSelect,String type,Context activity, List<String> pids, String productId, String title,
                        boolean finsh, int selectnum, LoadCallback callback) {
        this.matraialType=type;
        this.activity = activity;
        mProductId = productId;
        mSelectnum = selectnum;
        // Copied so that the clear and addAll in later loads leave the caller's list untouched.
        this.mPids = pids == null ? null : new ArrayList<>(pids);
        mCallback = callback;
        titleView.setText(title);
        // Builds the grid over matraialsList before the first request, so the response only needs
        // notifyDataSetChanged.
        initCollectionAdapter(canSelect);
        // finsh true appends the first page to any existing items; false replaces them.
        getCollectionList(productId, finsh);
    }


    private void getCollectionList(String productId, Boolean finsh) {

        // start and end bracket only loads made while the dialog is hidden, such as the one from
        // setData; inside the dialog the refresh layout shows progress.
        if (mCallback != null && !isShowing()) {
            mCallback.start();
        }
        Map<String, Object> params = new ArrayMap<>();
        // A null productId leaves the parameter out.
        if (productId != null) {
            params.put("productId", productId);
        }
        params.put("pageSize", collectionPageSize);
        params.put("page", collectionPageNum);
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.favourite,params,false,"合成-材料选择列表"
                , new NetRespCallBack<FavouriteResponse>() {
                    @Override
                    public void onSuccess(int code, FavouriteResponse res) {


                        // A null response or record list leaves the page number and the items
                        // unchanged, but the refresh indicator below is still stopped.
                        if (res != null && res.getRecords() != null) {
                            // For example, a first load from page 1 sets the counter to 2, so the
                            // next load more asks for page 2.
                            collectionPageNum = collectionPageNum + 1;
                            if (finsh) {
                                matraialsList.addAll(res.getRecords());
                            } else {
                                matraialsList.clear();
                                matraialsList.addAll(res.getRecords());
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if (finsh) {
                            smartRefresh.finishLoadMore();
                        } else {
                            smartRefresh.finishRefresh();
                        }

                        // Once the dialog shows, the selection made in it (none included)
                        // replaces the pids given to setData. Picks therefore survive a refresh
                        // or the next page.
                        if (isShowing()) {
                            if (mPids == null) {
                                mPids = new ArrayList<>();
                            } else {
                                mPids.clear();
                            }
                            mPids.addAll(transPids);
                        }

                        // Marks each loaded item whose id is in mPids. transPids takes all of
                        // mPids, while transMatraList gets only ids found among the loaded items,
                        // so an id not yet loaded counts in transPids but not toward confirm.
                        if (mPids != null && mPids.size() != 0) {
                            transMatraList.clear();
                            transPids.clear();
                            transPids.addAll(mPids);
                            if (mPids != null && mPids.size() > 0 && matraialsList != null && matraialsList.size() > 0) {
                                for (int i = 0; i < matraialsList.size(); i++) {
                                    // listContains uses List.contains, so ids match by equals.
                                    if (listContains(mPids,matraialsList.get(i).get_id())) {
                                        matraialsList.get(i).setSelect(true);
                                        transMatraList.add(matraialsList.get(i));
                                    }
                                }
                            }

                        } else if (!isShowing()) {
                            // Without ids, the first load selects the first mSelectnum items in
                            // list order.
                            // For example, selectnum 3 with 5 records selects items 0–2 and clears
                            // 3–4.
                            for (int i = 0; i < matraialsList.size(); i++) {
                                if (i < mSelectnum) {
                                    matraialsList.get(i).setSelect(true);
                                    transPids.add(matraialsList.get(i).get_id());
                                    transMatraList.add(matraialsList.get(i));
                                } else {
                                    matraialsList.get(i).setSelect(false);
                                }
                            }
                        }
                        // Confirm is enabled once the matched models reach mSelectnum; for
                        // example, with mSelectnum 2 and two of three ids found, it is enabled.
                        confirm.btnEnable(transMatraList.size() >= mSelectnum);
                        if (mCallback != null && !isShowing()) {
                            mCallback.end();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        if (finsh) {
                            smartRefresh.finishLoadMore();
                        } else {
                            smartRefresh.finishRefresh();
                        }
                        if (mCallback != null && !isShowing()) {
                            mCallback.end();
                        }
                    }
                }
        );


    }


    /**
     * Parses text in the pattern yyyy-MM-dd'T'HH:mm:ss, read in the default time zone, into epoch
     * milliseconds.
     */
    private long getTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static boolean listContains(List<String> list, String model) {
        return list.contains(model);
    }

    private void initCollectionAdapter(boolean canSelect) {
        // Two columns, separated by 12-unit horizontal and vertical spans in white.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);

        recy.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration decoration = new CMMGridItemDecoration.Builder(activity)
                .setHorizontalSpan(12.0f)
                .setVerticalSpan(12.0f)
                .setColorResource(R.color.white)
                .setShowLastLine(true)
                .build();
        recy.addItemDecoration(decoration);
        recy.setHasFixedSize(true);
        recy.setNestedScrollingEnabled(false);
        adapter = new SynthesMetricSelectAdapter(R.layout.item_metraical_select_grid_item, matraialsList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // With canSelect false the grid is view-only and taps change nothing.
                if(!canSelect){
                    return;
                }
                // An enabled confirm means mSelectnum items are already selected. For example, at
                // 3 of 3 a tap on an unselected item only shows the limit toast, while a tap on a
                // selected one deselects it.
                if (confirm.getBtnEnable() &&
                        !matraialsList.get(position).isSelect()) {
                    ToastUtil.showCenterLongToast("最多选择"+mSelectnum+"个材料");
                    return;
                }
                matraialsList.get(position).setSelect(!matraialsList.get(position).isSelect());
                adapter.notifyDataSetChanged();
                // checkoutButtonStatus rebuilds transPids and transMatraList from the flags, so
                // the callback lists follow grid order, not tap order.
                if (checkoutButtonStatus()) {
                    confirm.btnEnable(true);
                } else {
                    confirm.btnEnable(false);
                }
            }
        });
        recy.setAdapter(adapter);

        // Posted to the view's message queue so it runs after the current setup. It makes the
        // sheet non-hideable, installs the callback that forces it expanded and sets a 600dp peek
        // height.
        recy.post(new Runnable() {
            @Override
            public void run() {
                behavior.setHideable(false);
                behavior.setBottomSheetCallback(mBottomSheetCallback);
            /* peekHeight即弹出时底部高度*/
                behavior.setPeekHeight(Utility.dip2px(getContext(), 600));
            }
        });
    }
    /**
     * Rebuilds the selection lists from the items' flags and reports whether at least mSelectnum
     * are selected; for example, flags on items 1 and 4 with mSelectnum 2 give transPids [id1,
     * id4] and true.
     */
    public boolean checkoutButtonStatus() {
        transPids.clear();
        transMatraList.clear();
        int hasSelect=0;
        for (int i = 0; i < matraialsList.size(); i++) {
            if (matraialsList.get(i).isSelect()) {
                hasSelect++;
            }
            if (matraialsList.get(i).isSelect()) {
                transPids.add(matraialsList.get(i).get_id());
                transMatraList.add(matraialsList.get(i));
            }
        }
        if (hasSelect >= mSelectnum) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Every reported state, from dragging to hidden, is answered with STATE_EXPANDED, so the sheet
     * cannot be dragged down or collapsed; it closes only through ivClose, confirm or a cancel.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View view, int i) {

            if (i == BottomSheetBehavior.STATE_DRAGGING) {
                //拖动
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            if (i == BottomSheetBehavior.STATE_SETTLING) {
                //稳定
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            if (i == BottomSheetBehavior.STATE_EXPANDED) {
                //完成
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            if (i == BottomSheetBehavior.STATE_COLLAPSED) {
                //折叠
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            if (i == BottomSheetBehavior.STATE_HIDDEN) {
                //隐藏
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        public void onSlide(@NonNull View view, float v) {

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

    @Override
    public void dismiss() {
        // The composite is disposed only on the first dismiss; later calls skip it.
        super.dismiss();
        if (mDispose != null && !mDispose.isDisposed()) {
            mDispose.dispose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getScreenHeight(getContext());
        Window window = getWindow();
        // The height is fixed at 600dp and the window is pinned to the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,  Utility.dip2px(getContext(), 600));
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Returns the default display's height in pixels, as reported by Display.getSize.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        // 通过Display对象获取屏幕尺寸
        wm.getDefaultDisplay().getSize(outSize);

        return outSize.y;
    }

    /**
     * start and end bracket loads made before the dialog shows; on confirm, selectPid is called
     * first, then selectModel, both with the current selection.
     */
    public interface LoadCallback {
        void start();

        void end();
        void selectModel(List<FavouriteResponse.DataBean> models);
        void selectPid(List<String> pids);

    }
}
