/*
 * Shows one collected item's detail page and prepares its 3D model for viewing. getData reads the
 * item from the launching intent. It asks the server for the detail text, which cdNext writes into
 * the views, and starts downLoad. downLoad either reuses a cached zip whose MD5 matches or fetches
 * the zip, checks it and unpacks it through unzipFile; both routes post to the main-thread handler
 * hd, whose showmodle sets path, the folder the two 3D buttons pass to the model screens. The
 * inner renderer loads the OBJ, material and textures from that folder into a jPCT world and draws
 * it each frame, applying touch deltas kept in shared fields. count_inter and isPause change on
 * clicks and on app foreground and background events; they stop the surface from being rebuilt and
 * pause the auto-rotate ticks.
 */
package com.cyvanix.digital.ui.acitivity;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cyvanix.digital.App.Constants;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.FavouriteDetailRsp;
import com.cyvanix.digital.Bean.FavouriteResponse;
import com.cyvanix.digital.Bean.LoginRsp;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Event.AppEvent;
import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.DateUtils;
import com.cyvanix.digital.Utils.DavSetPermissionUtil;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.SpUtils;
import com.cyvanix.digital.Utils.UserUtil;
import com.cyvanix.digital.ui.View.CustomLoadingView;
import com.gyf.immersionbar.BarHide;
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
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionDetailActRevision extends BaseActivity {
    /**
     * Message codes for hd; each must stay distinct from the others because
     * CollectionDetailHandler switches on them.
     */
    private static final int modle_FAIL = 63166;

    /**
     * Item passed in the intent extras under "favourite"; when the extra is missing it stays null,
     * and no detail request or download starts.
     */
    private FavouriteResponse.DataBean favourite;

    private RelativeLayout go_back, show, go_share;

    private TextView name, collect_id, cd_name_tv, cd_time_tv, cd_story, cd_company_tv;

    private ImageView user_img, pic_top_img, open_btn;

    private static final int modle_SUCCESS = 33366;

    /**
     * Created while the activity is constructed on the main thread, so it binds to the main looper
     * and lets background work such as the download callback hand results back to the UI.
     */
    private CollectionDetailHandler hd = new CollectionDetailHandler();

    private static final int cd_SUCCESS = 34217;

    private static final int cd_FAIL = 36241;

    private static final int modle_loading_success = 15184;

    private LinearLayout show_3d_1, show_3d_2;

    /**
     * Folder of the extracted model; it stays empty until showmodle runs, so the 3D buttons pass
     * an empty path if tapped before the model is ready.
     */
    private String path = "";

    /**
     * Counts taps to other screens, granted shares and moves to the background; once it is above
     * zero onSurfaceChanged returns at once, so the scene is not rebuilt when the surface comes
     * back.
     */
    private int count_inter = 0;

    private GLSurfaceView mGLView;

    private MyRenderer renderer = null;

    private FrameBuffer fb = null;

    /**
     * Scene built in onSurfaceChanged and drawn in onDrawFrame, both on the GL thread.
     */
    private World world = null;

    private RGBColor back = new RGBColor(0, 0, 0);

    /**
     * Pending rotation and scale deltas: onDrawFrame applies each one once, then resets turns to 0
     * and scale to 1, so a value set between frames takes effect exactly once.
     */
    private float touchTurn = 0;

    private float touchTurnUp = 0;

    private float touchScale = 1;

    private float xpos = -1;

    private float ypos = -1;

    /**
     * While true, touch rotation is held back in onDrawFrame; scaling still applies.
     */
    boolean zoom = false;

    /**
     * Merged mesh built on the GL thread; both the timer handler and onDrawFrame change its
     * rotation.
     */
    private Object3D model = null;

    /**
     * Frames counted since the last once-per-second log in onDrawFrame.
     */
    private int fps = 0;

    private Light sun = null;

    private static CollectionDetailActRevision master = null;

    /**
     * Auto-rotate timer and task; Rotate creates them only while both are null, so repeated calls
     * do not stack timers.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private int index = 0;
    /**
     * Bound to the main looper; turns the model a small fixed step about Y for every tick the
     * timer posts, and does nothing until the model has been built.
     */
    private Handler TimeHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (model != null) {
                model.rotateY(0.12f);
            }
        }
    };

    /**
     * 1 while the app is in the background, 0 otherwise; the timer task posts no tick while it is
     * 1, so rotation stops without cancelling the timer.
     */
    private int isPause = 0;

    private CustomLoadingView dot_loading;
    float preDist;

    @Override
    protected boolean coverBar() {
        // Hides the status bar, keeps the navigation bar transparent with the page colour and lets
        // ImmersionBar switch icon darkness with the theme.
        ImmersionBar.with(this)
                .transparentNavigationBar()
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .autoDarkModeEnable(true) //自动状态栏字体和导航栏图标变色，必须指定状态栏颜色和导航栏颜色才可以自动变色哦
                .navigationBarColor(R.color.page_bg)//导航栏颜色，不写默认黑色
                .fullScreen(false)
                .init();
        return true;
    }

    @Override
    protected void initView() {
        initEvent();
        findV();
        initV();
        isPause = 0;
        count_inter = 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collectiondetail_revision;
    }

    @Override
    protected void getData(Intent intent) {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            favourite = (FavouriteResponse.DataBean) bundle.getSerializable("favourite");
            if (favourite != null) {
                getFavouriteDetail(favourite.get_id());
            }
            if (favourite != null && favourite.getMd() != null) {
                downLoad(favourite.getMd().getUrl(), favourite.getMd().getMd5());
            }
        }
    }


    /**
     * Looks up the views that initV and cdNext write to; it must run before either of them.
     */
    private void findV() {
        go_back = findViewById(R.id.go_back);
        go_share = findViewById(R.id.go_share);
        name = findViewById(R.id.name);
        collect_id = findViewById(R.id.collect_id);
        user_img = findViewById(R.id.user_img);
        cd_name_tv = findViewById(R.id.cd_name_tv);
        cd_time_tv = findViewById(R.id.cd_time_tv);
        cd_story = findViewById(R.id.cd_story);
        cd_company_tv = findViewById(R.id.cd_company_tv);
        pic_top_img = findViewById(R.id.pic_top_img);
        show_3d_1 = findViewById(R.id.show_3d_1);
        show_3d_2 = findViewById(R.id.show_3d_2);
    }

    /**
     * Glide loads the thumbnail with 20-pixel rounded corners. Each 3D button increments
     * count_inter after starting the next screen, which keeps the renderer from rebuilding when
     * this page returns.
     */
    private void initV() {
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Glide.with(context)
                .asBitmap()
                .load(favourite.getThumbs())
                .transform(new MultiTransformation<>(new RoundedCorners(20)))
                .into(pic_top_img);
        show_3d_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toModleShow();
                count_inter++;
            }
        });
        show_3d_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toModleRotate();
                count_inter++;
            }
        });
        go_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is offered only when the stored "isRecommend" value is exactly "open"; a
                // missing or different value sends the user to login instead.
                if (!TextUtils.isEmpty(SpUtils.getString(context, "isRecommend")) && SpUtils.getString(context, "isRecommend").equals("open")) {
                    getPermission();
                } else {
                    toLogin();
                }
            }
        });
    }

    private void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @SuppressLint("CheckResult")
    private void getPermission() {
        try {
            if (!UserUtil.Companion.isLogin()) {
                Intent intent1 = new Intent(context, LoginActivity.class);
                startActivity(intent1);
                return;
            }
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                Intent intent2 = new Intent(CollectionDetailActRevision.this, SharePreviewActivity.class);
                                intent2.putExtra("imgUrl", favourite.getShare() != null ? favourite.getShare() : favourite.getThumbs());
                                startActivity(intent2);

                                count_inter++;
                                SpUtils.putString(context, "READ_EXTERNAL_permission", "agree");
                            } else {
                                Log.e(TAG, "获取权限失败" );
                                SpUtils.putString(context, "READ_EXTERNAL_permission", "reject");
                                DavSetPermissionUtil.gotoPermission(context);
                            }
                        }
                    });
        } catch (Exception e) {
            LogUtils.info("权限请求异常了===" + e.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent appEvent) {
        if (appEvent != null) {
            if (appEvent.getMsg().equals("App进入前台")) {
                LogUtils.info("模型060722", "App进入前台");
                isPause = 0;
            } else if (appEvent.getMsg().equals("App退至后台")) {
                LogUtils.info("模型060722", "App退至后台");
                count_inter++;
                isPause = 1;
            }
        }
    }

    /**
     * Paired with the unregister in onDestroy; EventBus throws if the same subscriber registers
     * twice.
     */
    public void initEvent() {
        EventBus.getDefault().register(this);
    }

    /**
     * Passes the model folder and the item to the viewer; path is still empty if the model has not
     * been readied.
     */
    private void toModleShow() {
        Intent intent = new Intent(this, ModelShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putSerializable("favourite", favourite);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sends the same extras as toModleShow, but to the rotate screen.
     */
    private void toModleRotate() {
        Intent intent = new Intent(this, ModelRotateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putSerializable("favourite", favourite);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no event reaches an activity being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Requests the detail by the item's _id; the callback hands the parsed data to cdNext, and
     * only success is handled here.
     */
    private void getFavouriteDetail(String id) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("_id", id);
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.favouriteDetail, params, false, "藏品详情", new NetRespCallBack<FavouriteDetailRsp.DataBean>() {
            @Override
            public void onSuccess(int code, FavouriteDetailRsp.DataBean data) {
                cdNext(data);
            }
        });
    }

    /**
     * A null result leaves every view as laid out. Avatar and nickname come from the logged-in
     * user, not from the detail, and stay unset when no user is stored; the avatar is
     * circle-cropped.
     */
    private void cdNext(FavouriteDetailRsp.DataBean data) {
        if (data != null) {
            name.setText(data.getTitle());
            collect_id.setText(data.getOrderId());
            LoginRsp userInfo = UserUtil.Companion.getUserInfo();
            if (userInfo != null) {
                Glide.with(context).load(userInfo.getPortrait()).
                        apply(RequestOptions.bitmapTransform(new CircleCrop())).into(user_img);
                cd_name_tv.setText(userInfo.getNickName());
            }
            cd_time_tv.setText(Time(data.getPayAt()));
            cd_story.setText(data.getStory2());
            cd_company_tv.setText(data.getPublisher());
        }
    }

    /**
     * Turns the server's time string into a timestamp via DateUtils and formats it as a two-digit
     * month and day, with the pattern's literal characters after each.
     */
    private String Time(String time) {
        return DateFormat.format("MM月dd日", DateUtils.getTimestamp(time)).toString();
    }

    /**
     * True for an existing file or directory; any exception while checking counts as absent.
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
     * The local file name is the URL's last segment: ".../m/car.zip" gives "car.zip" under
     * Constants.APP_FILESDIR. start is taken before any request so the callback can log the total
     * time.
     */
    private void downLoad(final String url, String modleMd5) {
        Log.e("模型下载", "url-->" + url);
        long start = System.currentTimeMillis();
        if (fileIsExists(Constants.APP_FILESDIR + url.substring(url.lastIndexOf("/") + 1))) {
            String localMd5 = md5sum(Constants.APP_FILESDIR + url.substring(url.lastIndexOf("/") + 1));
            LogUtils.info("模型下载", "文件已经存在");
            LogUtils.info("模型下载", "MD51:" + localMd5);
            LogUtils.info("模型下载", "MD52:" + modleMd5);
            // md5sum gives uppercase hex; the server's digest may be lowercase.
            if (localMd5.equalsIgnoreCase(modleMd5) && fileIsExists(Constants.APP_FILESDIR + favourite.getMd().getName().replace(".obj", ""))) {
                LogUtils.info("模型下载", "md5相同");
                // A cached zip with a matching digest skips both download and unzip while the
                // folder extracted from it is still in place.
                Message message = new Message();
                message.what = modle_SUCCESS;
                hd.sendMessage(message);
                return;
            }
        }

        // This point is reached when the zip is absent, its digest differs or its extracted folder
        // is gone; in each case the zip is fetched again under the same name.
        LogUtils.info("模型下载", Constants.APP_FILESDIR);
        LogUtils.info("模型下载", url.substring(url.lastIndexOf("/") + 1));
        // OkHttp calls back on a background thread, so results reach the UI only through hd. A
        // failed request is only logged and sends no message, so path stays empty.
        NetReqUtils.getInstance().download(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                e.printStackTrace();
                LogUtils.info("模型下载", "download failed");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    String savePath = Constants.APP_FILESDIR;
                    LogUtils.info("模型下载", savePath);
                    LogUtils.info("模型下载", url.substring(url.lastIndexOf("/") + 1));
                    // Opening the sink truncates any earlier copy with the same name.
                    File file = new File(savePath, url.substring(url.lastIndexOf("/") + 1));
                    sink = Okio.buffer(Okio.sink(file));
                    // writeAll drains the whole body before the digest is taken, so the MD5 covers
                    // the complete file.
                    sink.writeAll(response.body().source());
                    LogUtils.info("模型下载", response.body().source().toString());
                    sink.close();
                    LogUtils.info("模型下载", "download success");
                    long totalTime = System.currentTimeMillis() - start;
                    LogUtils.info("模型下载", "totalTime=" + totalTime);

                    // A null digest or a missing expected digest skips unzipping, and a mismatch
                    // is only logged; in those cases no message reaches hd.
                    String md5sum = md5sum(savePath + url.substring(url.lastIndexOf("/") + 1));
                    LogUtils.info("模型下载", "Md5:" + md5sum);
                    if (!TextUtils.isEmpty(md5sum)) {
                        if (favourite.getMd() != null && !TextUtils.isEmpty(favourite.getMd().getMd5())) {
                            if (favourite.getMd().getMd5().equalsIgnoreCase(md5sum)) {
                                LogUtils.info("模型下载", "Md5校验通过");
                                // Extracts into a folder named after the model file without
                                // ".obj", so "car.obj" gives "car"; the cache check tests this
                                // same folder.
                                unzipFile(savePath + url.substring(url.lastIndexOf("/") + 1), savePath + favourite.getMd().getName().replace(".obj", ""));
                            } else {
                                LogUtils.info("模型下载", "Md5校验失败");
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.info("模型下载", "download failed-->" + e.toString());
                } finally {
                    // The finally covers the exception path, where the close inside the try was
                    // not reached.
                    if (sink != null) {
                        sink.close();
                    }
                }
            }
        });


    }

    /**
     * Uppercase digits, so md5sum output is uppercase hex.
     */
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Writes two characters per byte, high nibble first. Masking with 0xf0 before the unsigned
     * shift keeps negative bytes in range: byte 0xAB (-85) gives index 0xA, then 0xB, so "AB". A
     * 16-byte MD5 becomes 32 characters.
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
     * Streams the file through the digest in 1 KB chunks, so a large model is never held in memory
     * whole. Any failure, including a missing file, returns null instead of throwing.
     */
    public static String md5sum(String filename) {
        InputStream fis;
        byte[] buffer = new byte[1024];
        int numRead = 0;
        MessageDigest md5;
        try {
            fis = new FileInputStream(filename);
            md5 = MessageDigest.getInstance("MD5");
            while ((numRead = fis.read(buffer)) > 0) {
                md5.update(buffer, 0, numRead);
            }
            fis.close();
            return toHexString(md5.digest());
        } catch (Exception e) {
            System.out.println("error");
            return null;
        }
    }

    /**
     * Runs on the download callback thread. It creates targetPath first, then walks the entries in
     * archive order: directory entries become folders, and file entries are copied through a 1 MB
     * buffer. Every entry name passes through resolveEntry, so the first one resolving outside
     * targetPath throws and ends the run with no success message. modle_SUCCESS is posted only
     * after the last entry is written.
     */
    public void unzipFile(String filePath, String targetPath) throws IOException {
        Log.e("模型下载", "开始解压的文件： " + filePath + "\n解压的目标路径：" + targetPath);

        //不存在文件夹的话，就创建改文件夹
        File f = new File(targetPath);
        if (!f.exists()) {
            f.mkdirs();
        }

        //获取文件名字，，进行创建
        FileInputStream fileInputStream = new FileInputStream(filePath);
        ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);
        ZipEntry entry = zipInputStream.getNextEntry();
        int i = 0;
        byte[] buffer = new byte[1024 * 1024];

        while (entry != null) {
            Log.e("模型下载", "解压文件 入口 1： " + entry);
            if (entry.isDirectory()) {
                Log.e("模型下载", "是文件夹：" + targetPath + "/" + entry);
                File dir = resolveEntry(f, entry.getName());
                if (!dir.exists()) {
                    Log.e("模型下载", "文件夹不存在");
                    dir.mkdir();
                } else {
                    Log.e("模型下载", "创建");
                }
            } else {
                String entryName = entry.getName();
                //拿到原来文件的位置
                Log.e("模型下载", "解压文件 原来 文件的位置： " + entryName);
                Log.e("模型下载", "解压文件 的名字： " + entryName);
                //建立新的文件路径
                File newfile = resolveEntry(f, entryName);
                // An archive may list "maps/a.png" without a "maps/" entry of its own.
                newfile.getParentFile().mkdirs();
                // createNewFile returns false for an existing file, and the stream below truncates
                // it either way, so extracting again overwrites earlier output.
                newfile.createNewFile();
                FileOutputStream out = new FileOutputStream(newfile);
                // read returns -1 at the end of the current entry, not of the archive, so this
                // loop copies exactly one entry.
                while ((i = zipInputStream.read(buffer)) > 0) {
                    out.write(buffer, 0, i);
                }
                out.close();
            }
            //系统读取下一个入口
            entry = zipInputStream.getNextEntry();
            Log.e("模型下载", "解压文件 入口 2： " + entry);
        }
        zipInputStream.close();
        Log.e("模型下载", "解压完成");

        Message message = new Message();
        message.what = modle_SUCCESS;
        hd.sendMessage(message);
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The target must equal
     * baseDir or start with it plus a separator. With base "/f/car", entry "../x" resolves to
     * "/f/x" and throws; the separator also rejects a sibling such as "/f/carx/a", which a bare
     * prefix test would accept.
     */
    private static File resolveEntry(File baseDir, String entryName) throws IOException {
        File target = new File(baseDir, entryName);
        String basePath = baseDir.getCanonicalPath();
        String targetCanonical = target.getCanonicalPath();
        if (!targetCanonical.equals(basePath) && !targetCanonical.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return target;
    }

    /**
     * Runs on the main looper. Success stores the model folder, failure shows a toast and the
     * loaded code hides the loading view; any other code is ignored.
     */
    class CollectionDetailHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case modle_SUCCESS:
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


    /**
     * Builds path from the app files directory and the model name without ".obj", so "car.obj"
     * gives ".../files/car"; the renderer and both 3D screens read this folder.
     */
    private void showmodle() {
        path = getApplicationContext().getFilesDir().getAbsolutePath() + "/" + favourite.getMd().getName().replace(".obj","");
    }

    /* -------------------------------以下是render------------------------------------ */
    private void initRenderer() {
        mGLView = new GLSurfaceView(getApplication());

        mGLView.setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {
            public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
                int[] attributes = new int[]{EGL10.EGL_DEPTH_SIZE, 16,
                        EGL10.EGL_NONE};
                EGLConfig[] configs = new EGLConfig[1];
                int[] result = new int[1];
                egl.eglChooseConfig(display, attributes, configs, 1, result);
                return configs[0];
            }
        });
        renderer = new MyRenderer();
        if (renderer != null) {
            mGLView.setRenderer(renderer);
        } else {
            Toast.makeText(context, "创建预览失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts after 100 ms and fires every 150 ms on the timer thread; each tick only posts a
     * message, so the turn itself happens in TimeHandler.
     */
    private void Rotate() {
        if (mTimer == null && mTimerTask == null) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = TimeHandler.obtainMessage(1);
                    if (isPause == 0) {
                        TimeHandler.sendMessage(message);
                    }
                }
            };
            mTimer.schedule(mTimerTask, 100, 150);
        }
    }

    /**
     * GL-thread renderer. onSurfaceChanged builds the frame buffer and, when allowed, the world,
     * lights and model from path; onDrawFrame applies pending touch changes and draws.
     */
    class MyRenderer implements GLSurfaceView.Renderer {

        /**
         * Start of the current one-second window used for the FPS log.
         */
        private long time = System.currentTimeMillis();

        public MyRenderer() {
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int w, int h) {
            if (count_inter > 0) {
                return;
            }

            if (fb != null) {
                fb.dispose();
            }
            fb = new FrameBuffer(gl, w, h);

            if (master == null) {
                // Sets ambient light plus three white lights: one far in front at z -1000, one
                // below at y -50 and one behind at z 100.
                world = new World();
                world.setAmbientLight(105, 105, 105);
                //白灯
                Light mWhiteLight = new Light(world);
                mWhiteLight.setIntensity(225, 225, 225);
                SimpleVector mWhiteLightPosition = new SimpleVector(0.0, 0.0, -1000.0);
                mWhiteLight.setPosition(mWhiteLightPosition);
                LogUtils.info("阿模0606", "灯光正：" + mWhiteLight.getPosition());

                Light mWhiteLight2 = new Light(world);
                mWhiteLight2.setIntensity(250, 250, 250);
                SimpleVector mWhiteLightPosition2 = new SimpleVector();
                mWhiteLightPosition2.set(0, -50, 0);
                mWhiteLight2.setPosition(mWhiteLightPosition2);
                LogUtils.info("阿模0606", "灯光底部：" + mWhiteLight2.getPosition());


                Light mWhiteLight3 = new Light(world);
                mWhiteLight3.setIntensity(250, 250, 250);
                SimpleVector mWhiteLightPosition3 = new SimpleVector();
                mWhiteLightPosition3.set(0, 0, 100);
                mWhiteLight3.setPosition(mWhiteLightPosition3);
                LogUtils.info("阿模0606", "灯光反面：" + mWhiteLight3.getPosition());

                try {
                    // path must already name an extracted folder; an empty or unreadable folder
                    // returns with no model and sends no message to hd.
                    File modelDir = new File(path);
                    if (modelDir.listFiles() == null || modelDir.listFiles().length == 0) {
                        return;
                    }

                    FileInputStream fobj = null;
                    FileInputStream fmtl = null;
                    // Scans files up to two folder levels below path. Images become textures keyed
                    // by their path relative to path, joined with a backslash, e.g.
                    // "maps\wood.png"; folders deeper than that are only logged. Top-level .obj
                    // and .mtl files are opened as streams, and the last match of each in listing
                    // order wins.
                    for (int i = 0; i < modelDir.listFiles().length; i++) {
                        if (modelDir.listFiles()[i].isDirectory()) {
                            LogUtils.info("阿模uu", "--是目录01--");
                            for (int j = 0; j < modelDir.listFiles()[i].listFiles().length; j++) {
                                if (modelDir.listFiles()[i].listFiles()[j].isDirectory()) {
                                    LogUtils.info("阿模uu", "--是目录02--");
                                    for (int k = 0; k < modelDir.listFiles()[i].listFiles()[j].listFiles().length; k++) {
                                        if (modelDir.listFiles()[i].listFiles()[j].listFiles()[k].isDirectory()) {
                                            LogUtils.info("阿模uu", "--是目录03--");
                                        } else {
                                            LogUtils.info("阿模uu", "--是文件03--");
                                            if (isImage(modelDir.listFiles()[i].listFiles()[j].listFiles()[k])) {
                                                LogUtils.info("阿模uu", "贴图:" + modelDir.listFiles()[i].listFiles()[j].listFiles()[k].getAbsolutePath());
                                                Bitmap bmp = BitmapFactory.decodeFile(modelDir.listFiles()[i].listFiles()[j].listFiles()[k].getAbsolutePath());
                                                int scaleWidth = bmp.getWidth();
                                                int scaleHeight = bmp.getHeight();
                                                LogUtils.info("阿模uu", "scaleWidth:" + scaleWidth);
                                                LogUtils.info("阿模uu", "scaleHeight:" + scaleHeight);
                                                // Every texture is rescaled to 256x256, whatever the
                                                // size of its source image.
                                                bmp = BitmapHelper.rescale(bmp, 256, 256);
                                                LogUtils.info("阿模uu", "rescale" );
                                                if (bmp != null) {
                                                    LogUtils.info("阿模uu", "转bitmap");
                                                }
                                                Texture texture = new Texture(bmp);
                                                LogUtils.info("阿模uu", "add texturename:" + modelDir.listFiles()[i].listFiles()[j].listFiles()[k].getName());
                                                LogUtils.info("阿模uu", "texture正常");
                                                // A key already held by the TextureManager singleton
                                                // is kept, so loading the same names again reuses
                                                // the earlier texture.
                                                if (!TextureManager.getInstance().containsTexture(modelDir.listFiles()[i].getName() + "\\" + modelDir.listFiles()[i].listFiles()[j].getName() + "\\" + modelDir.listFiles()[i].listFiles()[j].listFiles()[k].getName())) {
                                                    TextureManager.getInstance().addTexture(modelDir.listFiles()[i].getName() + "\\" + modelDir.listFiles()[i].listFiles()[j].getName() + "\\" + modelDir.listFiles()[i].listFiles()[j].listFiles()[k].getName(), texture);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    LogUtils.info("阿模uu", "--是文件02--");
                                    if (isImage(modelDir.listFiles()[i].listFiles()[j])) {
                                        LogUtils.info("阿模uu", "贴图:" + modelDir.listFiles()[i].listFiles()[j].getAbsolutePath());
                                        Bitmap bmp = BitmapFactory.decodeFile(modelDir.listFiles()[i].listFiles()[j].getAbsolutePath());
                                        int scaleWidth = bmp.getWidth();
                                        int scaleHeight = bmp.getHeight();
                                        LogUtils.info("阿模uu", "scaleWidth:" + scaleWidth);
                                        LogUtils.info("阿模uu", "scaleHeight:" + scaleHeight);
                                        bmp = BitmapHelper.rescale(bmp, 256, 256);
                                        LogUtils.info("阿模uu", "rescale" );
                                        if (bmp != null) {
                                            LogUtils.info("阿模uu", "转bitmap");
                                        }
                                        Texture texture = new Texture(bmp);
                                        LogUtils.info("阿模uu", "add texturename:" + modelDir.listFiles()[i].listFiles()[j].getName());
                                        LogUtils.info("阿模uu", "texture正常");
                                        if (!TextureManager.getInstance().containsTexture(modelDir.listFiles()[i].getName() + "\\" + modelDir.listFiles()[i].listFiles()[j].getName())) {
                                            TextureManager.getInstance().addTexture(modelDir.listFiles()[i].getName() + "\\" + modelDir.listFiles()[i].listFiles()[j].getName(), texture);
                                        }
                                    }
                                }
                            }
                        } else {
                            LogUtils.info("阿模uu", "--是文件--");

                            if (modelDir.listFiles()[i].getName().toLowerCase().endsWith(".obj")) {
                                fobj = new FileInputStream(modelDir.listFiles()[i]);
                                try {
                                    fobj.read();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                logStreamOpens(modelDir.listFiles()[i]);
                                LogUtils.info("阿模uu", "obj:" + modelDir.listFiles()[i].getAbsolutePath());
                            } else if (modelDir.listFiles()[i].getName().toLowerCase().endsWith(".mtl")) {
                                fmtl = new FileInputStream(modelDir.listFiles()[i]);
                                LogUtils.info("阿模uu", "mtl:" + modelDir.listFiles()[i].getAbsolutePath());
                            } else if (isImage(modelDir.listFiles()[i])) {
                                LogUtils.info("阿模uu", "贴图:" + modelDir.listFiles()[i].getAbsolutePath());
                                Bitmap bmp = BitmapFactory.decodeFile(modelDir.listFiles()[i].getAbsolutePath());
                                int scaleWidth = bmp.getWidth();
                                int scaleHeight = bmp.getHeight();
                                LogUtils.info("阿模uu", "scaleWidth:" + scaleWidth);
                                LogUtils.info("阿模uu", "scaleHeight:" + scaleHeight);
                                bmp = BitmapHelper.rescale(bmp, 256, 256);
                                LogUtils.info("阿模uu", "rescale" );
                                if (bmp != null) {
                                    LogUtils.info("阿模uu", "转bitmap");
                                }
                                Texture texture = new Texture(bmp);
                                LogUtils.info("阿模uu", "add texturename:" + modelDir.listFiles()[i].getName());
                                LogUtils.info("阿模uu", "texture正常");
                                if (!TextureManager.getInstance().containsTexture(modelDir.listFiles()[i].getName())) {
                                    TextureManager.getInstance().addTexture(modelDir.listFiles()[i].getName(), texture);
                                }
                            }
                        }
                    }
                    // Loads the OBJ with its material file at scale 2; the materials look up their
                    // textures by the names registered above.
                    Object3D[] editableModel = Loader.loadOBJ(fobj, fmtl, 2);
                    try {
                        // Merges the parts into one object, frees build-time data and builds it
                        // before adding it to the world. The fixed X turn sets the model's
                        // starting orientation, and paths containing either listed name get an
                        // extra scale of 6.
                        model = Object3D.mergeAll(editableModel);
                        model.strip();
                        model.build();
                        model.rotateX(600);
                        if (path.contains("wukang")) {
                            LogUtils.info("阿模0609", "in");
                            model.scale(6);
                        }else if (path.contains("Corvette-F3")) {
                            LogUtils.info("阿模0609", "in");
                            model.scale(6);
                        }
                        world.addObject(model);
                        Camera cam = world.getCamera();
                        // The camera backs out 270 units and aims at the model's centre.
                        cam.moveCamera(Camera.CAMERA_MOVEOUT, 270);
                        cam.lookAt(model.getTransformedCenter());
                        Log.e("阿模323", model.getRotationPivot().toString());

                        SimpleVector sv = new SimpleVector();
                        SimpleVector transCenter = model.getTransformedCenter();
                        sv.set(transCenter);
                        sv.y = 100;
                        sv.z = 100;

                        // Success posts the loaded code, which hides the loading view; any
                        // exception while building posts the failure code, which shows a toast.
                        MemoryHelper.compact();
                        Message message = new Message();
                        message.what = modle_loading_success;
                        hd.sendMessage(message);
                    } catch (Exception e) {
                        Message message = new Message();
                        message.what = modle_FAIL;
                        hd.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        }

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

            if (touchScale != 1 && touchScale > 0) {
                model.scale(touchScale);
                touchScale = 1;
            }


            fb.clear(back);

            world.renderScene(fb);
            world.draw(fb);
            fb.display();

            if (System.currentTimeMillis() - time >= 1000) {
                Logger.log(fps + "fps");
                fps = 0;
                time = System.currentTimeMillis();
            }
            fps++;
        }

        /**
         * Case-insensitive extension test; only .bmp, .jpg and .png count, so other image files
         * are never turned into textures.
         */
        public boolean isImage(File f) {
            return (f.getName().toLowerCase().endsWith(".bmp")
                    || f.getName().toLowerCase().endsWith(".jpg")
                    || f.getName().toLowerCase().endsWith(".png"));
        }

        public int prevPowerOf2(int n) {
            if (isPowerOf2(n)) {
                return nextPowerOf2(n);
            }
            return nextPowerOf2(n) - 1;
        }

        /**
         * x & -x keeps the lowest set bit, which equals x only when a single bit is set: 8 gives
         * 8, 12 gives 4. Zero also returns true.
         */
        public boolean isPowerOf2(int x) {
            return (x & -x) == x;
        }

        /**
         * Decrements, ORs in shifted copies to set every bit below the highest, then adds 1: 5
         * becomes 4 (100), then 7 (111), then 8. An exact power returns itself, since 8 becomes 7
         * and then 8 again; 0 wraps to all ones and returns 0.
         */
        public int nextPowerOf2(int x) {
            --x;
            x |= x >>> 16;
            x |= x >>> 8;
            x |= x >>> 4;
            x |= x >>> 2;
            x |= x >>> 1;
            return (x) + 1;
        }
    }

    /**
     * Logs whether the file can be opened for reading; a failure is logged, not thrown.
     */
    public void logStreamOpens(File f) {
        try {
            FileInputStream fileInputStream = new FileInputStream(f);
            LogUtils.info("阿模uu", "流Test-->有");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.info("阿模uu", "流Test-->" + e.toString());
        }
    }

}
