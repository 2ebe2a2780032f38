/*
 * Shows a full-screen popup anchored at the bottom of the screen that previews a share image for
 * an item and lets the user share it to WeChat or Weibo through ShareSDK, copy a share link, or
 * save the image to the album. There are two entry points that fill the same layout: showPopwindow
 * takes a product and showPopwindow2 takes a favourite. Each stores its item in its own field, and
 * the share handlers it wires read only that field. Both then fetch a string from the server and
 * use ZXing to render it as a QR code with the launcher icon drawn small in its centre. Saving
 * checks storage permissions with RxPermissions and then snapshots the share_content view to a
 * PNG, while downLoad instead streams a remote file to disk with OkHttp and Okio.
 */
package com.cyvanix.digital.ui.View;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.cyvanix.digital.App.App;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.FavouriteResponse;
import com.cyvanix.digital.Bean.ProductListRsp;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Event.AppEvent;
import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.FileUtils;
import com.cyvanix.digital.Utils.ImageExtKt;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.NoDoubleClickUtils;
import com.cyvanix.digital.Utils.ScreenUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

import org.greenrobot.eventbus.EventBus;

/**
 * Each show call inflates a fresh layout and rebinds every view field below, so the handlers and
 * the QR callback always act on the views of the most recent show.
 */
public class SharePop extends PopupWindow {

    private View view;
    private ImageView share_img_main, share_img_orcode;//新的分享图片
    private LinearLayout btn_share_wx, btn_share_qq, btn_share_wb, btn_share_copy, share_download;
    private RelativeLayout pop_cancel, share_content;
    private WindowManager.LayoutParams lp;
    /**
     * Expected to be an activity: showPopwindow casts it to BaseActivity, and saveSharePhoto casts
     * it to AppCompatActivity inside a try whose catch only logs.
     */
    private Context mContext;
    /**
     * Set only by showPopwindow and read by shareTowx, shareTowb and shareTocopy. favourite plays
     * the same role for showPopwindow2 and the handlers ending in 2.
     */
    private ProductListRsp.ProductBean productBean;
    private FavouriteResponse.DataBean favourite;

    /**
     * Stores the context and product, inflates view_share_pop, loads the preview image, shows the
     * popup and wires the buttons. It then starts the QR request, which fills share_img_orcode
     * when it returns. A call that isDoubleClick rejects returns before touching any state.
     */
    public void showPopwindow(Context mContext, ProductListRsp.ProductBean productBean) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        this.mContext = mContext;
        this.productBean = productBean;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获得自定义布局view
        view = inflater.inflate(R.layout.view_share_pop, null);
        //绑定控件
        share_img_main = view.findViewById(R.id.share_img_main);
        share_img_orcode = view.findViewById(R.id.share_img_orcode);
        share_download = view.findViewById(R.id.share_download);
        share_content = view.findViewById(R.id.share_content);

        pop_cancel = view.findViewById(R.id.pop_cancel);
        btn_share_wx = view.findViewById(R.id.btn_share_wx);
        btn_share_qq = view.findViewById(R.id.btn_share_qq);
        btn_share_wb = view.findViewById(R.id.btn_share_wb);
        btn_share_copy = view.findViewById(R.id.btn_share_copy);
        LogUtils.info("分享", productBean.getShare());
        // An empty or null share URL falls back to the thumbnail, the same rule that shareTowx and
        // shareTowb apply to the image they send.
        if (TextUtils.isEmpty(productBean.getShare())) {
            Glide.with(mContext).asBitmap()
                .load(productBean.getThumbs()).into(share_img_main);
        } else {
            Glide.with(mContext).asBitmap()
                .load(productBean.getShare()).into(share_img_main);
        }

