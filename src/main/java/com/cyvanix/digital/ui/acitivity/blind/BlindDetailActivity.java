/*
 * Shows the detail page of one blind box and routes the buyer to order placement. The box id
 * arrives in the launching intent; initView asks the view model for the detail, and the observed
 * LiveData hands each result to detailNext. That step fetches the server time, then
 * getServerTimeForProductInfo fills the views via initV and compares the sale time with that clock
 * to show either the buy button or the scheduled-sale banner. Tapping buy checks login and
 * real-name status before opening OrderDetailAct with a product built from the stored detail, and
 * EventBus login or product-update events trigger a refresh.
 */
package com.cyvanix.digital.ui.acitivity.blind;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cyvanix.digital.App.App;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.LoginRsp;
import com.cyvanix.digital.Bean.ProductListRsp;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Event.LoginEvent;
import com.cyvanix.digital.Event.ProductInfoUpdateEvent;
import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.DateUtils;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.SizeUtils;
import com.cyvanix.digital.Utils.TextToolUtil;
import com.cyvanix.digital.Utils.ToastUtil;
import com.cyvanix.digital.Utils.UserUtil;
import com.cyvanix.digital.View.CMMRecycleViewItemDiver;
import com.cyvanix.digital.imgload.ImgLoader;
import com.cyvanix.digital.ui.View.CustomLoadingView;
import com.cyvanix.digital.ui.acitivity.LoginActivity;
import com.cyvanix.digital.ui.acitivity.OrderDetailAct;
import com.cyvanix.digital.ui.acitivity.PhotoActivity;
import com.cyvanix.digital.ui.acitivity.RealAuthActivity;
import com.cyvanix.digital.ui.acitivity.blind.adapter.DetailBlindsAdapter;
import com.cyvanix.digital.ui.acitivity.blind.bean.BliendDetailRsp;
import com.cyvanix.digital.vieww.CenterPromptPopup;
import com.cyvanix.digital.vieww.GradientText;
import com.funescape.img.utils.Utility;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlindDetailActivity extends BaseActivity {


    private RelativeLayout go_back;
    private TextView productName,tvPrice,open_time,tvIssueNumber;

    private ImageView ivCoverImage,img;

    private LinearLayout llSubscribe;
    private TextView rz_merchant_name,rz_merchant_des,xz_tips,tvOutTips;

    private ImageView rz_east_logo;
    private TextView tv5,tv7,tv9;

    /**
     * Zero means no id came in the intent, and initView then sends no detail request.
     */
    private int blindBoxId=0;
    /**
     * Latest detail from the view model; initV, getServerTimeForProductInfo and jumpToOrder all
     * read it after detailNext stores it.
     */
    private BliendDetailRsp.DataBean mProductBean;

    private RecyclerView blindRecy;

    private GradientText gtPay;

    private BlindViewModel viewModel;
    private CustomLoadingView dot_loading;
    /**
     * Created on first use and kept, so later calls reuse the same popup.
     */
    private CenterPromptPopup mRealNamePopup;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        if (event!=null && event.getMsg().equals("登录成功")){
            observeDetail();
        }
    }

    @Override
    protected boolean coverBar() {
        // Configures status and navigation bars through ImmersionBar; the status bar is hidden
        // while dark font and the page background colour apply to the bars.
        ImmersionBar.with(this)
                .transparentNavigationBar()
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
        // The factory is built from the application instance, so the view model is scoped to this
        // activity but holds the app context.
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(App.getInstance());
        viewModel = new ViewModelProvider(this, factory).get(BlindViewModel.class);

        findView();

        // The observer is attached before the request so the result reaches detailNext whenever it
        // posts.
        observeDetail();

        if (blindBoxId!=0)
        {
            viewModel.getBlindDetail(blindBoxId);
            // The spinner is hidden later by initV, but only when the detail carries a non-empty
            // details image.
            dot_loading.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void getData(Intent intent) {
        // Reads getIntent() rather than the intent parameter; a missing "id" extra leaves
        // blindBoxId at 0.
        if (getIntent()!=null){
            blindBoxId = getIntent().getIntExtra("id",0);

        }
    }

    private void findView() {
        go_back = findViewById(R.id.go_back);
        productName = findViewById(R.id.productName);//商品名称
        tvIssueNumber = findViewById(R.id.tvIssueNumber);//发行量
        img = findViewById(R.id.img);
        ivCoverImage = findViewById(R.id.ivCoverImage);
        tvPrice = findViewById(R.id.tvPrice);
        open_time = findViewById(R.id.open_time);//开售日期
        llSubscribe = findViewById(R.id.llSubscribe);//定时开售

        rz_merchant_name = findViewById(R.id.rz_merchant_name);//认证商家名称
        rz_merchant_des = findViewById(R.id.rz_merchant_des);//认证商家描述
        rz_east_logo = findViewById(R.id.rz_east_logo);

        tv5 = findViewById(R.id.tv5);
        tv7 = findViewById(R.id.tv7);
        tv9 = findViewById(R.id.tv9);

        xz_tips = findViewById(R.id.xz_tips);

        dot_loading = findViewById(R.id.dot_loading);

        gtPay = findViewById(R.id.gtPay);

        tvOutTips=findViewById(R.id.tvOutTips);

        blindRecy = findViewById(R.id.blindRecy);

    }

    /**
     * sale_time is divided by 1000 to compare in seconds with now_time, the server time. A sale
     * moment equal to now counts as already on sale.
     */
    private boolean SaleTime(String willSale, Long ntpTime) {
        long now_time = ntpTime;
        long sale_time = DateUtils.getTimestamp(willSale);
        LogUtils.info("发售时间", "当前时间:" + now_time + "||" + DateUtils.getStrTime(now_time));
        LogUtils.info("发售时间", "TZ时间:" + sale_time + "||" + DateUtils.getStrTime(sale_time));
        // The integer division drops milliseconds: a sale at second 1000 plus 900 ms gives 1000,
        // so it already counts as on sale when the server reports second 1000.
        return sale_time/1000 <= now_time;
    }



    private void initV() {
        // Horizontal list of the box's sub-items.
        blindRecy.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL,false));

        CMMRecycleViewItemDiver decor = new CMMRecycleViewItemDiver(App.getInstance(), RecyclerView.HORIZONTAL, SizeUtils.dp2px(App.getInstance(),12), ContextCompat.getColor(App.getInstance(), R.color.bg_color_202020));
        // initV runs on every detail refresh, so the divider is added only once instead of
        // stacking a new gap each time.
        if (blindRecy.getItemDecorationCount()==0)
        {
            blindRecy.addItemDecoration(decor);
        }

        // A new adapter is created on each refresh from the current sub-item list.
        DetailBlindsAdapter adapter = new DetailBlindsAdapter(R.layout.item_blind_list_inner,mProductBean.getSubVOList());
        blindRecy.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                ArrayList<String> urls = new ArrayList<>();
                // Opens the photo viewer with a one-element list holding the tapped item's
                // thumbnail.
                urls.add(mProductBean.getSubVOList().get(position).getThumbs());

                Bundle bundle = new Bundle();
                bundle.putSerializable(PhotoActivity.EXTR_URLS, urls);
                bundle.putString(PhotoActivity.LOAD_TYPE, PhotoActivity.TYPE_IMG);
                startActivity(PhotoActivity.class, bundle);

            }
        });


        // Merchant fields are written only when present and non-empty, so an earlier value stays
        // on screen otherwise.
        if (mProductBean.getMerchant()!=null && !TextUtils.isEmpty(mProductBean.getMerchant().getName())){
            rz_merchant_name.setText(mProductBean.getMerchant().getName());
        }
        if (mProductBean.getMerchant()!=null && !TextUtils.isEmpty(mProductBean.getMerchant().getDesc())){
            rz_merchant_des.setText(mProductBean.getMerchant().getDesc());
        }
        if (mProductBean.getMerchant()!=null && !TextUtils.isEmpty(mProductBean.getMerchant().getPhoto())){
            Glide.with(context).load(mProductBean.getMerchant().getPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rz_east_logo);
        }

        /***
         * 加载盲盒背景图
         */
        if (!TextUtils.isEmpty(mProductBean.getDetailsImage())){
            ImgLoader.Builder builder = new ImgLoader.Builder(this);
            builder.setErrorId(R.drawable.img_error);
            builder.setPlaceholderId(R.drawable.img_error);
            builder.setUrl(mProductBean.getDetailsImage());
            builder.into(ivCoverImage);

            dot_loading.setVisibility(View.GONE);

        }

        if (!TextUtils.isEmpty(mProductBean.getIntroductionImage()))
        {
            // RoundedCorners takes a pixel radius, so 30 here is pixels, not dp.
            RequestBuilder<Drawable> builder = Glide.with(context).asDrawable().load(mProductBean.getIntroductionImage()).transform(new MultiTransformation<Bitmap>(new RoundedCorners(30)));
            builder.into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                    // Animated images are shown as-is and started; any other drawable is cast to
                    // BitmapDrawable and resized by changeHW to fit the screen width.
                    if (resource instanceof GifDrawable){
                        GifDrawable gifDrawable = (GifDrawable)resource;
                        img.setImageDrawable(gifDrawable);
                        gifDrawable.start();
                    }else {
                        img.setImageDrawable(resource);
                        changeHW(((BitmapDrawable) resource).getBitmap());
                    }

                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });


        }


        if (mProductBean.getMerchant()!=null && !TextUtils.isEmpty(mProductBean.getMerchant().getName())) {
            tv5.setText(mProductBean.getMerchant().getName());
        }
        tv7.setText(mProductBean.getPublisher());
        // The publish time string is parsed to a timestamp and reformatted for display.
        tv9.setText(DateUtils.getStrTime2(DateUtils.getTimestamp(mProductBean.getPublishTime())));

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //防止快速点击
        RxView.clicks(gtPay).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> ToBuy());

        llSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the sale time this banner replaces the buy button, and tapping it only
                // shows a toast.
                ToastUtil.showCenterShortToast("藏品即将开售,敬请关注");
            }
        });

    }

    private void changeHW(Bitmap bitmap) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // Width over height as a float; for example 800x400 gives 2.0 and 600x900 gives about
        // 0.667.
        float aspectRatio = bw* 1.0f / (bh * 1.0f);
        LogUtils.info("图片0607", "宽:" + bw + "||高:" + bh + "||比例:" + aspectRatio);

        // A square image has bw equal to bh and takes the tall-image branch.
        if (bw > bh) {//宽图
            // Example: screenWidth 1080 at density 3 gives 1080 - 90 = 990 px wide. An 800x400
            // image (aspectRatio = 2) becomes 990x495, and the view gets 2dp extra on each side.
            float cut_width = (App.screenWidth - SizeUtils.dp2px(context, 12 * 2 + 6)) * 1.0f;
            float cut_height = cut_width / aspectRatio;
            LogUtils.info("图片0607", "--宽图--||裁剪宽:" + cut_width + "||裁剪高:" + cut_height);
            try {
                img.setImageBitmap(zoomBitmap(bitmap, (int) (cut_width), (int) (cut_height)));

                // The cast requires img to sit in a RelativeLayout; any failure here or in
                // zoomBitmap is caught and only logged, leaving the drawable already set.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
                lp.width = (int) (cut_width) + SizeUtils.dp2px(context, 2);
                lp.height = (int) (cut_height) + SizeUtils.dp2px(context, 2);
                img.setLayoutParams(lp);
            } catch (Exception e) {
                LogUtils.info("图片0607", "错误" + e.toString());
            }

        } else {//长图
            // Example: 1080 - 78 = 1002 px wide. A 600x900 image (aspectRatio ≈ 0.667) becomes about
            // 1002x1503, and the view gets 12dp extra width.
            float cut_width = (App.screenWidth - SizeUtils.dp2px(context, 13 * 2)) * 1.0f;
            float cut_height = cut_width / aspectRatio;
            LogUtils.info("图片0607", "--长图--||裁剪宽:" + cut_width + "||裁剪高:" + cut_height);
            try {
                img.setImageBitmap(zoomBitmap(bitmap, (int) (cut_width), (int) (cut_height)));

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
                lp.width = (int) (cut_width) + SizeUtils.dp2px(context, 6*2);
                lp.height = (int) (cut_height) + SizeUtils.dp2px(context, 2);
                img.setLayoutParams(lp);
            } catch (Exception e) {
                LogUtils.info("图片0607", "错误" + e.toString());
            }

        }

    }

    private void detailNext(BliendDetailRsp.DataBean bean) {
        // Stored even when null, but the views are only updated for a non-null bean.
        mProductBean=bean;
        if (mProductBean!=null){

            // Buy instructions are set only when non-null, so a missing value keeps the previous
            // text.
            if (mProductBean.getBuyInstructions()!=null)
            xz_tips.setText(mProductBean.getBuyInstructions());

            refreshProductInfo();

        }

    }

    /**
     * 设置开售信息
     */
    private void refreshProductInfo(){
        //先获取服务器时间
        NetReqUtils.getInstance().ReqGetAsyn(Urls.SERVER_TIME, "服务器时间", new NetRespCallBack<String>() {
            @Override
            public void onSuccess(int code,String serverTime) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Network callbacks are marshalled to the UI thread because the next step
                        // touches views; an empty body falls back to the device clock.
                        if(TextUtils.isEmpty(serverTime)){
                            getServerTimeForProductInfo(DateUtils.getCurrentTimeSecond());
                        }else{
                            // The body is parsed as a plain long and treated as seconds, since
                            // SaleTime compares it with the sale timestamp divided by 1000.
                            getServerTimeForProductInfo(Long.parseLong(serverTime));
                        }

                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On network failure the device clock is used instead, so the page still
                        // renders with a possibly skewed sale state.
                        getServerTimeForProductInfo(DateUtils.getCurrentTimeSecond());
                    }
                });
            }
        });
    }

    /**
     * 获取服务器时间处理商品信息
     */
    private void getServerTimeForProductInfo(Long nowTime){

        // The sold-out tip appears only when the tip text is non-empty and total is exactly 0.
        if (TextUtils.isEmpty(mProductBean.getSellingOutTips())){
            tvOutTips.setVisibility(View.GONE);
        }else {
            if (mProductBean.getTotal()==0){
                tvOutTips.setText(mProductBean.getSellingOutTips());
                tvOutTips.setVisibility(View.VISIBLE);
                tvOutTips.requestFocus();
            }else {
                tvOutTips.setVisibility(View.GONE);
            }
        }


        // Views are filled before the sale check so merchant info, images and the item list show
        // in both sale states.
        initV();

        if (SaleTime(mProductBean.getWillSale(), nowTime)) // 已开售
        {

            gtPay.setVisibility(View.VISIBLE);
            llSubscribe.setVisibility(View.GONE);
            // Three outcomes: total of 1 or more enables buying; total 0 with issue count equal to
            // sold count shows sold out; anything else, such as issueCount 100, soldCount 98 and
            // total 0, shows a disabled buy label with dark text.
            if (mProductBean.getTotal() >= 1) {
                gtPay.setText("购买");
                gtPay.btnEnable(true);
            } else if (mProductBean.getTotal() == 0 && ((mProductBean.getIssueCount()- mProductBean.getSoldCount())==0) ) {
                gtPay.setText("已售罄");
                gtPay.btnEnable(false);
            }else {
                gtPay.setText("购买");
                gtPay.btnEnable(false);
                gtPay.setTextColor(getResources().getColor(R.color.text_color_212121));
            }

        } else {//未到开售时间 定时开售
            // The raw sale-time string from the detail is shown unformatted.
            open_time.setText(mProductBean.getWillSale());
            llSubscribe.setVisibility(View.VISIBLE);
            gtPay.setVisibility(View.GONE);
        }

        productName.setText(mProductBean.getTitle());//商品名称

        tvIssueNumber.setText(mProductBean.getIssueCount()+"份");

        // The price is converted to a double, formatted, and prefixed with the yuan sign before
        // being styled into tvPrice.
        TextToolUtil.getBuilder(App.appContext)
                .append("¥ ").append(Utility.formatFloat(Double.valueOf(mProductBean.getPrice())))
                .setProportion(1.55f)
                .into(tvPrice);

    }

    //刷新商品详情
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProductInfoUpdateEvent event) {
        // Re-requests the same id; the existing observer then reruns detailNext and refreshes
        // every view.
        viewModel.getBlindDetail(blindBoxId);
    }

    public void observeDetail()
    {
        // Bound to this activity's lifecycle, so updates are delivered only while it is started
        // and the observer is removed on destroy.
        viewModel.getBliendDetailLiveData().observe(this, new Observer<BliendDetailRsp.DataBean>() {
            @Override
            public void onChanged(BliendDetailRsp.DataBean bean) {
                detailNext(bean);
            }
        });

    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    //购买流程
    private void ToBuy() {

        // Read before the login check; when logged in but the user info is null, the real-name
        // check is skipped and the order page opens.
        LoginRsp userInfo = UserUtil.Companion.getUserInfo();

        if (!UserUtil.Companion.isLogin()) {
            toLogin();
            return;
        }

        //判断是否实名认证
        if (userInfo != null && !userInfo.isRealAuth()) {
            // Buying requires both a login and real-name authentication, checked in that order.
            showRealAuthPopup("购买商品,需要进行实名认证");
            return;
        }
        jumpToOrder();
    }

    /**
     * 实名没有的话弹窗
     */
    private void showRealAuthPopup(String msg) {
        if (mRealNamePopup == null) {
            mRealNamePopup = new CenterPromptPopup(this);
            // The message is fixed when the popup is first created; later calls show the original
            // text.
            mRealNamePopup.setContentMult(msg, "取消", "去认证", () -> {
                mRealNamePopup.dismiss();
                return null;
            });
            // The cancel listener opens the real-name authentication page, while the lambda above
            // only dismisses the popup.
            mRealNamePopup.setOnCancelListener(() -> startActivity(RealAuthActivity.class, null));
        }
        // Guards against showing the popup twice when taps arrive while it is open.
        if (!mRealNamePopup.isShowing()) {
            mRealNamePopup.showPopupWindow();
        }
    }

    private void jumpToOrder() {


        // Copies the fields the order page reads from the blind-box detail into a product bean;
        // the numeric id becomes a string.
        ProductListRsp.ProductBean productBean = new ProductListRsp.ProductBean();
        productBean.setThumbs(mProductBean.getCoverImage());
        productBean.setLimitBuyCount(mProductBean.getLimitNum());
        productBean.set_id(mProductBean.getId()+"");
        productBean.setMerchant(mProductBean.getMerchant());//商家
        productBean.setTitle(mProductBean.getTitle());//艺术品title
        productBean.setPublisher(mProductBean.getPublisher());//发行人
        productBean.setTotal(mProductBean.getTotal());
        productBean.setPrice(mProductBean.getPrice());//价格

        Intent intent = new Intent(BlindDetailActivity.this, OrderDetailAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", productBean);
        // Both flags are passed as 0 to OrderDetailAct.
        bundle.putInt("ishasEntities",0);
        bundle.putInt("isBliend",0);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    private void toLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    private String Time(String str) {

        // Parses the string to a timestamp and renders month, day, hour and minute with the
        // Chinese month and day markers.
        return DateFormat.format("MM月dd日 kk:mm", DateUtils.getTimestamp(str)).toString();

    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Scales each axis independently, so the target size need not keep the aspect ratio;
        // 800x400 to 990x495 scales both by 1.2375.
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        // Filtering is on for smoother scaling; a target of 0 on either side makes createBitmap
        // throw, which changeHW catches.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_blind_detail;
    }

    @Override
    protected boolean useEventBus() {
        // Returning true opts this activity in to EventBus, which the two @Subscribe handlers
        // above depend on.
        return true;
    }





}
