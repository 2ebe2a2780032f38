/*
 * Displays a 3D model read from a folder on disk and keeps it turning slowly with the jPCT engine
 * on a GLSurfaceView. getData takes the folder path from the intent extras. findV then schedules
 * initRenderer, and the renderer's onSurfaceChanged builds the frame buffer and world and starts a
 * loader thread. That thread adds the lights, registers every image it finds as a texture, loads
 * the top-level .obj/.mtl pair and reports the result to showModelHandler on the main thread.
 * Success starts a Timer whose ticks turn the model through TimeHandler. The world is shared by
 * the GL and loader threads and is changed or drawn only inside synchronized(world); isPause and
 * the static count_inter track background moves.
 */
package com.cyvanix.digital.ui.acitivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvanix.digital.Bean.FavouriteResponse;
import com.cyvanix.digital.Bean.ProductListRsp;
import com.cyvanix.digital.Event.AppEvent;
import com.cyvanix.digital.Event.ModelEvent;
import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.ui.View.CustomLoadingView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModelRotateActivity extends BaseActivity {

    private GLSurfaceView mGLView;
    private MyRenderer renderer = null;
    private FrameBuffer fb = null;
    private World world = null;
    /**
     * Black colour that onDrawFrame clears the frame buffer to before each render.
     */
    private RGBColor back = new RGBColor(0, 0, 0);
    /**
     * touchTurn, touchTurnUp and touchScale are pending changes that the next onDrawFrame applies
     * once and then resets: turns back to 0, scale back to 1, which means no change.
     */
    private float touchTurn = 0;
    private float touchTurnUp = 0;
    private float touchScale = 1;
    private float xpos = -1;
    private float ypos = -1;
    /**
     * While true, onDrawFrame leaves pending turns unapplied so they wait in touchTurn and
     * touchTurnUp.
     */
    boolean zoom = false;
    boolean zidan = false;
    /**
     * Null until the loader thread finishes; it is assigned on that thread and then read on the GL
     * thread and the main thread.
     */
    private Object3D model = null;
    /**
     * Counts frames drawn since the renderer's time mark, so onDrawFrame can log a rate once per
     * second.
     */
    private int fps = 0;
    private Light sun = null;
    private Dialog dialog;
    private RelativeLayout go_back, show;
    /**
     * The world and lights are created only while this stays null, and no shown code assigns it.
     */
    private static ModelRotateActivity master = null;
    private ProductListRsp.ProductBean productbean;
    private FavouriteResponse.DataBean favourite;
    float preDist;
    private CustomLoadingView dot_loading;

    private TextView progressPercent;//进行条加载百分比
    private Thread mThread;
    private ProgressBar progress;
    private int progressValue = 0;//进度条加载进度值
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Folder holding the model files; an empty or null value stops findV before any renderer is
     * made.
     */
    private String path = "";
    /**
     * 0 while the app is in the foreground and 1 after an AppEvent reports it went to the
     * background; Timer ticks are dropped while it is 1.
     */
    private int isPause = 0;
    /**
     * Static, so the value outlives a single activity instance. findV resets it to 0, onStop and
     * background events raise it, and any value above 0 makes onSurfaceChanged skip all setup.
     */
    private static int count_inter = 0;//控制Activity退至后台重新进入
    /**
     * Built during field initialisation on the main thread, so the no-argument Handler binds to
     * the main Looper and its messages run on the UI thread even when the loader thread sends
     * them.
     */
    private showModelHandler hd = new showModelHandler();
    /**
     * Message codes that tell showModelHandler which outcome the loader thread reached; the two
     * values only need to differ from each other.
     */
    private static final int modle_loading_success = 15184;
    private static final int modle_FAIL = 63166;
    /**
     * On success it hides the loading dots and starts auto-rotation. On failure it shows a toast
     * and leaves the dots visible.
     */
    class showModelHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case modle_loading_success:
                    dot_loading.setVisibility(View.GONE);
                    Rotate();
                    break;
                case modle_FAIL:
                    Toast.makeText(context,"加载模型失败",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
    @Override
    protected boolean coverBar() {
        // Hides the status bar, uses dark status icons and a transparent navigation bar tinted
        // with the page background colour.
        ImmersionBar.with(this)
                .transparentNavigationBar()
                .statusBarDarkFont(true)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .autoDarkModeEnable(true)
                .navigationBarColor(R.color.page_bg)
                .fullScreen(false).init();
        return true;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_modelshow;
    }
    @Override
    protected void initView() {
        initEvent();
        findV();
    }

    @Override
    protected void getData(Intent intent) {
        // Reads the activity's own getIntent() rather than the intent parameter. product and
        // favourite are assigned only when present, while path is always overwritten and becomes
        // null if the key is absent.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                if (bundle.getSerializable("product") != null) {
                    productbean = (ProductListRsp.ProductBean) bundle.getSerializable("product");
                }
                if (bundle.getSerializable("favourite") != null) {
                    favourite = (FavouriteResponse.DataBean) bundle.getSerializable("favourite");
                }
                path = bundle.getString("path");
            }
        }
    }

    protected boolean isFullscreenOpaque() {
        return true;
    }

    public void initEvent() {
        EventBus.getDefault().register(this);
    }

    private void findV() {
        // The back button finishes the activity and then posts a ModelEvent for any subscribers.
        go_back = findViewById(R.id.go_back);
        show = findViewById(R.id.show);
        dot_loading = findViewById(R.id.dot_loading);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                EventBus.getDefault().post(new ModelEvent("返回"));
            }
        });
        // With no path the screen shows only the back button: no loading dots, no GL view and no
        // timer.
        if(TextUtils.isEmpty(path)){
            return;
        }
        dot_loading.setVisibility(View.VISIBLE);
        // Reset so that the first onSurfaceChanged of this load performs the full setup instead of
        // returning early.
        count_inter = 0;
        // The Handler is created on the main thread, so initRenderer runs there 300 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initRenderer();
            }
        },300);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if(event != null){
            if(event.getMsg().equals("App进入前台")){
                isPause = 0;
                LogUtils.info("模型060722","App进入前台");
            }else if(event.getMsg().equals("App退至后台")){
                LogUtils.info("模型060722","App退至后台");
                isPause = 1;
                count_inter++;
            }
        }

    }
    /**
     * Receives ModelEvent posts, including the one this activity sends from its back button, and
     * ignores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ModelEvent event) {
    }
    private void initRenderer() {
        // The view is built with the application context and attached to the show container later
        // in this method.
        mGLView = new GLSurfaceView(getApplication());
        mGLView.setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {
            @Override
            public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
                // Request a config with a 16-bit depth buffer
                int[] attributes = new int[]{EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE};
                // Asks for at most one matching config and returns it as is; configs[0] stays null
                // if nothing matches.
                EGLConfig[] configs = new EGLConfig[1];
                int[] result = new int[1];
                egl.eglChooseConfig(display, attributes, configs, 1, result);
                return configs[0];
            }
        });
        renderer = new MyRenderer();
        if (renderer == null) {
            Toast.makeText(context, "创建预览失败", Toast.LENGTH_SHORT).show();
        } else {
            // setRenderer starts the GL thread. Adding the view to the layout creates its surface,
            // and that triggers onSurfaceChanged on MyRenderer.
            mGLView.setRenderer(renderer);
            show.addView(mGLView);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.info("模型0616","22||-- onPause --");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer ends further rotation ticks once the activity is gone. The unregister
        // pairs with the register call in initEvent.
        if (mTimer != null) {
            mTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        LogUtils.info("模型0616","22||-- onDestroy --");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (model != null) {
            LogUtils.info("模型0616","22||--model-->>有||count-->"+count_inter);
        }else {
            LogUtils.info("模型0616","22||model无||count-->"+count_inter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Raised here so that, when the surface is recreated after the user returns,
        // onSurfaceChanged keeps the existing world instead of rebuilding it and reloading the
        // model.
        count_inter++;

        LogUtils.info("模型0616","22||-- onStop --");
    }

    /**
     * Copies the value of every field declared by src's class onto this instance by reflection,
     * static fields included. this must be an instance of that class, or Field.set throws and the
     * error is rethrown wrapped in a RuntimeException.
     */
    private void copy(Object src) {
        try {
            Logger.log("Copying data from master Activity!");
            Field[] fs = src.getClass().getDeclaredFields();
            for (Field f : fs) {
                f.setAccessible(true);
                f.set(this, f.get(src));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Euclidean distance between the first two touch pointers; the event must carry at least two,
     * e.g. (0,0) and (3,4) give 5.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Opens a stream only to log whether the file can be read; a failure is printed and logged,
     * not rethrown.
     */
    public void logStreamOpens(File file) {
        try {
            FileInputStream inputStream = new FileInputStream(file);
            LogUtils.info("阿模uu", "流Test-->有");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.info("阿模uu", "流Test-->" + e.toString());
        }
    }

    private void Rotate() {
        // The null checks keep a single timer per activity, so repeated success messages do not
        // stack rotations.
        if (mTimer == null && mTimerTask == null) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The tick runs on the Timer thread, so it posts to TimeHandler to turn the
                    // model on the main thread; ticks that arrive while paused are discarded, not
                    // queued.
                    Message message = TimeHandler.obtainMessage(1);
                    if(isPause == 0){
                        TimeHandler.sendMessage(message);
                    }
                }
            };
            // The first tick comes after 100 ms and later ticks every 150 ms.
            mTimer.schedule(mTimerTask, 100, 150);
        }
    }
    private Handler TimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 每收到一次定时消息，模型绕Y轴旋转一次
            if (model != null) {
                // At -0.055 rad per 150 ms tick, a full turn takes 2π/0.055 ≈ 114 ticks, about 17
                // seconds.
                model.rotateY(-0.055f);
            }
        }
    };

    /**
     * Its callbacks run on the GLSurfaceView's own render thread, not the main thread.
     */
    class MyRenderer implements GLSurfaceView.Renderer {
        /**
         * Start of the current one-second window for the fps log.
         */
        private long time = System.currentTimeMillis();

        public MyRenderer() {
        }

        /**
         * Runs for the first surface and for each later size change. Frames go on drawing while
         * the loader thread works, so the world is empty until the model is added.
         */
        public void onSurfaceChanged(GL10 gl, int w, int h) {
            LogUtils.info("模型00616","22||count:"+count_inter);
            // After any stop or background move the early return keeps the existing frame buffer,
            // world and model, so nothing is loaded twice.
            if(count_inter > 0){
                LogUtils.info("模型00616","22||return");
                return;
            }
            LogUtils.info("模型00616","-- 22||onSurfaceChanged --");
            // A previous frame buffer is disposed before one is made for the new w×h size.
            if (fb != null) {
                fb.dispose();
            }
            fb = new FrameBuffer(gl, w, h);
            LogUtils.info("模型00616","--22|| FrameBuffer --");
            if (master == null) {
                world = new World();
                LogUtils.info("模型00616","--22|| new World --");
            }
            // Loading runs off the GL thread so onDrawFrame keeps drawing while files are decoded.
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.info("模型00616","--22|| new Thread --");
                    if (master == null) {
                        // Grey ambient 105 plus three lights of intensity 250 at z -100, y -50 and
                        // z 100, so the model stays lit on both faces as it turns. The GL thread
                        // renders the world meanwhile, so it is changed only under its lock.
                        synchronized (world) {
                            world.setAmbientLight(105, 105, 105);
                            Light light0 = new Light(world);
                            light0.setIntensity(250, 250, 250);
                            light0.setPosition(new SimpleVector(0, 0, - 100));
                            LogUtils.info("阿模0606","灯光正："+light0.getPosition());
                            Light light1 = new Light(world);
                            light1.setIntensity(250, 250, 250);
                            light1.setPosition(new SimpleVector(0, -50, 0));
                            LogUtils.info("阿模0606","灯光底部："+light1.getPosition());
                            Light light2 = new Light(world);
                            light2.setIntensity(250, 250, 250);
                            light2.setPosition(new SimpleVector(0, 0, 100));
                            LogUtils.info("阿模0606","灯光反面："+light2.getPosition());
                        }
                        FileInputStream objStream = null;
                        FileInputStream mtlStream = null;
                        try {
                            File file = new File(path);
                            // listFiles is null when path is not a readable directory. In that
                            // case, or when the folder is empty, the thread ends without a success
                            // or failure message, so the loading dots stay on screen.
                            if(file.listFiles() != null && file.listFiles().length != 0){

                            }else {
                                return;
                            }
                            // Walks up to three levels. .obj and .mtl files are picked up only at
                            // the top level, images at levels one to three become textures, and
                            // folders at the third level are logged but not entered.
                            for (int i = 0; i < file.listFiles().length; i++) {
                                if (file.listFiles()[i].isDirectory()) {
                                    LogUtils.info("阿模uu", "--是目录01--");
                                    for (int j = 0; j < file.listFiles()[i].listFiles().length; j++) {
                                        if (file.listFiles()[i].listFiles()[j].isDirectory()) {
                                            LogUtils.info("阿模uu", "--是目录02--");
                                            for (int k = 0; k < file.listFiles()[i].listFiles()[j].listFiles().length; k++) {
                                                if (file.listFiles()[i].listFiles()[j].listFiles()[k].isDirectory()) {
                                                    LogUtils.info("阿模uu", "--是目录03--");
                                                } else {
                                                    LogUtils.info("阿模uu", "--是文件03--");
                                                    if (isImage(file.listFiles()[i].listFiles()[j].listFiles()[k])) {
                                                        LogUtils.info("阿模uu", "贴图:" + file.listFiles()[i].listFiles()[j].listFiles()[k].getAbsolutePath());
                                                        // Each image is decoded in full and then resized to
                                                        // 2048×2048 whatever its aspect ratio, e.g. a
                                                        // 1000×500 picture is stretched to a square.
                                                        Bitmap bm = BitmapFactory.decodeFile(file.listFiles()[i].listFiles()[j].listFiles()[k].getAbsolutePath());
                                                        int w = bm.getWidth();
                                                        int h = bm.getHeight();
                                                        LogUtils.info("阿模uu", "scaleWidth:" + w);
                                                        LogUtils.info("阿模uu", "scaleHeight:" + h);
                                                        bm = BitmapHelper.rescale(bm, 2048, 2048);
                                                        LogUtils.info("阿模uu", "rescale");
                                                        if (bm != null) {
                                                            LogUtils.info("阿模uu", "转bitmap");
                                                        }
                                                        Texture temp = new Texture(bm);
                                                        LogUtils.info("阿模uu", "add texturename:" + file.listFiles()[i].listFiles()[j].listFiles()[k].getName());
                                                        LogUtils.info("阿模uu", "texture正常");
                                                        // Keys join the folder names and the file name with
                                                        // a backslash on every platform, e.g.
                                                        // path/maps/wood/a.png is stored as
                                                        // "maps\wood\a.png". TextureManager is one instance
                                                        // per process, so a name already added by an earlier
                                                        // load gets this model's texture in its place.
                                                        if (!TextureManager.getInstance().containsTexture(file.listFiles()[i].getName() + "\\" + file.listFiles()[i].listFiles()[j].getName() + "\\" + file.listFiles()[i].listFiles()[j].listFiles()[k].getName())) {
                                                            TextureManager.getInstance().addTexture(file.listFiles()[i].getName() + "\\" + file.listFiles()[i].listFiles()[j].getName() + "\\" + file.listFiles()[i].listFiles()[j].listFiles()[k].getName(), temp);
                                                        } else {
                                                            TextureManager.getInstance().replaceTexture(file.listFiles()[i].getName() + "\\" + file.listFiles()[i].listFiles()[j].getName() + "\\" + file.listFiles()[i].listFiles()[j].listFiles()[k].getName(), temp);
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            LogUtils.info("阿模uu", "--是文件02--");
                                            if (isImage(file.listFiles()[i].listFiles()[j])) {
                                                LogUtils.info("阿模uu", "贴图:" + file.listFiles()[i].listFiles()[j].getAbsolutePath());
                                                Bitmap bm = BitmapFactory.decodeFile(file.listFiles()[i].listFiles()[j].getAbsolutePath());
                                                int w = bm.getWidth();
                                                int h = bm.getHeight();
                                                LogUtils.info("阿模uu", "scaleWidth:" + w);
                                                LogUtils.info("阿模uu", "scaleHeight:" + h);
                                                bm = BitmapHelper.rescale(bm, 2048, 2048);
                                                LogUtils.info("阿模uu", "rescale");
                                                if (bm != null) {
                                                    LogUtils.info("阿模uu", "转bitmap");
                                                }
                                                Texture temp = new Texture(bm);
                                                LogUtils.info("阿模uu", "add texturename:" + file.listFiles()[i].listFiles()[j].getName());
                                                LogUtils.info("阿模uu", "texture正常");
                                                // Second-level images are keyed as "folder\file",
                                                // e.g. path/maps/a.png becomes "maps\a.png", with
                                                // the same add-or-replace rule as the deeper level.
                                                if (!TextureManager.getInstance().containsTexture(file.listFiles()[i].getName() + "\\" + file.listFiles()[i].listFiles()[j].getName())) {
                                                    TextureManager.getInstance().addTexture(file.listFiles()[i].getName() + "\\" + file.listFiles()[i].listFiles()[j].getName(), temp);
                                                } else {
                                                    TextureManager.getInstance().replaceTexture(file.listFiles()[i].getName() + "\\" + file.listFiles()[i].listFiles()[j].getName(), temp);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    LogUtils.info("阿模uu", "--是文件--");
                                    if (file.listFiles()[i].getName().toLowerCase().endsWith(".obj")) {
                                        // Only the stream from the last .obj reached in the loop
                                        // reaches the loader, and the same holds for .mtl.
                                        objStream = new FileInputStream(file.listFiles()[i]);
                                        logStreamOpens(file.listFiles()[i]);
                                        LogUtils.info("阿模uu", "obj:" + file.listFiles()[i].getAbsolutePath());
                                    } else if (file.listFiles()[i].getName().toLowerCase().endsWith(".mtl")) {
                                        mtlStream = new FileInputStream(file.listFiles()[i]);
                                        LogUtils.info("阿模uu", "mtl:" + file.listFiles()[i].getAbsolutePath());
                                    } else if (isImage(file.listFiles()[i])) {
                                        LogUtils.info("阿模uu", "贴图:" + file.listFiles()[i].getAbsolutePath());
                                        Bitmap bm = BitmapFactory.decodeFile(file.listFiles()[i].getAbsolutePath());
                                        int w = bm.getWidth();
                                        int h = bm.getHeight();
                                        LogUtils.info("阿模uu", "scaleWidth:" + w);
                                        LogUtils.info("阿模uu", "scaleHeight:" + h);
                                        bm = BitmapHelper.rescale(bm, 2048, 2048);
                                        LogUtils.info("阿模uu", "rescale");
                                        if (bm != null) {
                                            LogUtils.info("阿模uu", "转bitmap");
                                        }
                                        Texture temp = new Texture(bm);
                                        LogUtils.info("阿模uu", "add texturename:" + file.listFiles()[i].getName());
                                        LogUtils.info("阿模uu", "texture正常");
                                        // Top-level images are keyed by bare file name, so an
                                        // image here and one inside a folder never share a key.
                                        if (!TextureManager.getInstance().containsTexture(file.listFiles()[i].getName())) {
                                            TextureManager.getInstance().addTexture(file.listFiles()[i].getName(), temp);
                                        } else {
                                            TextureManager.getInstance().replaceTexture(file.listFiles()[i].getName(), temp);
                                        }
                                    }
                                }
                            }
                            // objStream and mtlStream hold the last .obj and .mtl found at the top level
                            // of path. When several exist, the one listed last wins, and
                            // File.listFiles gives no fixed order. 3.0f is the scale handed to the
                            // loader.
                            try {
                                // The loader returns one object per part, and merging them lets
                                // the whole model turn as a single unit. strip is called before
                                // build, and lighting mode 0 is jPCT's LIGHTING_ALL_ENABLED.
                                Object3D[] parts = Loader.loadOBJ(objStream, mtlStream, 3.0f);
                                Object3D merged = Object3D.mergeAll(parts);
                                ModelRotateActivity.this.model = merged;
                                ModelRotateActivity.this.model.strip();
                                ModelRotateActivity.this.model.build();
                                ModelRotateActivity.this.model.setLighting(0);
                                LogUtils.info("阿模0708","灯光："+ModelRotateActivity.this.model.getLightCount());
                                LogUtils.info("阿模0708","X："+ModelRotateActivity.this.model.getXAxis());
                                LogUtils.info("阿模0708","Y："+ModelRotateActivity.this.model.getYAxis());
                                LogUtils.info("阿模0708","OriginMatrix："+ModelRotateActivity.this.model.getOriginMatrix());
                                ModelRotateActivity.this.model.rotateX(600.05f);
                                ModelRotateActivity.this.model.rotateY(0.00f);
                                ModelRotateActivity.this.model.rotateZ(0.00f);
                                // The model and camera move are made under the world lock because
                                // onDrawFrame may be rendering the same world. The camera backs
                                // out 270 units and is then aimed at the origin.
                                synchronized (world) {
                                    world.addObject(ModelRotateActivity.this.model);
                                    Camera cam = world.getCamera();
                                    cam.moveCamera(Camera.CAMERA_MOVEOUT, 270.0f);
                                    cam.lookAt(new SimpleVector(0, 0, 0));
                                }
                                Log.e("阿模323", ModelRotateActivity.this.model.getRotationPivot().toString());
                                SimpleVector sv = new SimpleVector();
                                sv.set(ModelRotateActivity.this.model.getTransformedCenter());
                                sv.y = 100;
                                sv.z = 100;
                                // Handled on the main thread by showModelHandler, which hides the
                                // loading dots and calls Rotate.
                                Message message = new Message();
                                message.what = modle_loading_success;
                               hd.sendMessage(message);
                            } catch (Exception e) {
                                LogUtils.info("模型0607",e.toString());
                                Message message = new Message();
                                message.what = modle_FAIL;
                                hd.sendMessage(message);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            mThread.start();
        }

        public void onDrawFrame(GL10 gl) {
            // Blends with (ONE, ONE_MINUS_SRC_ALPHA), the factors that suit premultiplied-alpha
            // colours.
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

            // Each pending value is cleared only once a model exists, so turns made before loading
            // finishes are kept and applied after.
            if (touchTurn != 0 && !zoom) {
                    if(model != null){
                        model.rotateY(touchTurn);
                        touchTurn = 0;
                    }
            }

            if (touchTurnUp != 0 && !zoom) {
                if(model != null){
                    model.rotateX(touchTurnUp);
                    touchTurnUp = 0;
                }
            }

            // Only positive factors other than 1 are applied; 0 or a negative value is left
            // pending and never used.
            if (touchScale != 1 && touchScale > 0) {
                if(model != null){
                    model.scale(touchScale);
                    touchScale = 1;
                }
            }
            fb.clear(back);
            // Rendering and drawing share the lock with the loader thread, so lights and the model
            // are never added halfway through a frame.
            synchronized (world) {
                world.renderScene(fb);
                world.draw(fb);
            }
            fb.display();

            // For example, 58 frames inside one second log "58fps", and the counter then restarts.
            if (System.currentTimeMillis() - time >= 1000) {
                Logger.log(fps + "fps");
                fps = 0;
                time = System.currentTimeMillis();
            }
            fps++;
        }

        public boolean isImage(File file) {

            // Case-insensitive extension check, so "A.PNG" counts, while ".jpeg" and ".gif" files
            // are skipped.
            return file.getName().toLowerCase().endsWith(".bmp") || file.getName().toLowerCase().endsWith(".jpg") || file.getName().toLowerCase().endsWith(".png");

        }

        public int prevPowerOf2(int n) {
            if (isPowerOf2(n)) {
                return nextPowerOf2(n);
            } else {
                return nextPowerOf2(n) - 1;
            }
        }

        public boolean isPowerOf2(int n) {
            // -n & n keeps only the lowest set bit, so it equals n only when one bit is set, e.g.
            // 12 gives 4 (false) and 8 gives 8 (true). 0 also returns true.
            return (-n & n) == n;
        }

        public int nextPowerOf2(int n) {
            // Decrementing first makes an exact power return itself. The shifts copy the top set
            // bit into every lower bit, e.g. 5 → 4 → 7 → 8 and 8 → 7 → 8. An input of 0 returns 0,
            // and inputs above 2^30 overflow to Integer.MIN_VALUE.
            --n;
            n |= n >>> 16;
            n |= n >>> 8;
            n |= n >>> 4;
            n |= n >>> 2;
            n |= n >>> 1;
            return n + 1;
        }

        /**
         * Nothing is set up here; all setup waits for onSurfaceChanged, which gets the surface
         * size.
         */
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }
    }
}
