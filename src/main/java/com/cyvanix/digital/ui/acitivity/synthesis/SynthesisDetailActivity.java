/*
 * Shows one synthesis item. The detail is loaded through SynthesisViewModel for the id passed in
 * the intent, and LiveData observers fill in the header, the result list and a material grid. The
 * grid has two modes. ASSIGN lists specific required materials, each with its own selection. ANY
 * lets the user fill materialsNum slots from their favourites, with placeholder slots padding the
 * rest. Chosen collection ids are kept in materialMap or anyProductList; the synthesize button
 * checks the counts, shows a confirmation popup and then calls openSynthes. The detail is
 * requested again after a synthesis, after a successful login, after a product-update event, and
 * on returning from DetailActivity, and each arrival rebuilds the adapters.
 */
package com.cyvanix.digital.ui.acitivity.synthesis;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cyvanix.digital.App.App;
import com.cyvanix.digital.Bean.FavouriteResponse;
import com.cyvanix.digital.Event.LoginEvent;
import com.cyvanix.digital.Event.ProductInfoUpdateEvent;
import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.AntiShakeUtils;
import com.cyvanix.digital.Utils.DateUtils;
import com.cyvanix.digital.Utils.GsonUtils;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.SizeUtils;
import com.cyvanix.digital.Utils.ToastUtil;
import com.cyvanix.digital.Utils.UserUtil;
import com.cyvanix.digital.View.CMMGridItemDecoration;
import com.cyvanix.digital.View.CMMRecycleViewItemDiver;
import com.cyvanix.digital.View.MatraialSelectDialog;
import com.cyvanix.digital.View.OpenSynthesDialog;
import com.cyvanix.digital.imgload.ImgLoader;
import com.cyvanix.digital.ui.View.CustomLoadingView;
import com.cyvanix.digital.ui.acitivity.DetailActivity;
import com.cyvanix.digital.ui.acitivity.LoginActivity;
import com.cyvanix.digital.ui.acitivity.MainActivity;
import com.cyvanix.digital.ui.acitivity.PhotoActivity;
import com.cyvanix.digital.ui.acitivity.blind.bean.BlindOpenResultRsp;
import com.cyvanix.digital.ui.acitivity.synthesis.adapter.DetailSynthesAdapter;
import com.cyvanix.digital.ui.acitivity.synthesis.adapter.DetailSynthesMetricAnyAdapter;
import com.cyvanix.digital.ui.acitivity.synthesis.adapter.DetailSynthesMetricAssignAdapter;
import com.cyvanix.digital.ui.acitivity.synthesis.bean.SynthesDetailRsp;
import com.cyvanix.digital.vieww.CenterPromptPopup;
import com.cyvanix.digital.vieww.GradientText;
import com.cyvanix.digital.vieww.SynthesConfimPopup;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class SynthesisDetailActivity extends BaseActivity {

    private RelativeLayout go_back;
    private TextView productName, tvIssueNumber, introduction;
    /**
     * Detail id taken from the "id" intent extra. A value of 0 means none was passed, and initView
     * then makes no request.
     */
    private int synthesId;
    /**
     * Product id of the ASSIGN material whose status button was last tapped. The product-status
     * observer reads it to build the DetailActivity intent, so it must be set before
     * getDetailForStatus is called.
     */
    private String clickProductId;
    /**
     * Latest detail from the view model, replaced on every refresh. The click handlers and
     * observers read it without null checks, so they assume a detail has already arrived.
     */
    private SynthesDetailRsp.DataBean mProductBean;
    private RecyclerView resultRecy, materialRecy;
    private ImageView img, ivCoverImage;
    private TextView xz_tips;
    private DetailSynthesAdapter mSynthesadapter;
    /**
     * Non-null only after the last favourites update appended placeholder slots. toSynthesize reads it to
     * tell that the list still contains unfilled slots.
     */
    private FavouriteResponse.DataBean placeholderBean;
    /**
     * Null until initDetailViews runs in ANY mode; the material dialog's selectModel callback
     * checks for that before notifying.
     */
    private DetailSynthesMetricAnyAdapter anyMaterialAdapter;
    /**
     * Collections shown in the ANY material grid. It is filled from the favourites response,
     * trimmed or padded to materialsNum, and later replaced in place by the dialog selection. Its
     * _id values become the ids sent to openSynthes in ANY mode.
     */
    private List<FavouriteResponse.DataBean> anyProductList = new ArrayList<>();
    /**
     * Ids from the last dialog selection. The list object itself is what gets stored in
     * materialMap.
     */
    private List<String> materialPids = new ArrayList<>();
    /**
     * Selected collection ids, keyed by the material's product id in ASSIGN mode or by the detail
     * id as a string in ANY mode. The map observer merges server ids into it and flattens it for
     * openSynthes, and a finished synthesis clears it.
     */
    private Map<String, List<String>> materialMap = new HashMap<>();
    private GradientText gtPay, materialSelect;
    private SynthesisViewModel viewModel;
    /**
     * Both popups are created on first use and reused after that.
     */
    private CenterPromptPopup mMaterialGetPopup, mMaterialErrorPopup;
    /**
     * Set when DetailActivity is opened for a material, so onResume re-requests the detail once on
     * return.
     */
    private boolean hasJumpDetail = false;

    private CustomLoadingView dot_loading;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent msg) {
        // Only the login-success message triggers a refresh; LoginEvents carrying any other
        // message are ignored.
        if (msg != null && msg.getMsg().equals("登录成功")) {
            viewModel.getSynthesDetail(synthesId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_synthes_detail;
    }

    @Override
    protected boolean coverBar() {
        // Configures the bars with ImmersionBar: the status bar is hidden with dark font, and the
        // navigation bar is transparent with the page_bg color.
        ImmersionBar.with(this).transparentNavigationBar()
                .statusBarDarkFont(true)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .autoDarkModeEnable(true)
                .navigationBarColor(R.color.page_bg)
                .fullScreen(false)
                .init();
        return true;
    }

    @Override
    protected void initView() {
        // The factory is built from the application instance and the provider is scoped to this
        // activity, so the view model and its LiveData survive configuration changes.
        ViewModelProvider.AndroidViewModelFactory androidViewModelFactory =
                ViewModelProvider.AndroidViewModelFactory.getInstance(App.getInstance());
        viewModel = new ViewModelProvider(this, androidViewModelFactory).get(SynthesisViewModel.class);
        // Views must be bound before observeViewModel, because its observers write into them.
        findView();
        observeViewModel();
        // The dot loader is shown only when a request is actually made. initDetailViews hides it
        // once a detail image URL is present.
        if (synthesId != 0) {
            viewModel.getSynthesDetail(synthesId);
            dot_loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void getData(Intent intent) {
        // Reads getIntent() rather than the intent parameter. A missing "id" extra leaves
        // synthesId at 0.
        if (getIntent() != null)
            synthesId = getIntent().getIntExtra("id", 0);
    }

    private void findView() {
        go_back = findViewById(R.id.go_back);
        productName = findViewById(R.id.productName);
        tvIssueNumber = findViewById(R.id.tvIssueNumber);
        img = findViewById(R.id.img);
        ivCoverImage = findViewById(R.id.ivCoverImage);
        xz_tips = findViewById(R.id.xz_tips);
        dot_loading = findViewById(R.id.dot_loading);
        gtPay = findViewById(R.id.gtPay);
        resultRecy = findViewById(R.id.blindRecy);
        materialRecy = findViewById(R.id.metraialRecy);
        materialSelect = findViewById(R.id.material_desc);
        introduction = findViewById(R.id.introduction);

    }

    /**
     * Compares the sale time with the current time. The result of getTimestamp is divided by 1000,
     * so it is treated as milliseconds while currentTime is in seconds. For example, a sale time
     * of 5999 ms becomes 5 s, and with currentTime at 5 the sale counts as started (5 <= 5). The
     * two log lines only record both values.
     */
    private boolean isSaleStarted(String itemDate) {
        long currentTime = DateUtils.getCurrentTimeSecond();
        long time = DateUtils.getTimestamp(itemDate);
        LogUtils.info("发售时间", "当前时间:" + currentTime + "||" + DateUtils.getStrTime(currentTime * 1000));
        LogUtils.info("发售时间", "TZ时间:" + time + "||" + DateUtils.getStrTime(time));
        return (time / 1000) <= currentTime;
    }

    /**
     * Rebuilds both lists from mProductBean whenever a detail arrives (ASSIGN) or a favourites
     * list arrives (ANY). New adapters and click listeners are created on every call, while the
     * decorations are guarded so they are added only once.
     */
    private void initDetailViews() {
        resultRecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        CMMRecycleViewItemDiver diver = new CMMRecycleViewItemDiver(App.getInstance(),
                LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(App.getInstance(), 12),
                ContextCompat.getColor(App.getInstance(), R.color.bg_color_202020)
        );
        // initDetailViews runs on every detail refresh, so decorations are only added once. Adding them
        // again would stack the spacing.
        if (resultRecy.getItemDecorationCount() == 0) {
            resultRecy.addItemDecoration(diver);
        }
        // Result preview list. Tapping an item opens PhotoActivity with that item's thumbnail as a
        // one-element URL list.
        mSynthesadapter = new DetailSynthesAdapter(R.layout.item_blind_list_inner, mProductBean.getResultList());
        resultRecy.setAdapter(mSynthesadapter);
        mSynthesadapter.setOnItemClickListener(new OnItemClickListener() {
            @Override

            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                List<String> urls = new ArrayList<>();
                urls.add(mProductBean.getResultList().get(position).getThumbs());
                Bundle bundle = new Bundle();
                bundle.putSerializable(PhotoActivity.EXTR_URLS, (Serializable) urls);
                bundle.putString(PhotoActivity.LOAD_TYPE, PhotoActivity.TYPE_IMG);
                startActivity(PhotoActivity.class, bundle);
            }
        });
        // Two-column material grid with 11-unit transparent spacing in both directions, including
        // after the last row.
        materialRecy.setLayoutManager(new GridLayoutManager(activity, 2));
        CMMGridItemDecoration decoration = new CMMGridItemDecoration.Builder(
                activity)
                .setHorizontalSpan(11)
                .setVerticalSpan(11)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true)
                .build();
        if (materialRecy.getItemDecorationCount() == 0) {
            materialRecy.addItemDecoration(decoration);
        }
        // ANY mode: the select button is shown and the grid shows anyProductList. The adapter
        // wraps the current anyProductList object, so in-place changes made by the dialog appear
        // after notifyDataSetChanged.
        if ("ANY".equals(mProductBean.getMaterialsType())) {
            materialSelect.setVisibility(View.VISIBLE);
            anyMaterialAdapter = new DetailSynthesMetricAnyAdapter(R.layout.item_metraical_grid_item, anyProductList);
            materialRecy.setAdapter(anyMaterialAdapter);
            anyMaterialAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Placeholder slots never get a product id set, so tapping them does nothing;
                    // only real collections open a preview.
                    if (TextUtils.isEmpty(anyProductList.get(position).getProductId())) {

                    } else {
                        List<String> urls = new ArrayList<>();
                        urls.add(anyProductList.get(position).getThumbs());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(PhotoActivity.EXTR_URLS, (Serializable) urls);
                        bundle.putString(PhotoActivity.LOAD_TYPE, PhotoActivity.TYPE_IMG);
                        startActivity(PhotoActivity.class, bundle);
                    }
                }
            });
        } else {
            // ANY-mode selection is hidden; each required material from materialsList gets its own
            // grid cell.
            materialSelect.setVisibility(View.GONE);
            DetailSynthesMetricAssignAdapter assignMaterialAdapter =
                    new DetailSynthesMetricAssignAdapter(R.layout.item_metraical_grid_item, mProductBean.getMaterialsList());
            materialRecy.setAdapter(assignMaterialAdapter);
            assignMaterialAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    List<String> urls = new ArrayList<>();
                    urls.add(mProductBean.getMaterialsList().get(position).getThumbs());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(PhotoActivity.EXTR_URLS, (Serializable) urls);
                    bundle.putString(PhotoActivity.LOAD_TYPE, PhotoActivity.TYPE_IMG);
                    startActivity(PhotoActivity.class, bundle);
                }
            });
            // The per-material status button chooses one of three paths by comparing the owned
            // count (haveTotal) with the required count (total).
            assignMaterialAdapter.addChildClickViewIds(R.id.tvstatus);
            assignMaterialAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NotNull BaseQuickAdapter adapter, @NotNull View view, int position) {
                    // Rapid repeat taps are dropped here, before any dialog opens or request
                    // starts.
                    if (AntiShakeUtils.isInvalidClick(view))
                        return;
                    // Owning more than needed means the user chooses which ones to use. For
                    // example, owning 5 of a material that needs 3 opens a dialog asking for 3. It
                    // is prefilled from materialMap for this product, and the choice is stored
                    // back under the product id.
                    if (mProductBean.getMaterialsList().get(position).getHaveTotal() > mProductBean.getMaterialsList().get(position).getTotal()) {
                        MatraialSelectDialog dialog = new MatraialSelectDialog(SynthesisDetailActivity.this);
                        dialog.setData(true, mProductBean.getMaterialsType(), SynthesisDetailActivity.this,
                                materialMap.get(mProductBean.getMaterialsList().get(position).getProductId()),
                                mProductBean.getMaterialsList().get(position).getProductId(), "请选择" + mProductBean.getMaterialsList().get(position).getTotal() + "个材料",
                                false, mProductBean.getMaterialsList().get(position).getTotal(), new MatraialSelectDialog.LoadCallback() {
                                    @Override
                                    public void start() {
                                        showLoadingDialog(true);
                                    }

                                    @Override
                                    public void end() {
                                        dismissLoadingDialog();
                                        // The dialog is shown only after its own load ends and the
                                        // loading dialog has been dismissed.
                                        dialog.show();
                                    }

                                    @Override
                                    public void selectModel(List<FavouriteResponse.DataBean> datas) {

                                    }

                                    @Override
                                    public void selectPid(List<String> strings) {
                                        // A new list is made here, so a later clear can't change
                                        // the list already stored for another product.
                                        materialPids = new ArrayList<>();
                                        materialPids.addAll(strings);
                                        materialMap.put(mProductBean.getMaterialsList().get(position).getProductId(), materialPids);
                                        LogUtils.info("calConfirm   ", "materialMap: " + GsonUtils.objectToJson(materialMap));
                                    }
                                });
                    } else if (mProductBean.getMaterialsList().get(position).getHaveTotal() == mProductBean.getMaterialsList().get(position).getTotal()) {
                        MatraialSelectDialog dialog = new MatraialSelectDialog(SynthesisDetailActivity.this);
                        dialog.setData(false, mProductBean.getMaterialsType(), SynthesisDetailActivity.this,
                                materialMap.get(mProductBean.getMaterialsList().get(position).getProductId()),
                                mProductBean.getMaterialsList().get(position).getProductId(), "请选择" + mProductBean.getMaterialsList().get(position).getTotal() + "个材料",
                                false, mProductBean.getMaterialsList().get(position).getTotal(), new MatraialSelectDialog.LoadCallback() {
                                    @Override
                                    public void start() {
                                        showLoadingDialog(true);
                                    }

                                    @Override
                                    public void end() {
                                        dismissLoadingDialog();
                                        dialog.show();
                                    }

                                    @Override
                                    public void selectModel(List<FavouriteResponse.DataBean> datas) {

                                    }

                                    @Override
                                    public void selectPid(List<String> strings) {

                                    }
                                });
                    } else {
                        // Owning fewer than needed: the product's status is requested. The
                        // product-status observer then opens DetailActivity or the delisted popup,
                        // using clickProductId.
                        clickProductId = mProductBean.getMaterialsList().get(position).getProductId();
                        viewModel.getDetailForStatus(clickProductId);
                    }
                }
            });
        }
        // The cover image load and hiding the dot loader both depend on a detail image URL.
        // Without one, the loader stays visible.
        if (!TextUtils.isEmpty(mProductBean.getDetailsImage())) {
            ImgLoader.Builder builder = new ImgLoader.Builder(this);
            builder.setErrorId(R.drawable.img_error);
            builder.setPlaceholderId(R.drawable.img_error);
            builder.setUrl(mProductBean.getDetailsImage());
            builder.into(ivCoverImage);
            dot_loading.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mProductBean.getIntroductionImage())) {
            // Loaded as a generic Drawable with 30px rounded corners, so GIFs and still images
            // share one request. GIFs need start() to animate, while still images go through
            // changeHW to fit the screen.
            Glide.with(context)
                    .asDrawable()
                    .load(mProductBean.getIntroductionImage())
                    .transform(new MultiTransformation(new RoundedCorners(30)))
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (resource instanceof GifDrawable) {
                                GifDrawable gifDrawable = (GifDrawable) resource;
                                img.setImageDrawable(gifDrawable);
                                gifDrawable.start();
                            } else {//静态图片处理
                                img.setImageDrawable(resource);
                                // Any non-GIF resource is cast to BitmapDrawable here, so the
                                // sizing relies on still images arriving as bitmap drawables.
                                changeHW(((BitmapDrawable) resource).getBitmap());
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // throttleFirst passes only the first tap in each one-second window, so a double tap
        // doesn't start two synthesis attempts.
        RxView.clicks(gtPay)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    toSynthesize();
                });
        materialSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text doubles as state. The favourites observer sets this text when
                // there are too few collections, and in that case the button offers a jump to the
                // home page instead of the dialog.
                if ("获取材料".equals(materialSelect.getText())) {
                    showHomeMaterialPopup("材料不足");
                    return;
                }
                MatraialSelectDialog dialog = new MatraialSelectDialog(SynthesisDetailActivity.this);
                // In ANY mode the selection is keyed by the detail id as a string and limited to
                // materialsNum items.
                dialog.setData(true, mProductBean.getMaterialsType(), SynthesisDetailActivity.this, materialMap.get(mProductBean.getId() + ""), null, "请选择" + mProductBean.getMaterialsNum() + "个材料",
                        false, mProductBean.getMaterialsNum(), new MatraialSelectDialog.LoadCallback() {
                            @Override
                            public void start() {
                                showLoadingDialog(true);
                            }

                            @Override
                            public void end() {
                                dismissLoadingDialog();
                                dialog.show();
                            }

                            @Override
                            public void selectModel(List<FavouriteResponse.DataBean> datas) {
                                // The list is changed in place rather than replaced, because the
                                // ANY adapter holds this same list object.
                                anyProductList.clear();
                                anyProductList.addAll(datas);
                                if (anyMaterialAdapter != null)
                                    anyMaterialAdapter.notifyDataSetChanged();

                            }

                            @Override
                            public void selectPid(List<String> strings) {
                                materialPids.clear();
                                materialPids.addAll(strings);
                                materialMap.put(mProductBean.getId() + "", materialPids);
                            }
                        });
            }
        });

    }

    /**
     * Scales the introduction bitmap to the screen width while keeping its aspect ratio. Landscape
     * images leave a 55dp margin, all others 26dp, and the view gets 2dp more than the bitmap in
     * each direction. For example, a 1000x500 image has scale 2.0; on a 1080px screen where 55dp
     * is 165px, the bitmap becomes 915x457 and the view 915px+2dp by 457px+2dp.
     */
    private void changeHW(Bitmap originBitmap) {
        int w = originBitmap.getWidth();
        int h = originBitmap.getHeight();
        float scale = w * 1.0f / (h * 1.0f);
        //根据图片的尺寸
        if (w > h) {
            float width = (App.screenWidth - SizeUtils.dp2px(context, 55)) * 1.0f;
            float height = width / scale;

            // The layout-params cast requires img to sit in a RelativeLayout. If anything in this
            // block throws, the exception is caught and the view keeps whatever image it last
            // received.
            try {
                img.setImageBitmap(zoomBitmap(originBitmap, (int) width, (int) height));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
                layoutParams.width =
                        (int) width + SizeUtils.dp2px(context, 2);
                layoutParams.height =
                        (int) height + SizeUtils.dp2px(context, 2);
                img.setLayoutParams(layoutParams);
            } catch (Exception e) {

            }
        } else {
            float width = (App.screenWidth - SizeUtils.dp2px(context, 26)) * 1.0f;
            float height = width / scale;
            try {
                img.setImageBitmap(zoomBitmap(originBitmap, (int) width, (int) height));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
                layoutParams.width =
                        (int) width + SizeUtils.dp2px(context, 2);
                layoutParams.height =
                        (int) height + SizeUtils.dp2px(context, 2);
                img.setLayoutParams(layoutParams);
            } catch (Exception e) {
                LogUtils.info("图片0607", "错误" + e.toString());
            }
        }
    }

    /**
     * The popup is built once and reused, so str only takes effect on the first call; later calls
     * just show it again if it is hidden. Its confirm callback only dismisses, and it is the
     * cancel listener that opens MainActivity with paramsType set to type_synthes.
     */
    private void showHomeMaterialPopup(String str) {
        if (mMaterialGetPopup == null) {
            mMaterialGetPopup = new CenterPromptPopup(this);
            mMaterialGetPopup.setContentStr("是否立即跳转首页获取材料?", "算了", "去首页", str, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    mMaterialGetPopup.dismiss();
                    return null;
                }
            });
            mMaterialGetPopup.setOnCancelListener(new CenterPromptPopup.CancelClickListener() {
                @Override
                public void onCancel() {
                    Intent it = new Intent(SynthesisDetailActivity.this, MainActivity.class);
                    it.putExtra("paramsType", "type_synthes");
                    startActivity(it);
                }
            });
        }
        if (!mMaterialGetPopup.isShowing())
            mMaterialGetPopup.showPopupWindow();

    }

    /**
     * Uses the same create-once pattern, so str only sets the title when the popup is first
     * created. The single button just dismisses it.
     */
    private void showMaterialErrorPopup(String str) {
        if (mMaterialErrorPopup == null) {
            mMaterialErrorPopup = new CenterPromptPopup(this);
            mMaterialErrorPopup.setContentSub("该商品已下架，暂时无法获取。", "我知道了", str, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    mMaterialErrorPopup.dismiss();
                    return null;
                }
            });
        }
        if (!mMaterialErrorPopup.isShowing())
            mMaterialErrorPopup.showPopupWindow();
    }

    /**
     * In ANY mode, header setup and initDetailViews are deferred until the favourites list arrives (limit
     * 100). In ASSIGN mode they run right away.
     */
    private void detailNext(SynthesDetailRsp.DataBean bean) {
        // A null bean is stored as well, but then nothing on screen is updated.
        this.mProductBean = bean;
        if (mProductBean != null) {
            if (mProductBean.getDescription() != null)
                xz_tips.setText(mProductBean.getDescription());
            if (mProductBean.getIntroduction() != null) {
                introduction.setText(mProductBean.getIntroduction());
            }
            // The mid_blind view is shown only when there is more than one result.
            if (mProductBean.getResultList() != null && mProductBean.getResultList().size() > 1)
                findViewById(R.id.mid_blind).setVisibility(View.VISIBLE);
            else findViewById(R.id.mid_blind).setVisibility(View.GONE);
            if ("ANY".equals(bean.getMaterialsType())) {
                viewModel.getAnyMaterialList(100);
            } else {
                showSaleState();
                initDetailViews();
            }
        }
    }

    /**
     * Sets the button state. Not yet on sale: disabled. On sale with total > 0: enabled. On sale
     * with total 0 or less: disabled, with a darker text color. The title and issue count are
     * written in every case.
     */
    private void showSaleState() {
        if (isSaleStarted(mProductBean.getWillSale())) {
            if (mProductBean.getTotal() > 0) {
                gtPay.setText("合成");
                gtPay.btnEnable(true);
            } else {
                gtPay.setText("已结束");
                gtPay.btnEnable(false);
                gtPay.setTextColor(getResources().getColor(R.color.text_color_212121));
            }
        } else {
            gtPay.setText("未开始");
            gtPay.btnEnable(false);
        }
        productName.setText(mProductBean.getTitle());
        tvIssueNumber.setText(mProductBean.getIssueCount() + "份");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProductInfoUpdateEvent msg) {
        // Any product-info update event re-requests this detail; the event's contents are not
        // read.
        viewModel.getSynthesDetail(synthesId);
    }

    public void observeViewModel() {
        // Receives the selected ids after getMaterialCollectIds. It dismisses the loading dialog
        // that toSynthesize opened, flattens every list in materialMap, and asks for confirmation before
        // openSynthes.
        viewModel.getMapLiveData().observe(this, new Observer<Map<String, List<String>>>() {
            @Override
            public void onChanged(Map<String, List<String>> map) {
                // Merge rule: if both maps have entries, choices already in materialMap win and
                // only missing keys are copied from the server map; otherwise materialMap becomes
                // a copy of the server map. For example, local {A:[1]} and server {A:[2], B:[3]}
                // give {A:[1], B:[3]}, which flattens to 1 and 3 in map order.
                if (materialMap.size() > 0 && map.size() > 0) {
                    for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                        System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                        if (!materialMap.containsKey(entry.getKey())) materialMap.put(entry.getKey(), entry.getValue());
                    }
                } else {
                    // Copying separates materialMap from the map held by the LiveData, so a later
                    // clear() on materialMap leaves the view model's value intact.
                    materialMap = new HashMap<>(map);
                }
                List<String> selectedIds = new ArrayList<>();
                for (Map.Entry<String, List<String>> entry : materialMap.entrySet()) {
                    selectedIds.addAll(entry.getValue());
                }
                dismissLoadingDialog();
                SynthesConfimPopup popup = new SynthesConfimPopup(context);
                popup.setContent2(mProductBean.getMaterialsList(), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // selectedIds is fixed when the popup is built, so later edits to
                        // materialMap don't change what this confirmation sends.
                        viewModel.openSynthes(mProductBean.getId(), selectedIds);
                        return null;
                    }
                });
                if (!popup.isShowing())
                    popup.showPopupWindow();
            }
        });
        viewModel.getSynthesOpenResultLiveData().observe(this, new Observer<BlindOpenResultRsp>() {
            @Override
            public void onChanged(BlindOpenResultRsp rsp) {
                // 所选材料已在合成中用掉
                materialMap.clear();
                // The detail is re-requested only once the user dismisses the result dialog, so
                // owned counts and the button state update after the result has been seen.
                OpenSynthesDialog dialog = new OpenSynthesDialog(context);
                dialog.setData(context, rsp);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        viewModel.getSynthesDetail(synthesId);
                    }
                });
            }
        });

        viewModel.getSynthesDetailLiveData().observe(this, new Observer<SynthesDetailRsp.DataBean>() {
            @Override
            public void onChanged(SynthesDetailRsp.DataBean bean) {
                detailNext(bean);
            }
        });
        viewModel.getProductStatusLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A status of 0 shows the delisted popup. Any other value opens DetailActivity for
                // clickProductId with 3D display off and request code 100, and sets hasJumpDetail
                // so onResume refreshes on return.
                if (integer == 0) {
                    showMaterialErrorPopup("商品已下架");
                } else {
                    Intent it = new Intent(SynthesisDetailActivity.this, DetailActivity.class);
                    it.putExtra("productId", clickProductId);
                    it.putExtra(DetailActivity.S_SHOW_3D, false);
                    startActivityForResult(it, 100);
                    hasJumpDetail = true;
                }
            }
        });
        viewModel.getFavouriteResponseLiveData().observe(this, new Observer<List<FavouriteResponse.DataBean>>() {
            @Override
            public void onChanged(List<FavouriteResponse.DataBean> datas) {
                // The button label depends on the collection count versus materialsNum: more,
                // exactly equal, or fewer (a null list counts as fewer).
                if (datas != null && datas.size() > mProductBean.getMaterialsNum()) {
                    materialSelect.setText("重新选择");
                } else if (datas != null && datas.size() == mProductBean.getMaterialsNum()) {
                    materialSelect.setText("已选材料");
                } else {
                    materialSelect.setText("获取材料");
                }
                anyProductList.clear();
                anyProductList.addAll(datas);
                // The list is trimmed or padded so the grid shows exactly materialsNum slots.
                // Trimming rebinds anyProductList to a subList view, and the adapter built in
                // initDetailViews below wraps that view.
                if (anyProductList.size() > mProductBean.getMaterialsNum()) {
                    if (placeholderBean != null) {
                        placeholderBean = null;
                    }
                    anyProductList = anyProductList.subList(0, mProductBean.getMaterialsNum());
                } else {
                    if (anyProductList.size() == mProductBean.getMaterialsNum()) {
                        if (placeholderBean != null) {
                            placeholderBean = null;
                        }
                    } else {
                        // fill the empty slots with placeholder items
                        int missing = mProductBean.getMaterialsNum() - anyProductList.size();
                        // Example: with materialsNum 5 and 3 collections, two placeholders are
                        // appended. placeholderBean is left pointing at the last one.
                        for (int i = 0; i < missing; i++) {
                            placeholderBean = new FavouriteResponse.DataBean();
                            placeholderBean.setThumbs("https://static.example/images/bg_null_synthes.png");
                            placeholderBean.setTitle("请填入任意藏品");
                            anyProductList.add(placeholderBean);
                        }
                    }
                }
                // In ANY mode the header and grid are set up only here, after the slot list is
                // settled.
                showSaleState();
                initDetailViews();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset here, so only the first resume after visiting DetailActivity triggers
        // a refresh.
        if (hasJumpDetail) {
            viewModel.getSynthesDetail(synthesId);
            hasJumpDetail = false;
        }
    }

    /**
     * string转时间
     */
    private long getTime(String user_time) {
        // Parses a date-time with a literal T and no zone, using the formatter's default time
        // zone, and returns epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date d;
        try {
            d = sdf.parse(user_time);
        } catch (ParseException e) {
            e.printStackTrace();
            d = null;
        }
        return d.getTime();
    }

    /**
     * Handles the synthesize button. A logged-out user is sent to the login screen. In ASSIGN mode
     * the owned counts are checked locally and the ids are then fetched through the view model. In
     * ANY mode the id list is built straight from anyProductList and confirmed.
     */
    private void toSynthesize() {
        if (!UserUtil.Companion.isLogin()) {
            toLogin();
        } else {
            if ("ASSIGN".equals(mProductBean.getMaterialsType())) {
                if (mProductBean.getMaterialsList() != null && mProductBean.getMaterialsList().size() > 0) {
                    for (int i = 0; i < mProductBean.getMaterialsList().size(); i++) {
                        // Any material owned below its required count stops the attempt. A null or
                        // empty materials list skips this check entirely.
                        if (mProductBean.getMaterialsList().get(i).getHaveTotal() < mProductBean.getMaterialsList().get(i).getTotal()) {
                            ToastUtil.showCenterLongToast("材料不足");
                            scroll();
                            return;
                        }
                    }
                }
                // This loading dialog is dismissed by the map observer in observeViewModel once the
                // selected ids arrive.
                showLoadingDialog(true);
                viewModel.getMaterialCollectIds(this, mProductBean.getMaterialsList());
            } else {
                // Two shortfall checks. Without placeholders, the list must reach materialsNum.
                // With placeholders, one slot is discounted. For example, with materialsNum 5,
                // three collections plus two placeholders give size 5, and 5 - 1 < 5, so the
                // shortfall toast appears.
                if (placeholderBean == null && anyProductList.size() < mProductBean.getMaterialsNum()) {
                    ToastUtil.showCenterLongToast("材料不足");
                    scroll();
                    return;
                } else if (placeholderBean != null && anyProductList.size() - 1 < mProductBean.getMaterialsNum()) {
                    ToastUtil.showCenterLongToast("材料不足");
                    scroll();
                    return;
                } else {
                    // Only entries with a non-empty _id are sent, which leaves out placeholder
                    // slots because they never get an _id set.
                    List<String> selectedIds = new ArrayList<>();
                    if (anyProductList.size() > 0) {
                        for (int i = 0; i < anyProductList.size(); i++) {
                            if (!TextUtils.isEmpty(anyProductList.get(i).get_id())) {
                                selectedIds.add(anyProductList.get(i).get_id());
                            }
                        }
                    }
                    SynthesConfimPopup popup = new SynthesConfimPopup(this);
                    popup.setContent(anyProductList, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            viewModel.openSynthes(mProductBean.getId(), selectedIds);
                            return null;
                        }
                    });
                    if (!popup.isShowing())
                        popup.showPopupWindow();
                }
            }
        }
    }

    private void scroll() {
        ScrollView scrollView = findViewById(R.id.scroll);
        // Posted so that it runs after layout, when materialRecy has a measured height to scroll
        // by.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, materialRecy.getMeasuredHeight());
            }
        });
    }

    /**
     * Opens the login screen. If a login-success LoginEvent is posted later, the handler above
     * re-requests the detail.
     */
    private void toLogin() {
        Intent it = new Intent(this, LoginActivity.class);
        startActivity(it);
    }

    /**
     * 缩放图片
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int screenWidth, int screenHeight) {
        int width = bitmap.getWidth();  //获取资源位图的宽
        int height = bitmap.getHeight(); //获取资源位图的高

        // Separate x and y factors stretch the bitmap to exactly the target size. For example,
        // going from 200x100 to 400x50 uses factors 2.0 and 0.5. The true flag turns on bitmap
        // filtering while scaling.
        Matrix matrix = new Matrix();
        float scaleW = (float) screenWidth / width;
        float scaH = (float) screenHeight / height;
        matrix.postScale(scaleW, scaH);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

}