        setContentView(view);//设置弹窗的View
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);//设置弹出窗体的宽
        this.setHeight(WindowManager.LayoutParams.FILL_PARENT);//设置弹出窗体的高
        this.setAnimationStyle(R.style.sharePopuStyle);//设置弹出窗体动画效果

        this.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//从底部弹出窗体

        ((BaseActivity) mContext).getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 0x99000000 is ARGB black with alpha 0x99 (153 of 255, about 60%), which gives a
        // translucent backdrop over the activity window that was dimmed just above.
        this.setBackgroundDrawable(new ColorDrawable(0x99000000));

        pop_cancel.setOnClickListener(v -> SharePop.this.dismiss());
        btn_share_wx.setOnClickListener(v -> {
            // Each share button runs its own isDoubleClick2 check, separate from the isDoubleClick
            // check that guards the show call itself.
            if (NoDoubleClickUtils.isDoubleClick2()) {
                return;
            }
            shareTowx();
        });
        btn_share_qq.setOnClickListener(v -> {
            if (NoDoubleClickUtils.isDoubleClick2()) {
                return;
            }
            shareToqq();
        });
        btn_share_wb.setOnClickListener(v -> {
            if (NoDoubleClickUtils.isDoubleClick2()) {
                return;
            }
            shareTowb();
        });
        btn_share_copy.setOnClickListener(v -> {
            if (NoDoubleClickUtils.isDoubleClick2()) {
                return;
            }
            shareTocopy();
        });
        share_download.setOnClickListener(v -> saveSharePhoto());
        //网络请求获取二维码
        loadNetQrcode();
    }

    /**
     * Sends a GET to Urls.SHARE_QRcode and encodes the response string as a 96dp square QR bitmap.
     * If encoding throws, the bitmap stays null and share_img_orcode keeps whatever it already
     * showed.
     */
    private void loadNetQrcode() {
        //获取分享二维码URL
        NetReqUtils.getInstance().ReqGetAsyn(Urls.SHARE_QRcode, "分享二维码地址", new NetRespCallBack<String>() {
            @Override
            public void onSuccess(int what, String response) {
                Bitmap bitmap = null;
                try {
                    // dip2px rounds to the nearest pixel; for example, at density 2.75, 96dp gives
                    // 96 × 2.75 + 0.5 = 264.5, which truncates to 264 px for each side.
                    bitmap = Create2DCode(response, dip2px(mContext, 96), dip2px(mContext, 96));
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    Glide.with(mContext).load(bitmap).into(share_img_orcode);
                }
            }

            @Override
            public void preResponse() {

            }
        });
    }

    /**
     * Only on API 24 and above, resizes the popup to the distance from the view's visible bottom
     * edge to the screen bottom, plus the status bar height.
     */
    private void handlerHeight(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // For example, a 2000 px tall display with rect.bottom at 400 and a 60 px status bar
            // gives 1600 + 60 = 1660 px.
            int height = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(height + ScreenUtils.getStatusHeight(view.getContext()));
        }
    }

    /**
     * 新的分享界面
     *
     * @param mContext
     * @param dataBean
     */
    public void showPopwindow2(Context mContext, FavouriteResponse.DataBean dataBean) {
        // Same flow as showPopwindow but keyed on a favourite. This variant does not cast the
        // context to BaseActivity or dim the activity window, so any context that can inflate
        // views works up to the point of saving.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        this.mContext = mContext;
        this.favourite = dataBean;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获得自定义布局view
        view = inflater.inflate(R.layout.view_share_pop, null);
        //绑定控件
        share_img_main = view.findViewById(R.id.share_img_main);
        share_img_orcode = view.findViewById(R.id.share_img_orcode);
        share_download = view.findViewById(R.id.share_download);
        share_content = view.findViewById(R.id.share_content);
        pop_cancel = view.findViewById(R.id.pop_cancel);
        btn_share_wx = view.findViewById(R.id.btn_share_wx);
        btn_share_qq = view.findViewById(R.id.btn_share_qq);
        btn_share_wb = view.findViewById(R.id.btn_share_wb);
        btn_share_copy = view.findViewById(R.id.btn_share_copy);
        LogUtils.info("分享", dataBean.getShare());
        // The share image falls back to the thumbnail when share is empty, as shareTowx2 and
        // shareTowb2 do.
        Glide.with(mContext).asBitmap()
            .load(TextUtils.isEmpty(dataBean.getShare()) ? dataBean.getThumbs() : dataBean.getShare()).into(share_img_main);

        setContentView(view);//设置弹窗的View
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);//设置弹出窗体的宽
        this.setHeight(WindowManager.LayoutParams.FILL_PARENT);//设置弹出窗体的高
        this.setAnimationStyle(R.style.sharePopuStyle);//设置弹出窗体动画效果
        this.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//从底部弹出窗体
        // A fully transparent background (alpha 0), unlike the 60% black used by showPopwindow.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        pop_cancel.setOnClickListener(v -> SharePop.this.dismiss());
        btn_share_wx.setOnClickListener(v -> {
            if (NoDoubleClickUtils.isDoubleClick2()) {
                return;
            }
            // The WeChat, Weibo and copy handlers here use the variants ending in 2 because those
            // read favourite; the variants without 2 would read productBean, which this path never
            // sets.
            shareTowx2();
        });
        btn_share_qq.setOnClickListener(v -> {
            if (NoDoubleClickUtils.isDoubleClick2()) {
                return;
            }
            // The QQ button calls the same shareToqq from both entry points.
            shareToqq();
        });
        btn_share_wb.setOnClickListener(v -> {
            if (NoDoubleClickUtils.isDoubleClick2()) {
                return;
            }
            shareTowb2();

        });
        btn_share_copy.setOnClickListener(v -> {
            if (NoDoubleClickUtils.isDoubleClick2()) {
                return;
            }
            shareTocopy2();

        });
        share_download.setOnClickListener(v -> saveSharePhoto());
        //网络请求获取二维码
        loadNetQrcode();
    }

    /**
     * 下载分享图片
     */
    private void saveSharePhoto() {
        // Saving needs both storage permissions. If either one is missing, this tap only requests
        // them, and the snapshot is taken on a later tap once both are granted.
        try {
            //检查权限
            boolean writeGranted = checkPermissionsIsGranted((AppCompatActivity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean readGranted = checkPermissionsIsGranted((AppCompatActivity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
            // The request result is not fed back into startDownLoad, because the consumer in
            // checkPermissionRequestEachCombined ignores each emitted Permission.
            if (!(writeGranted && readGranted)) {
                checkPermissionRequestEachCombined((AppCompatActivity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                startDownLoad();
            }
        } catch (Exception e) {
            LogUtils.info("权限请求异常了===" + e.toString());
        }
    }

    /**
     * 请求权限
     */
    @SuppressLint("CheckResult")
    public void checkPermissionRequestEachCombined(AppCompatActivity appCompatActivity, String... permission) {
        // requestEach emits one Permission result per requested name. The subscription is not
        // kept, and the results are not acted on.
        new RxPermissions(appCompatActivity)
            .requestEach(permission)
            .subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission2) throws Exception {
                }
            });
    }

    /**
     * 是否同意过权限了，能否直接使用
     */
    public boolean checkPermissionsIsGranted(AppCompatActivity appCompatActivity, String permission) {
        // Reports whether the permission is already granted without prompting, so saveSharePhoto
        // can choose between saving and requesting.
        return new RxPermissions(appCompatActivity).isGranted(permission);
    }

    /**
     * 保存分享图片到相册
     *
     */
    private void startDownLoad() {
        // Snapshots share_content as currently drawn and saves it under a name built from the
        // current epoch milliseconds plus ".png", so repeated saves get distinct names.
        ImageExtKt.saveToAlbum(loadBitmapFromView(share_content), App.appContext, System.currentTimeMillis() + ".png", null);
        // The success event is posted right after saveToAlbum returns, whatever bitmap
        // loadBitmapFromView produced.
        EventBus.getDefault().post(new AppEvent("海报下载成功"));
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap the size of its current layout. It returns null
     * for a null view or for one not yet measured, so callers must accept null.
     */
    public static Bitmap loadBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = null;
        // A zero width or height means the view has not been laid out, and Bitmap.createBitmap
        // would throw for a zero dimension, so the method returns null instead.
        if(w != 0 && h != 0){
             bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }else{
            return null;
        }
        Canvas c = new Canvas(bmp);
        // draw paints the view and its children at their current state onto the canvas that backs
        // bmp, so the result reflects any images already loaded into it.
        v.draw(c);

        return bmp;
    }

    /**
     * Builds the drawing cache, copies it into a new bitmap and then disables the cache again. The
     * copy must come first because disabling the cache releases the bitmap that getDrawingCache
     * returned.
     */
    private Bitmap getCaptureViewBitMap(View captureView) {
        captureView.setDrawingCacheEnabled(true);
        captureView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(captureView.getDrawingCache());
        captureView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 分享到微信
     */
    private void shareTowx() {
        // Shares the product image to WeChat as an image-type share. If the WeChat client is
        // missing, it only shows a toast and sends nothing.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // isClientValid checks that the WeChat client is installed, which ShareSDK needs before it
        // can hand the share off.
        if (!wechat.isClientValid()) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.wechat_not_install), Toast.LENGTH_SHORT).show();
        } else {
            Platform.ShareParams sp = new Platform.ShareParams();
            // SHARE_IMAGE makes the image URL the payload. The title is only set when it is
            // non-empty.
            sp.setShareType(Platform.SHARE_IMAGE);
            if (!TextUtils.isEmpty(productBean.getTitle())) {
                Log.e("wxshare", "ShareTitle:" + productBean.getTitle());
                sp.setTitle(productBean.getTitle());
            }
            if (TextUtils.isEmpty(productBean.getShare())) {
                sp.setImageUrl(productBean.getThumbs());
            } else {
                sp.setImageUrl(productBean.getShare());
            }
            // The listener is set on the platform before share is called, so the complete, error
            // and cancel callbacks show their toasts through this popup's context.
            wechat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.e("wxshare===", platform.getName());
                    Toast.makeText(mContext, "微信分享成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.e("wxshare===", platform.getName() + "===" + throwable.getMessage() + "===" + throwable.getMessage());
                    Toast.makeText(mContext, "微信分享失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.e("wxshare====", platform.getName());
                    Toast.makeText(mContext, "微信分享取消", Toast.LENGTH_SHORT).show();
                }
            });
            wechat.share(sp);
        }
    }

    /**
     * 分享到微信
     */
    private void shareTowx2() {
        // Same as shareTowx, but the title and image come from favourite, which only
        // showPopwindow2 sets.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (!wechat.isClientValid()) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.wechat_not_install), Toast.LENGTH_SHORT).show();
        } else {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_IMAGE);
            if (!TextUtils.isEmpty(favourite.getTitle())) {
                Log.e("wxshare", "ShareTitle:" + favourite.getTitle());
                sp.setTitle(favourite.getTitle());
            }
            if (TextUtils.isEmpty(favourite.getShare())) {
                sp.setImageUrl(favourite.getThumbs());
            } else {
                sp.setImageUrl(favourite.getShare());
            }
            wechat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.e("wxshare===", platform.getName());
                    Toast.makeText(mContext, "微信分享成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.e("wxshare===", platform.getName() + "===" + throwable.getMessage() + "===" + throwable.getMessage());
                    Toast.makeText(mContext, "微信分享失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.e("wxshare====", platform.getName());
                    Toast.makeText(mContext, "微信分享取消", Toast.LENGTH_SHORT).show();
                }
            });
            wechat.share(sp);
        }
    }

    /**
     * 分享至QQ，目前为空操作
     */
    private void shareToqq() {
    }

    /**
     * 分享到新浪微博
     */
    private void shareTowb() {
        // Weibo image share for the product. Unlike the WeChat path, only a failure shows a toast;
        // completion and cancel are only logged.
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (!sina.isClientValid()) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.sina_not_install), Toast.LENGTH_SHORT).show();
        } else {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_IMAGE);
            if (!TextUtils.isEmpty(productBean.getTitle())) {
                Log.e("shareTowb", "ShareTitle:" + productBean.getTitle());
                sp.setTitle(productBean.getTitle());
            }
            if (TextUtils.isEmpty(productBean.getShare())) {
                sp.setImageUrl(productBean.getThumbs());
            } else {
                sp.setImageUrl(productBean.getShare());
            }
            sina.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // No toast is shown here, so a successful Weibo share gives no visible
                    // feedback from this class.
                    Log.e("shareTowb===", platform.getName());
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.e("shareTowb===", platform.getName() + "===" + throwable.getMessage() + "===" + throwable.getMessage());
                    Toast.makeText(mContext, "微博分享失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.e("shareTowb====", platform.getName());
                }
            });
            sina.share(sp);
        }


    }

    /**
     * 分享到新浪微博
     */
    private void shareTowb2() {
        // Weibo share using favourite, mirroring shareTowb with the same title and
        // thumbnail-fallback rules.
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (!sina.isClientValid()) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.sina_not_install), Toast.LENGTH_SHORT).show();
        } else {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_IMAGE);
            if (!TextUtils.isEmpty(favourite.getTitle())) {
                Log.e("shareTowb", "ShareTitle:" + favourite.getTitle());
                sp.setTitle(favourite.getTitle());
            }
            if (TextUtils.isEmpty(favourite.getShare())) {
                sp.setImageUrl(favourite.getThumbs());
            } else {
                sp.setImageUrl(favourite.getShare());
            }
            sina.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.e("shareTowb===", platform.getName());
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.e("shareTowb===", platform.getName() + "===" + throwable.getMessage() + "===" + throwable.getMessage());
                    Toast.makeText(mContext, "微博分享失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.e("shareTowb====", platform.getName());
                }
            });
            sina.share(sp);
        }


    }

    /**
     * 分享至复制
     */
    private void shareTocopy() {
        // 复制分享链接到剪贴板
        String shareurl=Urls.getInstance().getBaseUrl()+"/store/public/share.html?_id="+productBean.get_id();
        // The link is the base URL, then the share page path, then the product id as the _id query
        // value. For example, an id of abc gives a link ending in share.html?_id=abc.
        copyContentToClipboard(shareurl, mContext);
        Toast.makeText(mContext, "链接已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    /**
     * 分享至复制：
     */
    private void shareTocopy2() {
        // Builds the same link shape as shareTocopy, using favourite's id.
        String shareurl=Urls.getInstance().getBaseUrl()+"/store/public/share.html?_id="+favourite.get_id();
        copyContentToClipboard(shareurl, mContext);
        Toast.makeText(mContext, "链接已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    /**
     * 复制分享链接到剪贴板
     */
    public void copyContentToClipboard(String content, Context context) {
        // Replaces the primary clip with a plain-text clip labelled shareUrl, which overwrites
        // whatever the user had copied before.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("shareUrl", content);
        cm.setPrimaryClip(mClipData);
    }

    /**
     * 下载图片
     */
    private void downLoad(String url) {
        // Streams the file at url to the app's save directory and reports the outcome through
        // EventBus. An empty or null url only shows a toast and makes no request.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mContext, "海报地址错误", Toast.LENGTH_SHORT).show();
            return;
        }
        NetReqUtils.getInstance().download(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.info("下载海报", "失败:" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Sink fileSink = null;
                BufferedSink bufferedSink = null;
                try {
                    String savePath = FileUtils.getSavePath(App.appContext);
                    // The file name is the last path segment of the URL. For example,
                    // a/b/poster.png gives poster.png, and a URL with no slash is used whole
                    // because lastIndexOf returns -1 and substring(0) keeps everything.
                    File file = new File(savePath, url.substring(url.lastIndexOf("/") + 1));
                    fileSink = Okio.sink(file);
                    bufferedSink = Okio.buffer(fileSink);
                    // writeAll drains the whole response body into the buffered sink, and the
                    // close call that follows flushes the buffered bytes to the file.
                    bufferedSink.writeAll(response.body().source());
                    bufferedSink.close();
                    EventBus.getDefault().post(new AppEvent("海报下载成功"));
                    // The gallery update runs after the success event, so a listener may react
                    // before the file is visible in the gallery.
                    FileUtils.updateGallery(App.appContext, file);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception during the write posts the failure event, whereas a transport
                    // failure in onFailure above is only logged.
                    EventBus.getDefault().post(new AppEvent("海报下载失败"));
                } finally {
                    // The finally block closes the sink again on the error path, where the close
                    // inside the try never ran.
                    if (bufferedSink != null) {
                        bufferedSink.close();
                    }
                }
            }
        });
    }

    /**
     * 生成中间带logo的二维码
     *
     * @param content
     * @param width
     * @param hidth
     * @return
     * @throws WriterException
     */
    public static Bitmap Create2DCode(String content, int width, int hidth) throws WriterException {
        // 设置二维码参数
        Hashtable<EncodeHintType, Object> qrParam = new Hashtable<EncodeHintType, Object>();
        // Level Q keeps the code readable with part of its modules hidden, which leaves room for
        // the logo that addLogo draws over the centre.
        qrParam.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
        // 生成二维码数据矩阵
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, hidth, qrParam);
        // 生成二维码图片
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // Pixels are stored row-major at y × w + x, so a width of 264 puts module (3, 2) at index
        // 531. Each set module becomes opaque black and every other module opaque white.
        int pixels[] = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (matrix.get(x, y))
                    // 记录黑块信息
                    pixels[y * w + x] = 0xff000000;
                else
                    pixels[y * w + x] = 0xffffffff;
            }
        }
        // The bitmap takes the matrix's own width and height, not the requested ones.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        Bitmap logo = BitmapFactory.decodeResource(App.appContext.getResources(), R.drawable.app_launcher);
        // addLogo returns a new bitmap with the launcher icon drawn scaled into the centre of the
        // QR image.
        bitmap = addLogo(bitmap, logo);
        return bitmap;
    }

    /**
     * dp转px
     *
     * @param context
     * @param dpVal
     * @return
     */
    public static int dip2px(Context context, float dpVal) {
        // dp times density, rounded half up; for example, 10dp at density 1.5 gives 15.5, which
        // truncates to 15.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpVal * scale + 0.5f);
    }

    //生成自定义白边的二维码
    public static Bitmap Create2DCode2(String str, int width, int heigth) {
        // Builds a UTF-8 QR code at level H, trims it to its drawn area plus a 10-pixel margin and
        // centres the logo on it. Any exception makes it return null.
        try {
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //二维码白边设定为1
            hst.put(EncodeHintType.MARGIN, 1);
            QRCodeWriter writer = new QRCodeWriter();
            // MARGIN 1 asks ZXing for a one-module quiet zone before updateBit trims the matrix.
            BitMatrix bitMatrix = writer.encode(str, BarcodeFormat.QR_CODE, width, heigth, hst);
            BitMatrix updateBit = updateBit(bitMatrix, 10);//裁掉原有白边，重新留出10像素边距
            int w = updateBit.getWidth();
            int h = updateBit.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (updateBit.get(x, y)) {
                        pixels[y * w + x] = 0xff000000;
                    } else {
                        pixels[y * w + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            Bitmap logo = BitmapFactory.decodeResource(App.appContext.getResources(), R.drawable.app_launcher);
            bitmap = addLogo(bitmap, logo);
            return bitmap;
        } catch (Exception e) {

        }
        // Reached only when an exception was caught above, so a null result is the sole sign that
        // encoding failed.
        return null;
    }

    /**
     * Draws the QR bitmap onto a fresh bitmap of the same size, then draws the logo centred at one
     * tenth of its size. The input bitmap is left unchanged.
     */
    private static Bitmap addLogo(Bitmap bitmap, Bitmap logo) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.save();
        // Scaling by 0.1 about the centre shrinks everything drawn next toward that point while
        // leaving its centre in place. The pivot uses integer halves of the size.
        canvas.scale(0.10f, 0.10f, bitmapWidth / 2, bitmapHeight / 2);
        // The logo is placed centred in unscaled coordinates. For example, a 192 px logo on a 264
        // px code starts at (36, 36) and spans 36 to 228. After the scale it spans about 122.4 to
        // 141.6, roughly 19 px across and still centred.
        canvas.drawBitmap(logo, (bitmapWidth - logoWidth) / 2, (bitmapHeight - logoHeight) / 2, null);
        canvas.restore();
        return newBitmap;
    }

    /**
     * Crops the matrix to the rectangle that holds its set modules and surrounds that with margin
     * cleared cells on every side, so the quiet zone is exactly margin pixels.
     */
    private static BitMatrix updateBit(BitMatrix matrix, int margin) {
        int tempM = margin * 2;
        // getEnclosingRectangle returns {left, top, width, height} of the set modules. The code
        // assumes the matrix has at least one set module.
        int[] rec = matrix.getEnclosingRectangle();   //获取二维码图案的属性

        // For example, with margin 10 and a 200-wide pattern, the new width is 200 + 20 = 220.
        int resWidth = rec[2] + tempM;
        int resHeight = rec[3] + tempM;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight); // 按照自定义边框生成新的BitMatrix
        resMatrix.clear();
        for (int i = margin; i < resWidth - margin; i++) {   //循环，将二维码图案绘制到新的bitMatrix中
            for (int j = margin; j < resHeight - margin; j++) {
                // New cell (i, j) copies source cell (i − margin + left, j − margin + top). With
                // margin 10 and left 4, new column 10 reads source column 4, and the loop stops at
                // resWidth − margin, so only the pattern area is copied.
                if (matrix.get(i - margin + rec[0], j - margin + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        // The returned matrix is new, and the input matrix is not modified.
        return resMatrix;
    }
}
