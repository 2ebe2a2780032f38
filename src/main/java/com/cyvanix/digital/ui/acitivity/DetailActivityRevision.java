/*
 * Shows one product from the Intent: price, merchant, images, sale-time buy buttons, an optional
 * physical item, and a reminder toggle refreshed from a detail request. A model archive is
 * downloaded, checked against its MD5 and unzipped under the files folder. The download, the unzip
 * and the scene loading report back only through hd, whose modle_SUCCESS case sets path for the
 * two model screens. MyRenderer builds a jPCT world on the GL thread and loads the .obj, .mtl and
 * textures from path on a worker thread. The static count_inter stops onSurfaceChanged from
 * rebuilding once a counted action has happened, and isPause drops rotation ticks in the
 * background.
 */
package com.cyvanix.digital.ui.acitivity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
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
import com.cyvanix.digital.App.App;
import com.cyvanix.digital.App.Constants;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.ProductDetailRsp;
import com.cyvanix.digital.Bean.ProductListRsp;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Event.AppEvent;
import com.cyvanix.digital.Event.ModelEvent;
import com.cyvanix.digital.Event.subscribedEvent;
import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.DateUtils;
import com.cyvanix.digital.Utils.DavSetPermissionUtil;
import com.cyvanix.digital.Utils.ListUtil;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.SizeUtils;
import com.cyvanix.digital.Utils.SpUtils;
import com.cyvanix.digital.Utils.UserUtil;
import com.cyvanix.digital.ui.View.CustomLoadingView;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.Loader;
import com.threed.jpct.Logger;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.BitmapHelper;
import com.threed.jpct.util.MemoryHelper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses the BaseActivity hooks getLayoutId, coverBar, getData and initView. It is registered with
 * EventBus in initEvent and unregistered in onDestroy. Its three onMessageEvent overloads receive
 * subscribedEvent, ModelEvent and AppEvent posts on the main thread.
 */
public class DetailActivityRevision extends BaseActivity {

