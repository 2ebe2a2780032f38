/*
 * Shows one web page in a WebView and bridges its navigation, permission prompts and file uploads
 * to the device. The start URL and an optional fixed title come from the intent extras, and the
 * user token travels as a "token" request header on the first load and on every same-host link.
 * Back presses go through pushGoBack, which hands control to the page's own script once the JS
 * interface has reported init done, and otherwise walks WebView history or closes. A file chooser
 * request parks the page's callback in mUploadMessagesAboveL, a dialog picks camera, album or
 * video, and onActivityResult answers that callback with a file URI, an empty array or null.
 */
package com.cyvanix.digital.ui.acitivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.AndroidBug5497Workaround;
import com.cyvanix.digital.Utils.BaseJsInterface;
import com.cyvanix.digital.Utils.DavSetPermissionUtil;
import com.cyvanix.digital.Utils.JSCallBack;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.PhotoUtils;
import com.cyvanix.digital.Utils.ToastUtil;
import com.cyvanix.digital.Utils.UserUtil;
import com.cyvanix.digital.vieww.HeadNavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CommonH5Activity extends BaseActivity {
    private String url;
    private HeadNavigationView  hnv;
    private String netTitle;
    private BaseJsInterface baseJsInter;
    /**
     * Written only by the JS interface callback; while true, back presses are forwarded to the
     * page instead of using WebView history.
     */
    private boolean initDoneBack = false;
    WebView mWebView;
   //请求视频意图
   private static final int VIDEO_REQUEST = 120;

    /**
     * The page's pending file chooser callback, held from onShowFileChooser until a result,
     * cancellation or permission denial answers it with URIs or null.
     */
    private ValueCallback<Uri[]> mUploadMessagesAboveL;//上传图片 5.0以上

    /**
     * Extra headers for loadUrl; initView fills in the token before the first load, and same-host
     * navigation reuses the same map.
     */
    HashMap<String, String> head = new HashMap<>();

    @Override
    protected boolean coverBar() {
        ImmersionBar.with(this)
                .transparentNavigationBar()//透明导航栏，不写默认黑色)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .statusBarColor(R.color.page_bg)     //状态栏颜色，不写默认透明色
                .navigationBarColor(R.color.page_bg) //导航栏颜色，不写默认黑色

                .fitsSystemWindows(true)//使用该属性,必须指定状态栏颜色
                .fullScreen(false)      //有导航栏的情况下,为true是全屏,false不是全屏
                .init();
        return true;
    }

    @Override
    protected void getData(Intent intent) {
        // Reads getIntent() rather than the parameter; missing extras leave url and netTitle null,
        // so every link counts as another host and the title comes from the page.
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            url = getIntent().getExtras().getString("url");
            netTitle = getIntent().getExtras().getString("title");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_h5;
    }

    @Override
    protected void initView() {
        hnv = findViewById(R.id.hnv);
        mWebView = findViewById(R.id.webView);


        // The back arrow goes through pushGoBack, while the close button finishes immediately
        // whatever the history holds.
        hnv.setHead(netTitle, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                pushGoBack();
                return null;
            }
        });
        hnv.setCloseBack(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                finish();
                return null;
            }
        });
        // The token is read once here, so a token that changes while the page is open is not
        // picked up by later loads.
        head.put("token", UserUtil.Companion.getUserToken());

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(false);
        //支持缩放
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setSupportMultipleWindows(false);
        //是否允许数据库
        mWebView.getSettings().setDatabaseEnabled(true);
        //是否开启DOM存储
        mWebView.getSettings().setDomStorageEnabled(true);
        //是否保存表单
        mWebView.getSettings().setSaveFormData(true);
        //SDK大于等于11时启用内置缩放，但不显示缩放按钮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setDisplayZoomControls(false);
        } else {

            mWebView.getSettings().setBuiltInZoomControls(false);
        }
        //以概览模式加载页面，使内容适合webView的大小
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //适配可见视图大小
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        //缓存模式，LOAD_NO_CACHE，不使用缓存，只从网络获取数据
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //https和http混合问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //MIXED_CONTENT_NEVER_ALLOW不允许http和https混合使用，MIXED_CONTENT_ALWAYS_ALLOW允许
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.requestFocus();
        // The callback records whether the page has reported itself ready, which switches
        // pushGoBack over to the page's script.
        baseJsInter = new BaseJsInterface(CommonH5Activity.this, new JSCallBack() {
            @Override
            public void getFlag(boolean initDone) {
                initDoneBack = initDone;
            }
        });
        // Page scripts reach the interface through the global name "Youyuwo", so renaming it
        // breaks any page that calls it.
        mWebView.addJavascriptInterface(baseJsInter,"Youyuwo");

        //点击继续跳转，同域名时带上请求头在本页打开，其他站点交给浏览器
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link whose host equals the start URL's host, ignoring case, reloads here with
                // the token header; any other link goes to an outside app, and if no app can open
                // it the tap does nothing. Returning true stops the WebView from loading the URL
                // on its own, without the header.
                if (isSameHost(url)) {
                    view.loadUrl(url, head);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
                    } catch (ActivityNotFoundException ignored) {
                        //没有能打开该链接的应用
                    }
                }
                return true;
            }

        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of back is consumed; the matching key-up and every other key
                // fall through with false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            pushGoBack();
                            return true;
                        default:
                            break;
                    }
                    return false;
                }
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Moved onto the main thread so that getPermission's runtime permission request
                // and any denial dialog start there.
                CommonH5Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getPermission(request);
                    }
                });
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Shortening needs a non-empty start URL. A ten-character title such as
                // "abcdefghij" becomes "abcdefgh...", and any title of eight characters or fewer
                // is left as is.
                if (!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(title)){
                    if (title.length()>8){
                        title = title.substring(0,8)+"...";
                    }
                }
                // A title passed in the intent takes priority, and page titles are shown only when
                // none was given. The same back and close actions are registered again with the
                // new title.
                if(TextUtils.isEmpty(netTitle)){
                    hnv.setHead(title, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            pushGoBack();
                            return null;
                        }
                    });
                    hnv.setCloseBack(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            finish();
                            return null;
                        }
                    });
                }

            }


            // For Android >= 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the app will answer the callback later,
                // from the dialog, the permission result or onActivityResult.
                mUploadMessagesAboveL = filePathCallback;
                selectImage();
                return true;
            }

        });

        AndroidBug5497Workaround.assistActivity(this);
        mWebView.loadUrl(url, head);
    }

    /**
     * Returns false when either URL is empty or the start URL has no host; a target without a host
     * also gives false, since equalsIgnoreCase(null) is false.
     */
    private boolean isSameHost(String target) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(target)) {
            return false;
        }
        String baseHost = Uri.parse(url).getHost();
        String targetHost = Uri.parse(target).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(targetHost);
    }

    /**
     * Once the page has reported ready it decides what back means; before that, history is popped
     * one step at a time and the activity closes when none is left.
     */
    private void pushGoBack() {
        if(initDoneBack){
            backItemClick();
        }
        else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * 通知网页返回
     */
    private void backItemClick() {
        // Calls the page's global backItemClick function and ignores its return value.
        mWebView.evaluateJavascript("javascript:backItemClick()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }


    /**
     * 清除记录
     */
    public void clearHistory() {
        if (mWebView != null) {
            // The history is cleared one second after the call, on the view's own message queue,
            // rather than at once.
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebView.clearHistory();
                }
            }, 1000);
        }
    }

    private void selectImage() {
        // The order of the entries matters, because the click index (0, 1 or 2) selects the case
        // in the switch below.
        String[] items = new String[]{"拍照", "图库","录像"};
        new AlertDialog.Builder(this)
                .setOnCancelListener(new ReOnCancelListener()) //对取消监听
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                openCamera();
                                break;
                            case 1:
                                chosePicture();
                                break;
                            case 2:
                                recordVideo();
                                break;

                        }
                    }

                }).show();

    }
    /**
     * 录音视频
     */
    private void recordVideo() {
        try {
            RxPermissions rxPermission = new RxPermissions(CommonH5Activity.this);
            // RxPermissions emits true only when all three permissions are granted, and a single
            // denial takes the cancel path.
            rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,//文件写入
                    Manifest.permission.READ_EXTERNAL_STORAGE,//文件读取
                    Manifest.permission.CAMERA)//照相
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                //获得权限之后，处理逻辑放在这里

                                Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // 设置视频质量，取值范围为0或1，1表示最高质量
                                captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                // 设置视频录制的最长时间，单位秒
                                captureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                                // 设置前置摄像头
                                captureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                                // The recorded video comes back through onActivityResult under
                                // VIDEO_REQUEST and is handled by aboveRecordVideo.
                                startActivityForResult(captureIntent, VIDEO_REQUEST);

                            } else {
                                //权限被拒，取消上传
                                if (mUploadMessagesAboveL != null) {
                                    mUploadMessagesAboveL.onReceiveValue(null);
                                    mUploadMessagesAboveL = null;
                                }
                                ToastUtil.showCenterShortToast("相机，文件读取权限被拒，请授予权限");
                                // After a denial the chooser is answered with null first, then the
                                // user is sent to the permission settings.
                                DavSetPermissionUtil.gotoPermission(context);
                            }
                        }
                    });

        } catch (Exception e) {
            LogUtils.info("权限请求异常了===" + e.toString());
        }


    }

    /**
     * Used as the dialog's cancel listener, so back or an outside tap answers the chooser with
     * null and clears it.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (mUploadMessagesAboveL != null) {
                mUploadMessagesAboveL.onReceiveValue(null);
                mUploadMessagesAboveL = null;
            }
        }
    }
    /**
     * 调用相机
     */
    private void openCamera() {
        try {

            RxPermissions rxPermission = new RxPermissions(CommonH5Activity.this);
            rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,//文件写入
                    Manifest.permission.READ_EXTERNAL_STORAGE,//文件读取
                    Manifest.permission.CAMERA)//照相
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                //获得权限之后，处理逻辑放在这里
                                PhotoUtils.INSTANCE.startCamera(CommonH5Activity.this);
                            } else {
                                //权限被拒，取消上传
                                if (mUploadMessagesAboveL != null) {
                                    mUploadMessagesAboveL.onReceiveValue(null);
                                    mUploadMessagesAboveL = null;
                                }
                                ToastUtil.showCenterShortToast("相机，文件读取权限被拒，请授予权限");
                                DavSetPermissionUtil.gotoPermission(context);
                            }
                        }
                    });

        } catch (Exception e) {
            LogUtils.info("权限请求异常了===" + e.toString());
        }


    }

    /**
     * 上传图片
     */
    private void chosePicture() {
        try {

            RxPermissions rxPermission = new RxPermissions(CommonH5Activity.this);
            rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,//文件写入
                    Manifest.permission.READ_EXTERNAL_STORAGE,//文件读取
                    Manifest.permission.CAMERA)//照相
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                //获得权限之后，处理逻辑放在这里
                                PhotoUtils.INSTANCE.startAlbum(CommonH5Activity.this);

                            } else {
                                //权限被拒，取消上传
                                if (mUploadMessagesAboveL != null) {
                                    mUploadMessagesAboveL.onReceiveValue(null);
                                    mUploadMessagesAboveL = null;
                                }
                                ToastUtil.showCenterShortToast("相机，文件读取权限被拒，请授予权限");
                                DavSetPermissionUtil.gotoPermission(context);
                            }
                        }
                    });

        } catch (Exception e) {
            LogUtils.info("权限请求异常了===" + e.toString());
        }

    }


    private void getPermission(final PermissionRequest request) {
        // A web permission request from an origin on another host is denied without asking the
        // user. Same-host origins then need both camera and microphone from the system before
        // every requested resource is granted.
        if (!isSameHost(String.valueOf(request.getOrigin()))) {
            request.deny();
            return;
        }
        try {
            RxPermissions rxPermission = new RxPermissions(CommonH5Activity.this);
            rxPermission.request(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                //获得权限之后，处理逻辑放在这里
                                request.grant(request.getResources());
                                request.getOrigin();

                            } else {
                                request.deny();
                                Log.e("ContentValues", "获取权限失败");
                                DavSetPermissionUtil.gotoPermission(context);
                            }

                        }
                    });

        } catch (Exception e) {
            LogUtils.info("权限请求异常了===" + e.toString());
        }

    }

    /**
     * 拍照或者图库回调处理
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Dispatches on the request code, and each branch needs RESULT_OK. A cancel or an unknown
        // code falls to the last branch, which answers any pending chooser with null.
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == PhotoUtils.REQUEST_CAMERA && resultCode == RESULT_OK) {

            compressPicture(PhotoUtils.PATH_PHOTO);

        }else if(requestCode == VIDEO_REQUEST&& resultCode == RESULT_OK){
            aboveRecordVideo(resultCode,intent);
        } else if (requestCode == PhotoUtils.REQUEST_ALBUM && resultCode == RESULT_OK) {
            if (intent != null) {
                Uri selectedImageUri = intent.getData();
                String selectedImagePath = null;
                //通过Uri获取真实路径
                if (selectedImageUri!=null){
                    // The album returns a content URI, which PhotoUtils turns into a file path; a
                    // null path is handled as a cancel.
                    selectedImagePath = PhotoUtils.INSTANCE.getPath(this,selectedImageUri);
                }
                if (selectedImagePath == null) {
                    //取消了
                    if (mUploadMessagesAboveL != null)
                        mUploadMessagesAboveL.onReceiveValue(null);
                    return;
                }
                compressPicture(selectedImagePath);


            } else {
                //取消了,这里做一些操作
                if (mUploadMessagesAboveL != null) {

                    mUploadMessagesAboveL.onReceiveValue(null);
                }

            }

        } else {//取消了,这里做一些操作
            //只有在上传图片时才有
            if (mUploadMessagesAboveL != null) {

                mUploadMessagesAboveL.onReceiveValue(null);
            }
        }

    }

    /**
     * 录像
     * @param resultCode
     * @param data
     */
    private void aboveRecordVideo(int resultCode, Intent data) {

        Uri videoUri;
        // With no chooser pending there is no one to hand the video to, so the result is dropped.
        if (mUploadMessagesAboveL == null) {
            return;
        }
        // A returned URI is delivered as a one-element array. A missing URI delivers an empty
        // array, and either way the callback is then cleared.
        videoUri = data.getData();
        if (null != videoUri && null != mUploadMessagesAboveL) {
            //5.0以上返回对视频的回调
            if (resultCode == RESULT_OK && null != mUploadMessagesAboveL) {
                mUploadMessagesAboveL.onReceiveValue(new Uri[]{videoUri});
                mUploadMessagesAboveL = null;
            } else {//其他情况把mUploadMessage置空
                mUploadMessagesAboveL.onReceiveValue(new Uri[]{});
                mUploadMessagesAboveL = null;
            }
        } else {
            mUploadMessagesAboveL.onReceiveValue(new Uri[]{});
            mUploadMessagesAboveL = null;
        }
        return;

    }

    /**
     * 回传图片
     *
     * @param path
     */
    private void compressPicture(String path) {
        if (TextUtils.isEmpty(path)) {
            if (mUploadMessagesAboveL != null) {

                mUploadMessagesAboveL.onReceiveValue(null);
            }
            return;
        }
        if (mUploadMessagesAboveL != null) {
            mUploadMessagesAboveL.onReceiveValue(new Uri[]{Uri.fromFile(new File(path))});
        }

    }
}
