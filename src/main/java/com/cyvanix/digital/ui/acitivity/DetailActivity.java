/*
 * Shows one product's detail page around an embedded Unity player that loads the product's model,
 * and drives buying, purchase-reminder subscription and sharing from it. The product id comes from
 * the launching intent in getData. GetDetail fetches the product, stores it in mProductBean and
 * hands it to setViewData, which fills the views, wires most click listeners and asks
 * refreshProductInfo for the server time; that time decides between the buy button and the
 * subscribe button. Most handlers read mProductBean, so they expect a detail response to have
 * arrived first. The detail is fetched again after a login event, after a subscribe request and
 * when the order screen returns RESULT_OK, and lifecycle, input and memory callbacks are forwarded
 * to the Unity player.
 */
package com.cyvanix.digital.ui.acitivity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.cyvanix.digital.AndroidUnityConnecter;
import com.cyvanix.digital.App.App;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.LoginRsp;
import com.cyvanix.digital.Bean.ProductListRsp;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Event.AppEvent;
import com.cyvanix.digital.Event.LoginEvent;
import com.cyvanix.digital.Event.subscribedEvent;
import com.cyvanix.digital.Frame.BaseU3dActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.DateUtils;
import com.cyvanix.digital.Utils.DavSetPermissionUtil;
import com.cyvanix.digital.Utils.DeviceUtil;
import com.cyvanix.digital.Utils.DoubleUtil;
import com.cyvanix.digital.Utils.ListUtil;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.SizeUtils;
import com.cyvanix.digital.Utils.SpUtils;
import com.cyvanix.digital.Utils.TextToolUtil;
import com.cyvanix.digital.Utils.UserUtil;
import com.cyvanix.digital.ui.View.CustomAppDialog2;
import com.cyvanix.digital.ui.View.CustomLoadingView;
import com.cyvanix.digital.vieww.CenterPromptPopup;
import com.cyvanix.digital.vieww.GradientText;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailActivity extends BaseU3dActivity {
    private RelativeLayout go_back, go_share, showContain;
    private ImageView img;
    private TextView open_time;
    private ImageView open_btn;
    private TextView productName;
    private TextView tvIssueNumber;
    private TextView tvSoldNumber;
    private TextView tvPrice;
    private TextView rz_merchant_name;
    private TextView rz_merchant_des;
    private ImageView rz_east_logo, img_default;
    private TextView tv5, tv7, tv9;
    private TextView xz_tips;
    private RelativeLayout rl_shiwu;
    /**
     * Holds 0 or 1. A value of 1 means the first entity is selected: its price is added to the
     * product price and the order screen receives 1. toggleEntities flips the value.
     */
    private int ishasEntities = 0;
    private CustomLoadingView dot_loading;
    private LinearLayout as_default, llSubscribe;
    private TextView shiwu_price, shiwu_name;
    /**
     * Null until the first detail response arrives, then replaced on every refetch.
     */
    private ProductListRsp.ProductBean mProductBean;
    /**
     * Sent as _id to the detail request and as productId to the subscribe request. It is only set
     * in getData.
     */
    private String productId;
    /**
     * Intent extra key for a boolean that hides open_btn when false. When the extra is absent,
     * mShow3D stays true.
     */
    public static final String S_SHOW_3D = "show3D";
    private boolean mShow3D = true;
    private GradientText gtPay;
    /**
     * Built on first use and then reused, so the text given at creation is the text it keeps.
     */
    private CenterPromptPopup mRealNamePopup;
    private TextView tvOutTips;//超过限购时显示的文字
    private TextView tvSubscribeContent;

    private int subscribed = 0;//是否订阅 1是订阅  0是未订阅

    //获取运行权限
    private void getPermission() {
        try {
            // RxPermissions emits a single true only when all three permissions are granted. On
            // true, the share preview opens with the share image, or with thumbs when share is
            // null. The outcome is stored under READ_EXTERNAL_permission in both cases.
            new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        Intent mIntent = new Intent(DetailActivity.this, SharePreviewActivity.class);
                        mIntent.putExtra("imgUrl", mProductBean.getShare() != null ? mProductBean.getShare() : mProductBean.getThumbs());
                        startActivity(mIntent);
                        SpUtils.putString(DetailActivity.this.context, "READ_EXTERNAL_permission", "agree");
                    } else {
                        SpUtils.putString(DetailActivity.this.context, "READ_EXTERNAL_permission", "reject");
                        // On refusal the user is sent to the permission settings through
                        // DavSetPermissionUtil; nothing is requested again here.
                        DavSetPermissionUtil.gotoPermission(context);
                    }
                }
            });
        } catch (Exception ex) {
            // An exception while setting up the request is only logged, and no share screen opens.
            LogUtils.info("权限请求异常了===" + ex.toString());
        }
    }

    private void showRealAuthPopup(String content) {
        // The popup is only configured inside this null check, so content passed on later calls is
        // not applied.
        if (mRealNamePopup == null) {
            mRealNamePopup = new CenterPromptPopup(this);
            mRealNamePopup.setContentMult(content, "取消", "去认证", new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // This callback only dismisses the popup. Opening RealAuthActivity is done by
                    // the cancel listener below.
                    mRealNamePopup.dismiss();
                    return null;
                }
            });
            mRealNamePopup.setOnCancelListener(new CenterPromptPopup.CancelClickListener() {
                @Override
                public void onCancel() {
                    DetailActivity.this.startActivity(RealAuthActivity.class, null);
                }
            });
        }

        // The isShowing check keeps repeated taps from showing the popup twice.
        if (!mRealNamePopup.isShowing()) {
            mRealNamePopup.showPopupWindow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent message) {
        // Reloads the detail when a login event carries the success message, so fields such as
        // subscribed are read again for the new session.
        if (message != null && message.getMsg().equals("登录成功")) {
            //登录成功后
            GetDetail();
        }
    }

    @Override
    protected boolean coverBar() {
        // Hides the status bar, uses dark status-bar text, and makes the navigation bar
        // transparent with the page_bg color.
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
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initView() {
        // findView must run first, because GetDetail uses dot_loading and dismisses the loading
        // dialog that findView shows.
        findView();
        GetDetail();
    }

    @Override
    protected void getData(Intent intent) {
        // Prefers the id inside a serialized product under "product". It falls back to the
        // productId string extra when that product is missing or has an empty id.
        if (getIntent() != null && getIntent().getExtras() != null) {
            ProductListRsp.ProductBean data = (ProductListRsp.ProductBean) getIntent().getExtras().getSerializable("product");
            if (data != null) {
                productId = data.get_id();
            }
            if (TextUtils.isEmpty(productId)) {
                productId = getIntent().getStringExtra("productId");
            }
            mShow3D = getIntent().getBooleanExtra(S_SHOW_3D, true);
        }

    }

    @Override
    public void onUnityPlayerQuitted() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features can't be requested once content is set, so this call comes before
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // updateUnityCommandLineArguments returns its argument unchanged in this class, so the
        // unity extra is written back as it was.
        String fileContent = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", fileContent);
    }

    private void findView() {
        go_back = findViewById(R.id.go_back);
        tvSubscribeContent = findViewById(R.id.tvSubscribeContent);
        go_share = findViewById(R.id.go_share);
        open_time = findViewById(R.id.open_time);
        open_btn = findViewById(R.id.open_btn);
        productName = findViewById(R.id.productName);
        tvIssueNumber = findViewById(R.id.tvIssueNumber);
        tvSoldNumber = findViewById(R.id.tvSoldNumber);
        showContain = findViewById(R.id.show);
        img = findViewById(R.id.img);
        tvPrice = findViewById(R.id.tvPrice);
        rz_merchant_name = findViewById(R.id.rz_merchant_name);
        rz_merchant_des = findViewById(R.id.rz_merchant_des);
        rz_east_logo = findViewById(R.id.rz_east_logo);
        tv5 = findViewById(R.id.tv5);
        tv7 = findViewById(R.id.tv7);
        tv9 = findViewById(R.id.tv9);
        xz_tips = findViewById(R.id.xz_tips);
        rl_shiwu = findViewById(R.id.rl_shiwu);
        img_default = findViewById(R.id.img_default);
        shiwu_price = findViewById(R.id.shiwu_price);
        shiwu_name = findViewById(R.id.shiwu_name);
        dot_loading = findViewById(R.id.dot_loading);
        as_default = findViewById(R.id.as_default);
        llSubscribe = findViewById(R.id.llSubscribe);
        gtPay = findViewById(R.id.gtPay);
        tvOutTips = findViewById(R.id.tvOutTips);
        // as_default also flips the entity selection. forceEntities and optionalEntities enable or
        // disable it.
        as_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleEntities();
            }
        });
        // mShow3D is whatever getData has set by the time findView runs.
        if (mShow3D) {
            open_btn.setVisibility(View.VISIBLE);
        } else {
            open_btn.setVisibility(View.GONE);
        }

        // The Unity player fills the show container and takes focus so that key input reaches it.
        // Every lifecycle, input and memory callback below calls this mUnityPlayer.
        mUnityPlayer = new UnityPlayer(this, this);
        showContain.addView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // GetDetail dismisses this, either at once when there is no id or when the detail arrives.
        showLoadingDialog(true);//打开时显示加载动画
    }

    private void GetDetail() {
        // Without an id no request is made, and the page keeps its empty layout.
        if (TextUtils.isEmpty(productId)) {
            dismissLoadingDialog();
            return;
        }
        dot_loading.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("_id", productId);
        // Only onSuccess is overridden here. It hides the small loader, stores the bean and fills
        // the page before dismissing the full loading dialog.
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.ProductDetail, params, false, "商品详情", new NetRespCallBack<ProductListRsp.ProductBean>() {
            @Override
            public void onSuccess(int code, ProductListRsp.ProductBean response) {
                dot_loading.setVisibility(View.GONE);
                mProductBean = response;
                setViewData(mProductBean);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Converts the sale time to seconds and compares it with the server time in seconds. Returns
     * true once the sale time has been reached, including the exact second.
     */
    private boolean SaleTime(String willSale, Long serverTime) {
        long curentTime = serverTime;//服务器时间(秒)
        long timestamp = DateUtils.getTimestamp(willSale);//发售时间转时间戳
        LogUtils.info("发售时间", "当前时间:" + curentTime + "||" + DateUtils.getStrTime(curentTime));
        LogUtils.info("发售时间", "TZ时间:" + timestamp + "||" + DateUtils.getStrTime(timestamp));
        // getTimestamp yields milliseconds, so integer division by 1000 truncates to whole
        // seconds. For example, 5,000,999 ms becomes 5,000 s, which counts as on sale when the
        // server time is 5,000.
        timestamp /= 1000L;
        return timestamp <= curentTime;//当前时间在售卖时间之后， 显示购买
    }

    private void setViewData(ProductListRsp.ProductBean data) {
        if (data == null) {
            return;
        }
        // Force 1 leaves the first entity selected and locked (ishasEntities 1, controls
        // disabled). Any other value leaves it unselected but clickable.
        if (data.getForce() == 1) {
            forceEntities();
        } else {
            optionalEntities();
        }
        // Starts the asynchronous server-time request. Its callback later rewrites tvPrice and the
        // buy/subscribe buttons from mProductBean and the ishasEntities value at that moment.
        refreshProductInfo();
        if (data.getMerchant() != null && !TextUtils.isEmpty(data.getMerchant().getName())) {
            rz_merchant_name.setText(data.getMerchant().getName());
        }
        if (data.getMerchant() != null && !TextUtils.isEmpty(data.getMerchant().getDesc())) {
            rz_merchant_des.setText(data.getMerchant().getDesc());
        }
        if (data.getMerchant() != null && !TextUtils.isEmpty(data.getMerchant().getPhoto())) {
            Glide.with(context).load(data.getMerchant().getPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rz_east_logo);
        }
        // open_time shows willSale formatted by Time.
        open_time.setText(Time(data.getWillSale()));
        if (!TextUtils.isEmpty(data.getImages())) {
            // Loads the image as a bitmap with 20 px rounded corners into a custom target, so the
            // view can be sized from the bitmap's own aspect ratio. Both listener methods return
            // false, which leaves Glide's normal handling in place.
            Glide.with(context).asBitmap().load(data.getImages()).transform(new MultiTransformation(new RoundedCorners(20))).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    int w = resource.getWidth();
                    int h = resource.getHeight();
                    //计算宽高比
                    float aspectRatio = w * 1.0f / (h * 1.0f);
                    LogUtils.info("图片0607", "宽:" + w + "||高:" + h + "||" + "比例:" + aspectRatio);
                    if (w > h) {
                        // Width is the screen width minus 55dp, and height keeps the aspect ratio.
                        // Example: a 1080 px screen at density 3 gives 1080 - 165 = 915; a
                        // 1000x500 image (ratio 2) gives 457.5, which is cast to 457.
                        float outW = App.screenWidth - SizeUtils.dp2px(context, 55);
                        float fixH = outW / aspectRatio;
                        LogUtils.info("图片0607", "--宽图--||裁剪宽:" + outW + "||裁剪高:" + fixH);
                        try {
                            img.setImageBitmap(zoomBitmap(resource, (int) outW, (int) fixH));
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
                            // The view is made 2dp larger than the bitmap on each axis, so 915x457
                            // becomes 921x463 at density 3.
                            params.width = (int) outW + SizeUtils.dp2px(context, 2);
                            params.height = (int) fixH + SizeUtils.dp2px(context, 2);
                            img.setLayoutParams(params);
                        } catch (Exception e) {
                            LogUtils.info("图片0607", "错误" + e.toString());
                        }
                    } else {
                        // Taller and square images take this branch. The arithmetic matches the
                        // wide case, and only the log label differs.
                        float outW = App.screenWidth - SizeUtils.dp2px(context, 55);
                        float fixH = outW / aspectRatio;//按宽高比计算裁剪后的高度
                        LogUtils.info("图片0607", "--长图--||裁剪宽:" + outW + "||裁剪高:" + fixH);
                        try {
                            img.setImageBitmap(zoomBitmap(resource, (int) outW, (int) fixH));
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
                            params.width = (int) outW + SizeUtils.dp2px(context, 2);
                            params.height = (int) fixH + SizeUtils.dp2px(context, 2);
                            img.setLayoutParams(params);
                        } catch (Exception e) {
                            LogUtils.info("图片0607", "错误" + e.toString());
                        }

                    }
                }
            });
        }
        if (data.getMerchant() != null && !TextUtils.isEmpty(data.getMerchant().getName())) {
            tv5.setText(data.getMerchant().getName());
        }
        tv7.setText(data.getPublisher());
        // The published string goes through getTimestamp and getStrTime2 before display.
        String time = DateUtils.getStrTime2(DateUtils.getTimestamp(data.getPublished()));
        tv9.setText(time);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses finish3D so the Unity player is torn down before the activity finishes.
                finish3D();
            }
        });
        /******订阅*******/
        llSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = SpUtils.getString(DetailActivity.this.context, "token", "");
                // Without a stored token the login screen opens instead of subscribing.
                if (TextUtils.isEmpty(token)) {
                    toLogin();
                } else {
                    ToDingyue();
                }
            }
        });
        /******购买*******/
        if (gtPay != null) {
            gtPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToBuy();
                }
            });
        } else {
            LogUtils.info("0726", "-btn_buy2-->null");
        }


        // Resets the flag before toggling again, so the end state matches
        // forceEntities/optionalEntities no matter what an earlier toggle left. Force 1 leaves 1,
        // anything else leaves 0.
        if (data.getForce() == 1) {
            ishasEntities = 0;
            toggleEntities();
            rl_shiwu.setEnabled(false);
        } else {
            ishasEntities = 1;
            toggleEntities();
            rl_shiwu.setEnabled(true);
        }
        open_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full-screen model view.
                toModleShow();
            }
        });
        /******推荐*******/
        go_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users who already agreed (isRecommend is "open") go straight to the
                // permission request. Others first see the consent dialog, whose agree button
                // stores "open" and then requests permissions.
                if (UserUtil.Companion.isLogin()) {
                    if (!TextUtils.isEmpty(SpUtils.getString(DetailActivity.this.context, "isRecommend")) &&
                            SpUtils.getString(DetailActivity.this.context, "isRecommend").equals("open")) {
                        getPermission();
                    } else {
                        proShowXieyi("服务条款和隐私保护提示");
                    }
                } else {
                    toLogin();
                }
            }
        });

        if (data != null) {
            if (data.getNotes() != null) {
                // Shows the notes text when the product carries notes.
                xz_tips.setText(data.getNotes().getDesc());
            }
            // The Android model URL is sent to Unity only when it is present; otherwise no load
            // message is sent.
            if (mProductBean.getMd() != null && !TextUtils.isEmpty(mProductBean.getMd().getUrl_ab_android())) {
                mProductBean.setMd(data.getMd());
                String url = mProductBean.getMd().getUrl_ab_android();
                showUnity(url);
            }
            // A subscribed value of 0 enables the reminder button; any other value shows it as
            // already set.
            subscribed = data.getSubscribed();
            changeSubscribed(subscribed == 0);

            // The entity row and its click listener exist only when the product has entities.
            if (!ListUtil.isListNull(mProductBean.getEntities())) {
                rl_shiwu.setVisibility(View.VISIBLE);
                // Only the first entity is shown and priced, here and in toggleEntities.
                shiwu_name.setText(mProductBean.getEntities().get(0).getTitle());
                shiwu_price.setText(mProductBean.getEntities().get(0).getPrice() + "");
                rl_shiwu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleEntities();
                    }
                });
            } else {
                rl_shiwu.setVisibility(View.GONE);
            }
            // The tip shows only when its text is non-empty and total is 0; focus moves to it in
            // that case.
            if (TextUtils.isEmpty(mProductBean.getSellingOutTips())) {
                tvOutTips.setVisibility(View.GONE);
            } else {
                if (mProductBean.getTotal() == 0) {
                    tvOutTips.setText(mProductBean.getSellingOutTips());
                    tvOutTips.setVisibility(View.VISIBLE);
                    tvOutTips.requestFocus();
                } else {
                    tvOutTips.setVisibility(View.GONE);
                }
            }
        }
    }

    public void showUnity(String url) {
        // Sends a "LoadAb" message carrying the URL to the player through AndroidUnityConnecter.
        AndroidUnityConnecter.SendMsgToUnity(mUnityPlayer, "LoadAb", url);
    }


    /**
     * 获取服务器时间，刷新价格和时间
     */
    private void refreshProductInfo() {
        // A success with an empty body, or a network failure, falls back to the device time in
        // seconds. Both paths post to the UI thread before touching views.
        NetReqUtils.getInstance().ReqGetAsyn(Urls.SERVER_TIME, "服务器时间", new NetRespCallBack<String>() {
            @Override
            public void onSuccess(int code, String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty response is parsed as seconds.
                        Long currentServerTime = TextUtils.isEmpty(response) ? DateUtils.getCurrentTimeSecond() : Long.parseLong(response);
                        getServerTimeForProductInfo(currentServerTime);
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getServerTimeForProductInfo(DateUtils.getCurrentTimeSecond());
                    }
                });
            }
        });

    }


    /**
     * 根据发售时间刷新购买/订阅按钮和售卖信息
     */
    private void getServerTimeForProductInfo(Long currentServerTime) {
        // Once the sale time is reached the buy button replaces the subscribe button; before then
        // it is the other way round.
        if (SaleTime(mProductBean.getWillSale(), currentServerTime)) {
            //显示购买按钮，不显示订阅按钮
            llSubscribe.setVisibility(View.GONE);
            gtPay.setVisibility(View.VISIBLE);
            // Example: total 3 shows an enabled 购买. Total 0 with issueCount 100 and soldCount 100
            // shows a disabled 已售罄. Total 0 with 90 sold shows a disabled 购买 with dark text, and a
            // negative total also lands in that last branch.
            if (mProductBean.getTotal() >= 1) {
                gtPay.setText("购买");
                gtPay.btnEnable(true);
            } else if (mProductBean.getTotal() == 0 && (mProductBean.getIssueCount() - mProductBean.getSoldCount() == 0)) {
                gtPay.setText("已售罄");
                gtPay.btnEnable(false);
            } else {
                gtPay.setText("购买");
                gtPay.btnEnable(false);
                gtPay.setTextColor(getResources().getColor(R.color.text_color_212121));
            }
        } else {
            //显示订阅按钮，不显示购买按钮
            llSubscribe.setVisibility(View.VISIBLE);
            gtPay.setVisibility(View.GONE);
        }

        //刷新售卖信息
        productName.setText(mProductBean.getTitle());//标题
        // Issue and sold counts are shown with the 份 suffix.
        tvIssueNumber.setText(mProductBean.getIssueCount() + "份");//总发行数
        tvSoldNumber.setText(mProductBean.getSoldCount() + "份");//已出售数量
        //价格
        TextToolUtil.getBuilder(App.appContext)
                .append("¥ ")
                .append(DoubleUtil.doubleTrans(ishasEntities == 1 && !ListUtil.isListNull(mProductBean.getEntities()) ? DoubleUtil.add(mProductBean.getPrice(), mProductBean.getEntities().get(0).getPrice()) : mProductBean.getPrice()))
                .setProportion(1.55f)
                .into(tvPrice);
    }

    /*****************************分享*****************************/
    private void proShowXieyi(String message) {
        // The negative button is labelled agree and the positive one refuse. Both store the
        // privacy version parsed from Urls.PRIVACYVER.
        new CustomAppDialog2.Builder(this).setTitle(message).setNegativeButton("同意", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SpUtils.putInt(context, "PrivacyVersion", Integer.parseInt(Urls.PRIVACYVER));
                // Marks the dialog as shown for the current app version name, then starts the SDKs
                // that wait for consent. A failure there is logged and the flow continues.
                SpUtils.putBoolean(DetailActivity.this, "showXieyi" + DeviceUtil.getVersionName(context), true);
                try {
                    App.getInstance().initFace();
                    App.getInstance().initiMobSDK(true);
                } catch (Exception e) {
                    LogUtils.info("协议同意", "DeviceID报错:" + e.toString());
                }
                SpUtils.putBoolean(DetailActivity.this, "receiverMessage", true);
                //保存切换状态
                SpUtils.putString(DetailActivity.this, "isRecommend", "open");
                SpUtils.putString(DetailActivity.this, "isTuiSong", "open");
                getPermission();
            }
        }).setPositiveButton("拒绝", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // On refuse, the push and recommend flags are set to "close" and a toast is shown;
                // no permissions are requested.
                SpUtils.putInt(context, "PrivacyVersion", Integer.parseInt(Urls.PRIVACYVER));
                SpUtils.putBoolean(DetailActivity.this, "receiverMessage", false);
                SpUtils.putString(DetailActivity.this, "isTuiSong", "close");
                SpUtils.putString(DetailActivity.this, "isRecommend", "close");
                Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
            }
        }).setuserXieyiClick(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Each of the three links opens CommonH5Activity with a url and a title extra.
                Bundle b = new Bundle();
                b.putString("url", Urls.getInstance().getBaseUrl() + Urls.PRIVACY);
                b.putString("title", "用户协议");
                launch(CommonH5Activity.class, b);
            }
        }).setprivateXieyiClick(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Bundle b = new Bundle();
                b.putString("url", Urls.AGREEMENT);
                b.putString("title", "隐私协议");
                launch(CommonH5Activity.class, b);
            }
        }).setMobXieyiClick(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Bundle b = new Bundle();
                b.putString("url", "https://www.mob.com/about/policy");
                b.putString("title", "Mob服务条款");
                launch(CommonH5Activity.class, b);
            }
        }).create().show();
    }
    /*****************************实物*****************************/

    //实物可以点击修改价格
    private void toggleEntities() {
        // Starts from the product price and flips ishasEntities. Going from 0 to 1 shows the
        // selected icon and adds the first entity's price when entities exist; going from 1 to 0
        // shows the unselected icon and keeps the base price. String.valueOf prints 29.9 as "29.9"
        // and 30 as "30.0".
        double price = mProductBean.getPrice();
        if (ishasEntities == 0) {
            Glide.with(context).load(context.getDrawable(R.mipmap.icon_select)).into(img_default);
            ishasEntities = 1;
            if (!ListUtil.isListNull(mProductBean.getEntities())) {
                price = DoubleUtil.add(price, mProductBean.getEntities().get(0).getPrice());
            }
        } else {
            Glide.with(context).load(context.getDrawable(R.mipmap.icon_unselect)).into(img_default);
            ishasEntities = 0;
        }
        TextToolUtil.getBuilder(App.appContext)
                .append("¥ ")
                .append(String.valueOf(price))
                .setProportion(1.55f)
                .into(tvPrice);
    }

    //实物不可以点击修改价格
    private void forceEntities() {
        // Resetting to 0 makes the toggle land on 1. Both entity controls are then disabled so the
        // selection can't be cleared.
        ishasEntities = 0;
        toggleEntities();
        rl_shiwu.setEnabled(false);
        as_default.setEnabled(false);
    }

    //实物可以点击修改价格
    private void optionalEntities() {
        // Starting at 1 makes the toggle land on 0 (unselected), and both controls stay clickable.
        ishasEntities = 1;
        toggleEntities();
        rl_shiwu.setEnabled(true);
        as_default.setEnabled(true);
    }

    /*****************************进入3D*****************************/
    private void toModleShow() {
        // Passes the whole product plus its Android model URL.
        Intent intent = new Intent(DetailActivity.this, ModelShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", mProductBean);
        // A product without model data passes no path, and ModelShowActivity then shows nothing.
        bundle.putString("path", mProductBean.getMd() != null ? mProductBean.getMd().getUrl_ab_android() : null);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /****************************APP前后台****************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent message) {
        // Foreground and background events are only logged; the Unity player is paused and resumed
        // by the lifecycle methods instead.
        if (message != null) {
            if (message.getMsg().equals("App进入前台")) {//进入前台
                LogUtils.info("模型060722", "App进入前台");
            } else if (message.getMsg().equals("App退至后台")) {//退至后台
                LogUtils.info("模型060722", "App退至后台");
            }
        }
    }

    /***************************购买**********************************/
    private void ToBuy() {
        // Login is checked first. A logged-in user whose info says not real-name authenticated
        // gets the popup. A null user while logged in falls through to the order screen.
        LoginRsp user = UserUtil.Companion.getUserInfo();
        if (!UserUtil.Companion.isLogin()) {
            toLogin();
        } else if (user != null && !user.isRealAuth()) {
            showRealAuthPopup("购买商品,需要进行实名认证");
        } else {
            jumpToOrder();
        }
    }

    private void jumpToOrder() {
        Intent intent = new Intent(this, OrderDetailAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", mProductBean);
        bundle.putInt("ishasEntities", ishasEntities);
        intent.putExtras(bundle);
        // Request code 100 is matched in onActivityResult. The ishasEntities extra tells the order
        // screen whether the first entity is included.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful order reloads the detail, so counts, total and the buy button are fetched
        // again.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            GetDetail();
        }
    }

    private void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void ToDingyue() {
        LogUtils.info("0726", "-ToDingyue-");
        // Repeats the token check made by the click handler before posting.
        String token = SpUtils.getString(context, "token", "");
        if (TextUtils.isEmpty(token)) {
            toLogin();
        } else {
            Map<String, Object> rparams = new HashMap<>();
            rparams.put("productId", productId);
            // Only success is handled, and it leads to subscribeNext.
            NetReqUtils.getInstance().ReqPostAsyn(Urls.subscribe, rparams, false, "订阅", new NetRespCallBack<String>() {
                @Override
                public void onSuccess(int code, String response) {
                    subscribeNext();
                }
            });
        }
    }

    /**
     * @param canSubscribe true 表示可以订阅 false 表示已订阅
     */
    private void changeSubscribed(boolean canSubscribe) {
        // A subscribable state shows the reminder text and sale background and stays clickable.
        // The subscribed state is disabled with the no-sale background.
        if (canSubscribe) {//更改状态
            tvSubscribeContent.setText("设置购买提醒");
            llSubscribe.setEnabled(true);
            llSubscribe.setBackgroundResource(R.drawable.bg_goods_sale);
        } else {
            tvSubscribeContent.setText("已设置购买提醒");
            llSubscribe.setEnabled(false);
            llSubscribe.setBackgroundResource(R.drawable.bg_goods_no_sale);
        }
    }

    //订阅的回掉
    private void subscribeNext() {
        // Posts the new state, computed from subscribed as it was before the refetch: 0 posts 1,
        // and anything else posts 0. GetDetail then replaces subscribed with the server value.
        if (subscribed == 0) {//未订阅
            EventBus.getDefault().post(new subscribedEvent("刷新", 1));
        } else {//已订阅
            EventBus.getDefault().post(new subscribedEvent("刷新", 0));
        }
        GetDetail();
    }

    private String Time(String shopTime) {
        // getTimestamp's milliseconds go straight into DateFormat.format with a month-day,
        // hour-minute pattern.
        return DateFormat.format("MM月dd日 kk:mm", DateUtils.getTimestamp(shopTime)).toString();
    }

    //图片裁剪
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis is scaled separately by target over source: 1000x500 to 915x457 uses 0.915 and
        // 0.914. Targets that aren't proportional to the source stretch the image. The true flag
        // turns on filtering.
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }


    /**********************************沙盒*********************************/

    @Override
    public void onUnityPlayerUnloaded() {
        // When Unity unloads, the task moves to the background rather than finishing the activity.
        moveTaskToBack(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保存最新的intent并交给Unity
        setIntent(intent);
        mUnityPlayer.newIntent(intent);

    }

    @Override
    protected void onDestroy() {
        // Unity is destroyed before the superclass tears the activity down.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    // 多窗口模式下在onStart/onStop中恢复和暂停Unity
    @Override
    protected void onStop() {
        super.onStop();
        // With resizable windows the activity can stay visible while paused, so Unity runs from
        // start to stop. onPause and onResume skip in that case, which gives exactly one
        // pause/resume pair per mode.
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        mUnityPlayer.pause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        mUnityPlayer.resume();
    }

    // 非多窗口模式下在onResume/onPause中恢复和暂停Unity
    @Override
    protected void onPause() {
        super.onPause();
        // Without resizable windows, onStop and onStart returned early, so pausing happens only
        // here.
        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        mUnityPlayer.resume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level is forwarded; other trim levels reach the superclass
        // alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards rotation and other configuration changes so the player can adapt its surface.
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards focus changes to the player.
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go to Unity directly. Other keys take normal dispatch, which
        // reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key-down, back included, goes to Unity, and its result is the return value.
        return mUnityPlayer.injectEvent(event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumed go to Unity.
        return mUnityPlayer.injectEvent(event);
    }

    /*API12*/
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key closes the page; other keys go to Unity as in onKeyDown.
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return mUnityPlayer.injectEvent(event);
        // Unity still receives the back key-up before the page is torn down. Returning true marks
        // the event handled.
        mUnityPlayer.injectEvent(event);
        finish3D();
        return true;
    }

    /**
     * 关闭并销毁3D相关
     */
    private void finish3D() {
        // Detaches the player view, quits Unity, then finishes. The back button and the back key
        // both take this path.
        showContain.removeAllViews();
        mUnityPlayer.quit();
        finish();
    }


    @Override
    protected boolean useEventBus() {
        // Returns true; the two @Subscribe handlers above are this class's EventBus receivers.
        return true;
    }

    @Override
    protected String updateUnityCommandLineArguments(String cmdLine) {
        // Returns the command line unchanged, so onCreate rewrites the unity extra with the same
        // value.
        return cmdLine;
    }


}