    private RelativeLayout go_back, go_share;
    private ImageView img;
    private TextView xz_tips;
    /**
     * Starts true. getData sets it false when the product carries no model URL, and only then does
     * detailNext copy the model descriptor from the server reply into productbean.
     */
    private boolean hasmodle = true;
    private LinearLayout show_3d_1, show_3d_2;
    private TextView shiwu_name;
    private TextView shiwu_price, jiage;
    private RelativeLayout rl_shiwu;
    private ImageView img_default;
    private LinearLayout as_default;
    private ImageView rz_east_logo;
    private TextView rz_merchant_name, rz_merchant_des;
    private ImageView open_btn;
    private TextView tv5,tv7,tv9;
    /**
     * Bound to the looper of the thread that constructs the activity, so the rotation runs there
     * even though the ticks come from the Timer thread. Every message turns the model by 0.07 rad
     * about Y, whatever its what value.
     */
    private android.os.Handler TimeHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            // model stays null until the loader thread has built it, so early ticks do nothing.
            if (model != null) {
                model.rotateY(.07f);
            }
        }
    };
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Starts the auto-rotation once: while either field is set, later calls return without
     * creating a second timer. The task only posts to TimeHandler, so the model is never touched
     * from the Timer thread.
     */
    private void Rotate() {
        if (mTimer == null && mTimerTask == null) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = TimeHandler.obtainMessage(1);
                    // isPause is 1 while the app is in the background, so ticks are dropped rather
                    // than queued, and no rotation piles up for the return.
                    if (isPause == 0) {
                        TimeHandler.sendMessage(message);
                    }
                }
            };
            // First tick after 100 ms, then one every 150 ms. That is about 6.7 ticks a second at
            // 0.07 rad each, roughly 0.47 rad or 27 degrees per second.
            mTimer.schedule(mTimerTask, 100, 150);
        }
    }

    private RelativeLayout show;
    private GLSurfaceView mGLView;
    private MyRenderer renderer = null;
    /**
     * Created in onSurfaceChanged for the current surface size, and disposed there before a new
     * one replaces it.
     */
    private FrameBuffer fb = null;
    private World world = null;
    /**
     * Clear colour used for every frame: black.
     */
    private RGBColor back = new RGBColor(0, 0, 0);
    /**
     * Pending rotation deltas in radians, for Y and for X. onDrawFrame applies each one once and
     * puts it back to 0.
     */
    private float touchTurn = 0;
    private float touchTurnUp = 0;
    /**
     * Pending scale factor, where 1 means no change. onDrawFrame applies any other positive value
     * once and resets it to 1.
     */
    private float touchScale = 1f;
    private float xpos = -1;
    private float ypos = -1;
    /**
     * While true, onDrawFrame skips the pending rotations but still applies the scale.
     */
    boolean zoom = false;
    float preDist;
    private Object3D model = null;
    private int fps = 0;
    private Light sun = null;
    /**
     * Empty until DetailHandler runs showmodle. It is passed to both model screens and read by the
     * loader thread as the folder to scan.
     */
    private String path = "";
    private SimpleVector simpleVector1;
    private  Thread mThread;
    /**
     * Copied from the Intent extras in getData only when a product is present; otherwise it stays
     * -1.
     */
    private int index = -1;
    /**
     * Any nonzero value makes initRenderer and the loader thread return before doing their work.
     */
    private int isfinish = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_revision;
    }

    private TextView name;
    private TextView count;
    private TextView open_time;
    private TextView btn_buy_tv;
    private ProductListRsp.ProductBean productbean;
    private LinearLayout btn_buy, btn_buy2, btn_buy3;
    /**
     * 0 means the price shows the product alone, and 1 means the first physical item is included.
     * toggleEntities flips it, and jumpToOrder passes it on to the order screen.
     */
    private int ishasEntities = 0;

    /**
     * subscribeNext posts subscribedEvent while this activity is registered, so those posts are
     * delivered back here as well. This handler takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(subscribedEvent event) {
    }

    private ImageView pic_top_img;

    /**
     * findView has to run before initV, which fills and wires the views that findView looks up.
     * count_inter is static, so a value left by an earlier instance of this screen is cleared
     * here, and the first surface change of this instance builds the scene.
     */
    @Override
    protected void initView() {
        initEvent();
        findView();
        initV();
        isPause = 0;
        count_inter = 0;
    }

    /**
     * Shared by every instance of this activity. Clicks on the model, reminder, buy and share
     * controls raise it, and so does moving to the background. onResume raises it further once it
     * is above 0, and onSurfaceChanged returns early whenever it is above 0.
     */
    private static int count_inter;

    public void initEvent() {
        // EventBus throws if the same object registers twice, so this must run once per instance.
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean coverBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .transparentNavigationBar()  //透明导航栏，不写默认黑色(设置此方法，fullScreen()方法自动为true)
                .statusBarAlpha(0.3f)  //状态栏透明度，不写默认0.0f
                .navigationBarColor(R.color.page_bg)
                .statusBarColor(R.color.page_bg)
                .barColor(R.color.page_bg)  //同时自定义状态栏和导航栏颜色，不写默认黑色
                .barColorTransform(R.color.page_bg)  //状态栏和导航栏颜色修饰，android5.0以上设置有效
                .fitsSystemWindows(true)    //解决状态栏和布局重叠问题，任选其一，默认为false，当为true时一定要指定statusBarColor()，不然状态栏为透明色
                .fullScreen(false)      //有导航栏的情况下，为true时可以隐藏虚拟按键而且titlebar会上移至虚拟按键位置，为false时可以显示虚拟按键
                .init();
        return true;
    }

    /**
     * Reads the product from getIntent() and, when it has a model URL, starts the download right
     * away, before any view is bound. Without extras nothing is set and productbean stays null.
     */
    @Override
    protected void getData(Intent intent) {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // getInt gives 0 when the key is missing.
            int index = getIntent().getExtras().getInt("index");
            productbean = (ProductListRsp.ProductBean) getIntent().getExtras().getSerializable("product");
            if (productbean != null) {
                Log.e("商品详情", "有对象" + index);

                // A model counts as present only when the descriptor exists and its URL is
                // non-empty.
                if (productbean.getMd() != null && !TextUtils.isEmpty(productbean.getMd().getUrl())) {
                    hasmodle = true;
                    downLoad(productbean.getMd().getUrl(), productbean.getMd().getMd5());
                } else {
                    LogUtils.info("商品详情", "无模型-->");
                    hasmodle = false;
                }
                this.index = index;
            }
        }
    }

    private void findView() {
        go_back = findViewById(R.id.go_back);
        go_share = findViewById(R.id.go_share);
        btn_buy = findViewById(R.id.btn_buy);
        btn_buy2 = findViewById(R.id.btn_buy2);
        btn_buy3 = findViewById(R.id.btn_buy3);
        btn_buy_tv = findViewById(R.id.btn_buy_tv);
        open_time = findViewById(R.id.open_time);
        // productbean is read here without a null check, so getData must have set it before
        // initView calls findView.
        open_time.setText(Time(productbean.getWillSale()));
        name = findViewById(R.id.name);
        count = findViewById(R.id.count);
        img = findViewById(R.id.img);
        jiage = findViewById(R.id.jiage);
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
        pic_top_img = findViewById(R.id.pic_top_img);
        show_3d_1 = findViewById(R.id.show_3d_1);
        show_3d_2 = findViewById(R.id.show_3d_2);
        show_3d_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rotation viewer with the current path and product. path is still empty
                // if the model has not finished downloading and unzipping.
                toModleRotate();
                count_inter++;
            }
        });
        show_3d_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toModleShow();
                count_inter++;
            }
        });
        // RoundedCorners takes its radius in pixels, so the 20 px rounding looks smaller on denser
        // screens.
        Glide.with(context)
                .asBitmap()
                .load(productbean.getThumbs())
                .transform(new MultiTransformation(new RoundedCorners(20)))
                .into(pic_top_img);
        as_default = findViewById(R.id.as_default);
        // Lets the user switch the physical item in or out. forceEntities disables this for forced
        // products.
        as_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEntities();
            }
        });
    }
    /**
     * Returns true once the sale start has passed. The timestamp is divided by 1000 and compared
     * with the current time in seconds. Integer division drops the remainder, so a start of
     * 1,000,500 ms counts as open from second 1000.
     */
    private boolean SaleTime(String willSale) {
        long current = DateUtils.getCurrentTimeSecond();
        long st = DateUtils.getTimestamp(willSale);


        LogUtils.info("发售时间","当前时间:"+current+"||"+DateUtils.getStrTime(current));
        LogUtils.info("发售时间","TZ时间:"+st+"||"+DateUtils.getStrTime(st));

        if (st / 1000 <= current){
            return true;
        }
        return false;
    }
    private void initV() {
        if (productbean == null)
            return;

        // Forced products end with the physical item included and its controls locked; the others
        // start without it and stay switchable. forceEntities reads the first entity's price, so a
        // forced product needs a non-empty entity list.
        if (productbean.getForce() == 1) {
            LogUtils.info("ss621","强制");
            forceEntities();
        } else {
            LogUtils.info("ss621","非强制");
            optionalEntities();
        }

        // Runs asynchronously. Its reply reaches detailNext later and sets the notes and the
        // reminder label.
        GetDetail(productbean.get_id());
        name.setText(productbean.getTitle());
        count.setText("" + productbean.getTotal());
        jiage.setText("¥ " + productbean.getPrice());
        if (productbean.getMerchant() != null && !TextUtils.isEmpty(productbean.getMerchant().getName())) {
            rz_merchant_name.setText(productbean.getMerchant().getName());
        }
        if (productbean.getMerchant() != null && !TextUtils.isEmpty(productbean.getMerchant().getDesc())) {
            rz_merchant_des.setText(productbean.getMerchant().getDesc());
        }
        if (productbean.getMerchant() != null && !TextUtils.isEmpty(productbean.getMerchant().getPhoto())) {
            Glide.with(context)
                    .load(productbean.getMerchant().getPhoto())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(rz_east_logo);
        }
        // The listener returns false in both callbacks, which leaves Glide to go on with its
        // normal handling, so the SimpleTarget below still receives the bitmap.
        if (!TextUtils.isEmpty(productbean.getImages())) {

            Glide.with(context)
                    .asBitmap()
                    .load(productbean.getImages())
                    .transform(new MultiTransformation(new RoundedCorners(20)))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            int bmpWidth = resource.getWidth();
                            int bmpHeight = resource.getHeight();
                            // Width over height; a 1200 by 800 image gives 1.5.
                            float aspectRatio = bmpWidth * 1.0F / (bmpHeight * 1.0F);
                            LogUtils.info("图片0607", "宽:" + bmpWidth + "||高:" + bmpHeight + "||比例:" + aspectRatio);

                            // Both branches size the image the same way: the width is the screen
                            // width less 55 dp, and the height is that width divided by the ratio.
                            // With a 1080 px screen at density 3, 55 dp is 165 px, so the width is
                            // 915 and a 1.5 ratio gives a height of 610.
                            if (bmpWidth > bmpHeight) {
                                float scaleWidth = (App.screenWidth - SizeUtils.dp2px(context, 55)) * 1.0F;
                                float scaleHeight = scaleWidth / aspectRatio;
                                LogUtils.info("图片0607", "--宽图--" + "||裁剪宽:" + scaleWidth + "||裁剪高:" + scaleHeight);
                                try {
                                    img.setImageBitmap(zoomBitmap(resource, (int) scaleWidth, (int) scaleHeight));
                                    // The cast needs img to sit in a RelativeLayout. A
                                    // ClassCastException or any other failure here is caught and
                                    // logged, and the view's layout size stays as it was.
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
                                    // The view gets 2 dp more than the bitmap on each axis. At
                                    // density 3 that makes 921 by 616 for the 915 by 610 example.
                                    lp.width = (int) scaleWidth + SizeUtils.dp2px(context, 2);
                                    lp.height = (int) scaleHeight + SizeUtils.dp2px(context, 2);
                                    img.setLayoutParams(lp);
                                } catch (Exception e) {
                                    LogUtils.info("图片0607", "错误" + e.toString());
                                }
                            } else {
                                float scaleWidth = (App.screenWidth - SizeUtils.dp2px(context, 55)) * 1.0F;
                                float scaleHeight = scaleWidth / aspectRatio;
                                LogUtils.info("图片0607", "--长图--" + "||裁剪宽:" + scaleWidth + "||裁剪高:" + scaleHeight);
                                try {
                                    img.setImageBitmap(zoomBitmap(resource, (int) scaleWidth, (int) scaleHeight));
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
                                    lp.width = (int) scaleWidth + SizeUtils.dp2px(context, 2);
                                    lp.height = (int) scaleHeight + SizeUtils.dp2px(context, 2);
                                    img.setLayoutParams(lp);
                                } catch (Exception e) {
                                    LogUtils.info("图片0607", "错误" + e.toString());
                                }
                            }

                        }
                    });
        }
        if (productbean.getMerchant() != null && !TextUtils.isEmpty(productbean.getMerchant().getName())) {
            tv5.setText(productbean.getMerchant().getName());
        }
        tv7.setText(productbean.getPublisher());
        // Converts the published string to a timestamp and back to display text through DateUtils.
        tv9.setText(DateUtils.getStrTime2(DateUtils.getTimestamp(productbean.getPublished())));


        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the first entity is shown and priced. The row toggles the price in the same way as
        // as_default.
        if (!ListUtil.isListNull(productbean.getEntities())) {
            LogUtils.info("商品详情","有实物");
            rl_shiwu.setVisibility(View.VISIBLE);
            shiwu_name.setText(productbean.getEntities().get(0).getTitle());
            shiwu_price.setText("￥" + productbean.getEntities().get(0).getPrice());
            rl_shiwu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleEntities();
                }
            });
        } else {
            rl_shiwu.setVisibility(View.GONE);
        }
        // Before the sale start, only the reminder button shows. After it, the buy button shows
        // while total is at least 1, and the sold-out button shows otherwise, so a total of 0
        // leaves only the sold-out toast.
        if (SaleTime(productbean.getWillSale())) {
            btn_buy.setVisibility(View.GONE);
            if (productbean.getTotal() >= 1) {
                btn_buy2.setVisibility(View.VISIBLE);
                btn_buy3.setVisibility(View.GONE);
            } else {
                btn_buy2.setVisibility(View.GONE);
                btn_buy3.setVisibility(View.VISIBLE);
            }
        } else {
            btn_buy.setVisibility(View.VISIBLE);
            btn_buy2.setVisibility(View.GONE);
            btn_buy3.setVisibility(View.GONE);
        }

        // findViewById returns null when the layout has no such id, so each listener is attached
        // only if its view exists.
        if (btn_buy != null) {
            btn_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty token sends the user to login; otherwise the reminder request is
                    // sent. Either way count_inter goes up.
                    if (TextUtils.isEmpty(SpUtils.getString(context, "token", ""))) {
                        toLogin();
                    } else {
                        ToDingyue();
                    }
                    count_inter++;
                }
            });
        }
        if (btn_buy2 != null) {
            btn_buy2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToBuy();
                }
            });
        }
        if (btn_buy3 != null) {
            btn_buy3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToSoldout();
                }
            });
        }

        // toggleEntities flips ishasEntities, so the value set here is the opposite of the state
        // wanted. Forced products end at 1, with the entity price included. Others end at 0, with
        // the base price. The same pairing is in forceEntities and optionalEntities above.
        if (productbean.getForce() == 1) {
            ishasEntities = 0;
            toggleEntities();
            rl_shiwu.setEnabled(false);
        } else {
            ishasEntities = 1;
            toggleEntities();
            rl_shiwu.setEnabled(true);
        }

        go_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user reaches the share preview only when the stored isRecommend
                // value is exactly open; otherwise the click does nothing.
                if (UserUtil.Companion.isLogin()) {
                    if (!TextUtils.isEmpty(SpUtils.getString(context, "isRecommend")) && SpUtils.getString(context, "isRecommend").equals("open")) {

                        getPermission();

                    }
                } else {
                    toLogin();
                }
            }
        });

    }

    /**
     * Asks for the storage and phone-state permissions together, and RxPermissions emits true only
     * when all of them are granted. The result is stored under READ_EXTERNAL_permission, and a
     * refusal opens the permission settings through DavSetPermissionUtil.
     */
    private void getPermission() {
        try {
            new RxPermissions(this)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                Intent intent = new Intent(context, SharePreviewActivity.class);
                                // Shares the share image when the product has one, and falls back
                                // to the thumbnail otherwise.
                                intent.putExtra("imgUrl", productbean.getShare() != null ? productbean.getShare() : productbean.getThumbs());
                                startActivity(intent);
                                count_inter++;
                                SpUtils.putString(context, "READ_EXTERNAL_permission", "agree");
                            } else {
                                Log.e("ContentValues", "获取权限失败");
                                SpUtils.putString(context, "READ_EXTERNAL_permission", "reject");
                                DavSetPermissionUtil.gotoPermission(context);
                            }
                        }
                    });
        }catch (Exception e){
            LogUtils.info("权限请求异常了==="+e.toString());
        }


    }

    private void ToSoldout() {
        Toast.makeText(context, "产品已经售罄", Toast.LENGTH_SHORT).show();
    }

    /**
     * Flips ishasEntities and updates the icon and price to match. Going from 0 to 1 adds the
     * first entity's price, so a base of 99 with an entity at 20 shows 119; this step throws when
     * the entity list is empty. Going from 1 to 0 shows the base price.
     */
    private void toggleEntities() {
        if (ishasEntities == 0) {
            Glide.with(context)
                    .load(context.getDrawable(R.mipmap.order_yellow_pre))
                    .into(img_default);
            ishasEntities = 1;
            jiage.setText("¥ " + (productbean.getPrice() + productbean.getEntities().get(0).getPrice()));
        } else {
            Glide.with(context)
                    .load(context.getDrawable(R.mipmap.order_yellow))
                    .into(img_default);
            ishasEntities = 0;
            jiage.setText("¥ " + productbean.getPrice());
        }
    }

    /**
     * Setting 0 and then toggling leaves ishasEntities at 1 with the entity price included. Both
     * controls are then disabled, so the user cannot remove the item.
     */
    private void forceEntities() {
        ishasEntities = 0;
        toggleEntities();
        rl_shiwu.setEnabled(false);
        as_default.setEnabled(false);
    }

    /**
     * Setting 1 and then toggling leaves ishasEntities at 0 with the base price. Both controls
     * stay enabled, so the user may add the item.
     */
    private void optionalEntities() {
        ishasEntities = 1;
        toggleEntities();
        rl_shiwu.setEnabled(true);
        as_default.setEnabled(true);
    }

    /**
     * Opens the full model viewer. Like toModleRotate, it sends path as it stands, which may still
     * be empty.
     */
    private void toModleShow() {
        Intent intent = new Intent(DetailActivityRevision.this, ModelShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putSerializable("product", productbean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toModleRotate() {
        Intent intent = new Intent(DetailActivityRevision.this, ModelRotateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putSerializable("product", productbean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Only logs the two messages it knows. getMsg() must be non-null, or the equals call throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ModelEvent event) {
        if (event != null) {
            if (event.getMsg().equals("返回")) {
                LogUtils.info("模型060722", "模型返回");
            } else if (event.getMsg().equals("停止")) {
                LogUtils.info("模型060722", "模型停止");
            }
        }
    }

    /**
     * The foreground message clears isPause, which resumes the rotation ticks. The background
     * message sets isPause and raises count_inter, so a surface change after the return does not
     * rebuild the scene.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (event != null) {
            if (event.getMsg().equals("App进入前台")) {
                LogUtils.info("模型060722", "App进入前台");
                isPause = 0;

            } else if (event.getMsg().equals("App退至后台")) {
                LogUtils.info("模型060722", "App退至后台");
                count_inter++;
                isPause = 1;
            }
        }
    }

    /**
     * Copies the asset to filesDir/dirName/fileName, replacing any earlier contents. Returns false if
     * the file cannot be created or any I/O step fails.
     */
    private boolean copyAssetAndWrite(String dirName, String fileName) {
        try {
            // Builds the folder under the app's files directory; mkdirs also makes any missing
            // parents.
            File cacheDir = new File(getApplicationContext().getFilesDir() + "/" + dirName);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, fileName);
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            }
            // The asset is looked up by fileName alone, so it must sit at the root of assets.
            // dirName only decides where the copy goes.
            InputStream is = getAssets().open(fileName);
            FileOutputStream fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates a new GLSurfaceView with its own config chooser and a MyRenderer, and adds it to
     * show. The isfinish checks can stop it before the renderer is set or before the view is
     * added.
     */
    private void initRenderer() {
        mGLView = new GLSurfaceView(getApplication());
        mGLView.setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {
            @Override
            public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
                // Asks only for a 16-bit depth buffer and takes the first config EGL offers for
                // it.
                int[] attributes = new int[]{
                        EGL10.EGL_DEPTH_SIZE, 16,
                        EGL10.EGL_NONE
                };
                EGLConfig[] configs = new EGLConfig[1];
                int[] result = new int[1];
                egl.eglChooseConfig(display, attributes, configs, 1, result);
                return configs[0];
            }
        });
        if (isfinish != 0) {
            LogUtils.info("模型00615","return++1");
            return;
        }
        renderer = new MyRenderer();
        if (renderer != null) {
            // setRenderer starts the view's GL thread. The surface callbacks in MyRenderer follow
            // once the view is attached to show.
            mGLView.setRenderer(renderer);
            if (isfinish != 0) {
                LogUtils.info("模型00615","return++2");
                return;
            }
            show.addView(mGLView);
        } else {
            Toast.makeText(context, "创建预览失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 0 while the app is in the foreground and 1 after the background event. It is read by the
     * timer task from its own thread.
     */
    private int isPause = 0;

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.info("模型0616", "-- Pause --");
    }

    /**
     * Its callbacks run on the GL thread. onSurfaceChanged sets up the frame buffer and world and
     * starts the loader thread, and onDrawFrame applies pending touch changes and draws. It shares
     * model, world, fb and the touch fields with the activity.
     */
    class MyRenderer implements GLSurfaceView.Renderer {

        /**
         * Start of the current one-second window used for the fps log.
         */
        private long time = System.currentTimeMillis();

        public MyRenderer() {
        }

        @Override
        public void onSurfaceCreated(GL10 gl, javax.microedition.khronos.egl.EGLConfig config) {
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int w, int h) {
            LogUtils.info("模型0616", "count:" + count_inter);
            // Once a counted action has happened, a new surface size keeps the existing frame
            // buffer, world and model and starts no loader. On a fresh instance count_inter is 0,
            // so the first call gets past here unless a counted click came first.
            if (count_inter > 0) {
                LogUtils.info("模型0616", "||return");
                return;
            }
            LogUtils.info("模型0616", "-- onSurfaceChanged --");

            // Runs on every size change, so the old buffer is released before the new one is made.
            if (fb != null) {
                fb.dispose();
            }
            fb = new FrameBuffer(gl, w, h);
            LogUtils.info("模型0616", "-- FrameBuffer --");
            // The world is created here on the GL thread, but the lights and the model are added
            // from the loader thread below.
            if (master == null) {
                world = new World();
                LogUtils.info("模型0616", "-- new World --");
            }
            // Loading runs off the GL thread, so frames keep drawing meanwhile. It adds the
            // lights, registers every texture it finds, loads the model and reports to hd:
            // modle_loading_success on success, or modle_FAIL when merging or building fails.
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.info("模型0616", "-- new Thread --");
                    if (master == null) {
                        // Grey ambient light plus three point lights: one far along negative z,
                        // one at y = -50 and one at z = 100.
                        world.setAmbientLight(105, 105, 105);
                        Light ceiling = new Light(world);
                        ceiling.setIntensity(225, 225, 225);
                        ceiling.setPosition(new SimpleVector(0.0f, 0.0f, -1000.0f));
                        LogUtils.info("阿模0606", "灯光正：" + ceiling.getPosition());
                        Light floor = new Light(world);
                        floor.setIntensity(250, 250, 250);
                        floor.setPosition(new SimpleVector(0.0f, -50.0f, 0.0f));
                        LogUtils.info("阿模0606", "灯光底部：" + floor.getPosition());
                        Light floor2 = new Light(world);
                        floor2.setIntensity(250, 250, 250);
                        floor2.setPosition(new SimpleVector(0.0f, 0.0f, 100.0f));
                        LogUtils.info("阿模0606", "灯光反面：" + floor2.getPosition());
                        try {
                            if (isfinish!=0){
                                LogUtils.info("模型00615","return2222");
                                return;
                            }
                            boolean isimage;
                            File dir = new File(path);
                            // listFiles returns null when path is not a readable folder, which
                            // covers the empty path before showmodle runs. The thread then ends
                            // without sending anything to hd.
                            if (dir.listFiles() == null || dir.listFiles().length == 0) {
                                return;
                            }
                            // 模型和材质流取目录中最后找到的 .obj / .mtl
                            InputStream iStream_obj = null;
                            InputStream iStream_mtl = null;
                            // dir.listFiles() is called again on each access and lists the folder
                            // anew. Images are searched in the folder and up to two levels of
                            // subfolders, while .obj and .mtl files are taken from the top level
                            // only. listFiles gives no order, so when several .obj files exist,
                            // which one wins is not fixed.
                            for (int i = 0; i < dir.listFiles().length; i++) {
                                if (dir.listFiles()[i].isDirectory()) {
                                    LogUtils.info("阿模uu", "--是目录01--");
                                    for (int j = 0; j < dir.listFiles()[i].listFiles().length; j++) {
                                        if (dir.listFiles()[i].listFiles()[j].isDirectory()) {//判断是否目录
                                            LogUtils.info("阿模uu", "--是目录02--");
                                            for (int m = 0; m < dir.listFiles()[i].listFiles()[j].listFiles().length; m++) {//三级
                                                if (dir.listFiles()[i].listFiles()[j].listFiles()[m].isDirectory()) {
                                                    LogUtils.info("阿模uu", "--是目录03--");
                                                } else {
                                                    LogUtils.info("阿模uu", "--是文件03--");
                                                    isimage = isImage(dir.listFiles()[i].listFiles()[j].listFiles()[m]);
                                                    if (isimage) {
                                                        LogUtils.info("阿模uu", "贴图:" + dir.listFiles()[i].listFiles()[j].listFiles()[m].getAbsolutePath());

                                                        // decodeFile returns null for a file it cannot read,
                                                        // and the getWidth call then throws. The outer catch
                                                        // turns that into a stack trace, with no message
                                                        // sent to hd.
                                                        Bitmap image = BitmapFactory.decodeFile(dir.listFiles()[i].listFiles()[j].listFiles()[m].getAbsolutePath());
                                                        int scaleWidth = image.getWidth();
                                                        int scaleHeight = image.getHeight();
                                                        LogUtils.info("阿模uu", "scaleWidth:" + scaleWidth);
                                                        LogUtils.info("阿模uu", "scaleHeight:" + scaleHeight);
                                                        // Every texture is resized to 2048 by 2048 whatever
                                                        // its shape, so a 1000 by 600 image is stretched.
                                                        // Both sides are powers of two.
                                                        Bitmap rescaled = BitmapHelper.rescale(image, 2048, 2048);
                                                        LogUtils.info("阿模uu", "rescale");
                                                        if (rescaled != null) {
                                                            LogUtils.info("阿模uu", "转bitmap");

                                                        }
                                                        Texture texture = new Texture(rescaled);
                                                        LogUtils.info("阿模uu", "add texturename:" + dir.listFiles()[i].listFiles()[j].listFiles()[m].getName());
                                                        LogUtils.info("阿模uu", "texture正常");

                                                        // The texture name is the folder path joined with
                                                        // backslashes, such as maps\sub\wood.png for
                                                        // path/maps/sub/wood.png, so it can match the name
                                                        // used in the .mtl. TextureManager is one instance
                                                        // for the whole app, so a name already registered
                                                        // keeps its first texture.
                                                        if (!TextureManager.getInstance().containsTexture(dir.listFiles()[i].getName() + "\\" + dir.listFiles()[i].listFiles()[j].getName() + "\\" + dir.listFiles()[i].listFiles()[j].listFiles()[m].getName())) {
                                                            TextureManager.getInstance().addTexture(dir.listFiles()[i].getName() + "\\" + dir.listFiles()[i].listFiles()[j].getName() + "\\" + dir.listFiles()[i].listFiles()[j].listFiles()[m].getName(), texture);
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            LogUtils.info("阿模uu", "--是文件02--");
                                            isimage = isImage(dir.listFiles()[i].listFiles()[j]);
                                            if (isimage) {
                                                LogUtils.info("阿模uu", "贴图:" + dir.listFiles()[i].listFiles()[j].getAbsolutePath());
                                                Bitmap image = BitmapFactory.decodeFile(dir.listFiles()[i].listFiles()[j].getAbsolutePath());
                                                int scaleWidth = image.getWidth();
                                                int scaleHeight = image.getHeight();
                                                LogUtils.info("阿模uu", "scaleWidth:" + scaleWidth);
                                                LogUtils.info("阿模uu", "scaleHeight:" + scaleHeight);
                                                Bitmap rescaled = BitmapHelper.rescale(image, 2048, 2048);
                                                LogUtils.info("阿模uu", "rescale");
                                                if (rescaled != null) {
                                                    LogUtils.info("阿模uu", "转bitmap");
                                                }
                                                Texture texture = new Texture(rescaled);
                                                LogUtils.info("阿模uu", "add texturename:" + dir.listFiles()[i].listFiles()[j].getName());
                                                LogUtils.info("阿模uu", "texture正常");

                                                // Textures one folder down are named folder\file,
                                                // for example maps\wood.png.
                                                if (!TextureManager.getInstance().containsTexture(dir.listFiles()[i].getName() + "\\" + dir.listFiles()[i].listFiles()[j].getName())) {
                                                    TextureManager.getInstance().addTexture(dir.listFiles()[i].getName() + "\\" + dir.listFiles()[i].listFiles()[j].getName(), texture);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    LogUtils.info("阿模uu", "--是文件--");
                                    String filename = dir.listFiles()[i].getName();
                                    isimage = isImage(dir.listFiles()[i]);
                                    if (filename.toLowerCase().endsWith(".obj")) {
                                        iStream_obj = new FileInputStream(dir.listFiles()[i]);
                                        try {
                                            iStream_obj.read();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        logStreamOpens(dir.listFiles()[i]);
                                        LogUtils.info("阿模uu", "obj:" + dir.listFiles()[i].getAbsolutePath());
                                    } else if (filename.toLowerCase().endsWith(".mtl")) {
                                        iStream_mtl = new FileInputStream(dir.listFiles()[i]);
                                        LogUtils.info("阿模uu", "mtl:" + dir.listFiles()[i].getAbsolutePath());
                                    } else if (isimage) {
                                        LogUtils.info("阿模uu", "贴图:" + dir.listFiles()[i].getAbsolutePath());
                                        Bitmap image = BitmapFactory.decodeFile(dir.listFiles()[i].getAbsolutePath());
                                        int scaleWidth = image.getWidth();
                                        int scaleHeight = image.getHeight();
                                        LogUtils.info("阿模uu", "scaleWidth:" + scaleWidth);
                                        LogUtils.info("阿模uu", "scaleHeight:" + scaleHeight);
                                        Bitmap rescaled = BitmapHelper.rescale(image, 2048, 2048);
                                        LogUtils.info("阿模uu", "rescale");
                                        if (rescaled != null) {
                                            LogUtils.info("阿模uu", "转bitmap");
                                        }
                                        Texture texture = new Texture(rescaled);
                                        LogUtils.info("阿模uu", "add texturename:" + dir.listFiles()[i].getName());
                                        LogUtils.info("阿模uu", "texture正常");
                                        // Top-level images are registered under their bare file
                                        // name. An existing texture with the same name is kept.
                                        if (!TextureManager.getInstance().containsTexture(dir.listFiles()[i].getName())) {
                                            TextureManager.getInstance().addTexture(dir.listFiles()[i].getName(), texture);
                                        }
                                    }
                                }
                            }
                            Object3D[] models;
                            // The third argument scales all vertices by 2. The textures must
                            // already be registered at this point so the materials can find them.
                            models = Loader.loadOBJ(iStream_obj, iStream_mtl, 2f);
                            try {
                                // mergeAll joins the loaded parts into one object, so later
                                // rotations and scaling turn the whole model together.
                                model = Object3D.mergeAll(models);
                                model.strip();
                                model.build();
                                model.setLighting(0);
                                LogUtils.info("阿模0609", "灯光：" + model.getLightCount());
                                LogUtils.info("阿模0609", "X：" + model.getXAxis());
                                LogUtils.info("阿模0609", "Y：" + model.getYAxis());
                                LogUtils.info("阿模0609", "OriginMatrix：" + model.getOriginMatrix());
                                // rotateX takes radians: 600 is 95 full turns plus about 3.097
                                // rad, close to 177.5 degrees about X. The zero Y and Z rotations
                                // change nothing.
                                model.rotateX(600f);
                                model.rotateY(0);
                                model.rotateZ(0);
                                world.addObject(model);
                                Camera camera = world.getCamera();
                                // Moves the camera 270 units back from its start and aims it at
                                // the origin, where the model was added.
                                camera.moveCamera(Camera.CAMERA_MOVEOUT, 270);
                                camera.lookAt(new SimpleVector(0f, 0f, 0f));
                                Log.e("阿模323", model.getRotationPivot().toString());

                                SimpleVector sv = new SimpleVector();
                                sv.set(model.getTransformedCenter());
                                sv.y = 100;
                                sv.z = 100;

                                // hd was built on the main thread, so the success message is
                                // handled there and can hide the loading view. This thread itself
                                // does not touch views.
                                MemoryHelper.compact();
                                Message message = new Message();
                                message.what = modle_loading_success;
                                hd.sendMessage(message);
                            } catch (Exception e) {
                                // A failure while merging or building posts modle_FAIL, which
                                // shows a toast on the main thread.
                                LogUtils.info("模型0607", e.toString());
                                Message message = new Message();
                                message.what = modle_FAIL;
                                hd.sendMessage(message);
                                return;
                            }
                        } catch (Exception e) {
                            // Failures in loadOBJ or in the texture steps above land here instead.
                            // They only print a stack trace, and nothing is sent to hd.
                            e.printStackTrace();
                        }
                    }
                }
            });
            mThread.start();
        }

        /**
         * Runs for every frame on the GL thread. A nonzero touch delta is applied once and
         * cleared. The touch branches dereference model, so the deltas must stay at rest until the
         * loader has set it.
         */
        @Override
        public void onDrawFrame(GL10 gl) {
            if (touchTurn != 0 && !zoom) {
                model.rotateY(touchTurn);
                touchTurn = 0;
            }
            if (touchTurnUp != 0 && !zoom) {
                model.rotateX(touchTurnUp);
                touchTurnUp = 0;
            }
            // Only a positive factor other than 1 is applied and then reset. A value of 0 or below
            // is left as it is and ignored.
            if (touchScale != 1f && touchScale > 0) {
                model.scale(touchScale);
                touchScale = 1f;
            }
            fb.clear(back);
            world.renderScene(fb);
            world.draw(fb);
            fb.display();
            // Counts frames and logs the count once at least 1000 ms have passed. fps is raised
            // after the check, so the frame that triggers the log counts toward the next window.
            // With 58 frames in a window, the log reads 58fps.
            if (System.currentTimeMillis() - time >= 1000) {
                Logger.log(fps + "fps");
                fps = 0;
                time = System.currentTimeMillis();
            }
            fps++;
        }

        /**
         * Matches by extension only, ignoring case, so .jpeg, .gif and other formats are not taken
         * as images.
         */
        public boolean isImage(File file) {
            return file.getName().toLowerCase().endsWith(".bmp")
                    || file.getName().toLowerCase().endsWith(".jpg")
                    || file.getName().toLowerCase().endsWith(".png");
        }

        /**
         * A power of two comes back unchanged, because nextPowerOf2 returns it as is: 8 gives 8.
         * Anything else gives one less than the next power: 100 gives 128 - 1 = 127.
         */
        public int prevPowerOf2(int a){
            //是2的n次方，直接返回
            if (isPowerOf2(a)){
                return nextPowerOf2(a);
            }
            //否则，返回2的n次方-1
            return nextPowerOf2(a) - 1;
        }

        //是否是2的n次方
        public boolean isPowerOf2(int a){
            // -a & a keeps only the lowest set bit, which equals a only when a has a single bit
            // set. For 12, which is 1100, -12 & 12 is 4, so the result is false. 0 and
            // Integer.MIN_VALUE also return true.
            return  (-a & a) == a;
        }

        //返回不小于指定值的最小2的次方值
        public int nextPowerOf2(int a) {
            // Subtracting 1 lets an exact power map to itself. The shifts copy the highest set bit
            // into every lower bit, and adding 1 carries into the next power. 100 becomes 99 =
            // 1100011, then 1111111 = 127, then 128. 0 gives 0, and any value above 2^30 wraps to
            // Integer.MIN_VALUE.
            a -= 1;
            a |= a >>> 16;
            a |= a >>> 8;
            a |= a >>> 4;
            a |= a >>> 2;
            a |= a >>> 1;
            return a + 1;
        }
    }

    /**
     * Only opens the file to log whether opening works; nothing is read.
     */
    public void logStreamOpens(File file) {
        InputStream inStream = null;
        try {
            inStream = new FileInputStream(file);  //读入原文件
            LogUtils.info("阿模uu", "流Test-->有");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.info("阿模uu", "流Test-->" + e.toString());
        }
    }

    /**
     * Static, and compared with null in onSurfaceChanged and in the loader thread. World creation
     * and lighting run only while it is null.
     */
    private static DetailActivityRevision master = null;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A count of 0 stays 0 across resumes. Only after a counted action does each resume raise
        // it further.
        if (count_inter > 0) {
            count_inter++;
        }
        LogUtils.info("模型0616", "-- onResume -->>" + count_inter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no event is delivered to this activity after it
        // is torn down.
        EventBus.getDefault().unregister(this);
        LogUtils.info("模型0616", "-onDestroy");
        super.onDestroy();
    }

    private CustomLoadingView dot_loading;

    /**
     * Sends a logged-out user to login and otherwise opens the order screen. count_inter rises in
     * both cases.
     */
    public void ToBuy() {
        if (TextUtils.isEmpty(SpUtils.getString(context, "token", ""))) {
            toLogin();
        } else {
            jumpToOrder();
        }
        count_inter++;
    }

    private void jumpToOrder() {
        Log.e("430", "订单");
        Intent intent = new Intent(DetailActivityRevision.this, OrderDetailAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", productbean);
        // Carries the current entity choice: 1 with the physical item, 0 without.
        bundle.putInt("ishasEntities", ishasEntities);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * The same request is sent to add or to cancel the reminder. subscribeNext picks its toast
     * from subscribed as the last detail reply left it, then refreshes the detail so the label
     * follows the server.
     */
    private void ToDingyue() {
        if (TextUtils.isEmpty(SpUtils.getString(context, "token", ""))) {
            toLogin();
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("productId", productbean.get_id());
            NetReqUtils.getInstance().ReqPostAsyn(Urls.subscribe, map, false, "订阅", new NetRespCallBack<String>() {
                @Override
                public void onSuccess(int code, String resp) {
                    subscribeNext();
                }
            });
        }
    }

    /**
     * Created during field setup on the main thread, so messages from the download callback, from
     * unzipFile and from the loader thread are all handled there.
     */
    private Handler hd = new DetailHandler();

    /**
     * Fetches the product detail by _id. Only the success callback is handled here, and it passes
     * the data to detailNext.
     */
    private void GetDetail(String id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("_id", id);
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.ProductDetail, map, false, "商品详情", new NetRespCallBack<ProductDetailRsp.DataBean>() {
            @Override
            public void onSuccess(int code, ProductDetailRsp.DataBean data) {
                detailNext(data);
            }
        });
    }

    /**
     * Points path at the unzipped model folder: a model named car.obj gives filesDir/car. replace
     * removes every .obj in the name, not only the suffix. The loader finds the files only if
     * Constants.APP_FILESDIR, used for unzipping, is this same files folder with a trailing
     * separator.
     */
    private void showmodle() {
        path = getApplicationContext().getFilesDir().getAbsolutePath() + "/" + productbean.getMd().getName().replace(".obj", "");
    }

    /**
     * 0 when no reminder is set and any other value when one is. It is taken from the latest
     * detail reply.
     */
    private int subscribed = 0;

    private void subscribeNext() {
        if (subscribed == 0) {
            Toast.makeText(context, "添加订阅成功", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new subscribedEvent("刷新", 1));
        } else {
            Toast.makeText(context, "取消订阅成功", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new subscribedEvent("刷新", 0));
        }
        GetDetail(productbean.get_id());
    }

    private void detailNext(ProductDetailRsp.DataBean data) {
        // A null reply changes nothing.
        if (data != null) {
            if (data.getNotes() != null) {
                xz_tips.setText(data.getNotes().getDesc());
            }
            if (data.getMd() != null) {
                // The descriptor is copied only for a product that arrived without a model.
                // Copying it does not start a download, since only getData calls downLoad.
                if (!hasmodle){
                    LogUtils.info("商品详情","无模型，下载...");
                    productbean.setMd(data.getMd());
                }
            }
            subscribed = data.getSubscribed();
            if (subscribed == 0) {
                btn_buy_tv.setText("设置购买提醒");
            } else {
                btn_buy_tv.setText("取消购买提醒");
            }
        }
    }

    /**
     * 将图片缩放到指定宽高
     */
    public static Bitmap zoomBitmap(Bitmap imageFile, int width, int height) {
        // Scales each axis on its own through a Matrix, so the aspect ratio changes unless the
        // targets keep it. Scaling 1200 by 800 into 915 by 610 uses 0.7625 on both axes. The true
        // flag filters while scaling.
        int w = imageFile.getWidth();
        int h = imageFile.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) width) / w;
        float scaleHeight = ((float) height) / h;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(imageFile, 0, 0, w, h, matrix, true);
    }

    /**
     * Formats the sale time as month, day, hour and minute in the device's time zone.
     * DateFormat.format takes milliseconds.
     */
    private String Time(String willSale) {
        return DateFormat.format("MM月dd日 kk:mm", DateUtils.getTimestamp(willSale)).toString();
    }

    /**
     * True for an existing file or folder. A SecurityException or any other failure counts as
     * missing.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * The local name is the URL's last path segment, so a/b/car.zip is stored as car.zip under
     * Constants.APP_FILESDIR. Path strings here are built by plain concatenation, so APP_FILESDIR
     * must end with a separator for them to match the File(dir, name) used when saving.
     */
    private void downLoad(String url, String md5) {
        Log.e("模型下载", "url-->" + url);
        long startTime = System.currentTimeMillis();
        if (fileIsExists(Constants.APP_FILESDIR + url.substring(url.lastIndexOf("/") + 1))) {
            String localMd5 = md5sum(Constants.APP_FILESDIR + url.substring(url.lastIndexOf("/") + 1));
            LogUtils.info("模型下载", "文件已经存在");
            LogUtils.info("模型下载", "MD51:" + localMd5);

            LogUtils.info("模型下载", "MD52:" + md5);
            // equals is case-sensitive and toHexString emits uppercase, so the expected md5 must
            // be uppercase hex to match. On a match, while the folder unzipped from it is still in
            // place, the download is skipped and modle_SUCCESS is posted at once.
            if (localMd5.equals(md5) && fileIsExists(Constants.APP_FILESDIR + productbean.getMd().getName().replace(".obj", ""))) {
                LogUtils.info("模型下载", "md5相同");

                Message message = new Message();
                message.what = modle_SUCCESS;
                hd.sendMessage(message);
                return;
            }
        }
        LogUtils.info("模型下载", Constants.APP_FILESDIR);
        LogUtils.info("模型下载", url.substring(url.lastIndexOf("/") + 1));
        // Any existing archive with the same name is overwritten. Results reach the UI only
        // through hd, from unzipFile.
        NetReqUtils.getInstance().download(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                e.printStackTrace();
                // A failed download is only logged. Nothing is sent to hd, so the model screens
                // keep an empty path.
                LogUtils.info("模型下载", "download failed");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    String dir = Constants.APP_FILESDIR;
                    LogUtils.info("模型下载", dir);

                    LogUtils.info("模型下载", url.substring(url.lastIndexOf("/") + 1));
                    // Okio.sink on a File truncates it, and writeAll copies the whole body before
                    // the file is closed and hashed.
                    sink = Okio.buffer(Okio.sink(new File(dir, url.substring(url.lastIndexOf("/") + 1))));
                    sink.writeAll(response.body().source());
                    LogUtils.info("模型下载", response.body().source().toString());
                    sink.close();
                    LogUtils.info("模型下载", "download success");
                    LogUtils.info("模型下载", "totalTime=" + (System.currentTimeMillis() - startTime));
                    String downloadedMd5 = md5sum(dir + url.substring(url.lastIndexOf("/") + 1));
                    LogUtils.info("模型下载", "Md5:" + downloadedMd5);
                    // A missing or mismatched hash leaves the archive on disk without unzipping
                    // it. On the next visit downLoad sees the mismatch and downloads again.
                    if (!TextUtils.isEmpty(downloadedMd5) && productbean.getMd() != null && !TextUtils.isEmpty(productbean.getMd().getMd5())) {
                        if (productbean.getMd().getMd5().equals(downloadedMd5)) {
                            LogUtils.info("模型下载", "Md5校验通过");
                            // Unzips into the folder named after the model. It is the same folder
                            // that the skip test in downLoad checks and that showmodle points path
                            // at.
                            unzipFile(dir + url.substring(url.lastIndexOf("/") + 1), dir + productbean.getMd().getName().replace(".obj", ""));
                        } else {
                            LogUtils.info("模型下载", "Md5校验失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.info("模型下载", "download failed-->" + e.toString());
                } finally {
                    if (sink != null) {
                        sink.close();
                    }
                }
            }
        });

    }

    /**
     * Uppercase digits, so hashes built from them are uppercase hex.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Writes two digits per byte, high nibble first, so the 16 MD5 bytes give 32 characters. The
     * masks drop sign extension, so the byte -1 gives FF and 0x3A gives 3A.
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * 获取文件的md5值
     */
    public static String md5sum(String plainText) {
        // plainText is opened as a file path, and the file is hashed in 1 KB chunks. Any failure,
        // such as a missing file, prints error and returns null.
        byte[] buffer = new byte[1024];
        try {
            InputStream inputStream = new FileInputStream(plainText);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            int numRead = 0;
            while ((numRead = inputStream.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, numRead);
            }
            inputStream.close();
            return toHexString(messageDigest.digest());
        } catch (Exception e) {
            System.out.println("error");
            return null;
        }
    }

    /**
     * Extracts every entry under zipTagetPath. An entry whose path resolves outside that folder is
     * refused: the stream is closed and an IOException is thrown. modle_SUCCESS is posted to hd
     * only after the last entry; an exception ends the method with no message, and files already
     * written stay.
     */
    public void unzipFile(String zipSourePath, String zipTagetPath) throws IOException {
        //创建解压目标目录
        Log.e("模型下载", "开始解压的文件： " + zipSourePath + "\n" + "解压的目标路径：" + zipTagetPath);
        File file = new File(zipTagetPath);
        // 如果目标目录不存在，则创建
        if (!file.exists()) {
            file.mkdirs();
        }
        // 打开压缩文件
        FileInputStream inputStream = new FileInputStream(zipSourePath);
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        // 读取一个进入点
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        // 使用1MB的缓冲
        byte[] buffer = new byte[1024 * 1024];

        // 解压时字节计数
        int count = 0;
        // 如果进入点为空，说明已经遍历完所有压缩包中文件和目录
        while (zipEntry != null) {
            Log.e("模型下载", "解压文件 入口 1： " + zipEntry);
            //如果是一个目录
            if (zipEntry.isDirectory()) {
                Log.e("模型下载", "是文件夹：" + zipTagetPath + "/" + zipEntry);
                // ZipEntry.toString returns the entry name, so this joins the target folder and
                // that name.
                File dirInZip = new File(zipTagetPath + "/" + zipEntry);
                if (!isInsideDir(file, dirInZip)) {
                    zipInputStream.close();
                    throw new IOException("Zip entry outside target directory: " + zipEntry.getName());
                }
                if (!dirInZip.exists()) {
                    Log.e("模型下载", "文件夹不存在");
                    // mkdir makes only the last level, and its result is not checked. File entries
                    // below it still create any missing parents.
                    dirInZip.mkdir();
                } else {
                    Log.e("模型下载", "创建");
                }
            } else {
                String entryName = zipEntry.getName();
                Log.e("模型下载", "解压文件 原来 文件的位置： " + entryName);
                Log.e("模型下载", "解压文件 的名字： " + entryName);
                File fileInZip = new File(zipTagetPath + File.separator + entryName);
                if (!isInsideDir(file, fileInZip)) {
                    zipInputStream.close();
                    throw new IOException("Zip entry outside target directory: " + entryName);
                }

                // An archive may list "maps/a.png" without a "maps/" entry of its own.
                fileInZip.getParentFile().mkdirs();
                // createNewFile returns false for an existing file, and the FileOutputStream then
                // truncates it, so extracting again overwrites. The read loop gets data for the
                // current entry only and stops at its end, so each file gets exactly its own
                // bytes.
                fileInZip.createNewFile();
                FileOutputStream fos_zip = new FileOutputStream(fileInZip);

                // 读取出来压缩的并写到文件输出流
                while ((count = zipInputStream.read(buffer)) > 0) {
                    fos_zip.write(buffer, 0, count);
                }
                //关闭输出流
                fos_zip.close();
            }
            // 定位到下一个文件入口
            zipEntry = zipInputStream.getNextEntry();
            Log.e("模型下载", "解压文件 入口 2： " + zipEntry);

        }
        zipInputStream.close();
        Log.e("模型下载", "解压完成");

        Message message = new Message();
        message.what = modle_SUCCESS;
        hd.sendMessage(message);
    }

    /**
     * Canonical paths resolve .. parts and links before comparing. The separator is appended so
     * that a sibling such as files/car2 is not taken as inside files/car. An entry ../x.png under
     * files/car resolves to files/x.png and is rejected.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(base) || targetPath.startsWith(base + File.separator);
    }

    /**
     * what codes for messages to hd. DetailHandler acts on modle_SUCCESS, modle_FAIL and
     * modle_loading_success and ignores any other value.
     */
    private final static int subscribe_SUCCESS = 0X2CF0;

    private final static int modle_SUCCESS = 0X8256;
    private final static int modle_FAIL = 0XF6BE;

    private final static int detail_SUCCESS = 0X4BAE;
    private final static int detail_FAIL = 0X991E;

    private final static int subscribe_FAIL = 0X2D08;

    private  final static int modle_loading_success = 0X3B50;

    /**
     * 传递消息
     */
    class DetailHandler extends android.os.Handler {
        /**
         * Handles results from other threads on the main thread: a finished unzip sets path, a
         * failed model build shows a toast, and a loaded model hides the loading view.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case modle_SUCCESS:
                    // Only path changes and nothing is redrawn. The next model screen or loader
                    // that reads path sees the new folder.
                    showmodle();
                    break;
                case modle_FAIL:
                    Toast.makeText(context, "加载模型失败", Toast.LENGTH_SHORT).show();
                    break;
                case modle_loading_success:
                    dot_loading.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }
}
