/*
 * Shows a 3D model loaded from a folder of files and lets the user turn it with one finger and
 * resize it with two. getData picks the folder, and initView binds the views and schedules
 * initRenderer, which puts a GLSurfaceView driven by MyRenderer into the show container. On the GL
 * thread, onSurfaceChanged builds a jPCT World from the folder's .obj, .mtl and image files, and
 * onDrawFrame renders it on each frame. onTouchEvent runs on the UI thread and does not touch the
 * model itself. It sets touchTurn, touchTurnUp, touchScale and zoom, which onDrawFrame reads,
 * applies to the model and resets.
 */
package com.cyvanix.digital.ui.acitivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.LogUtils;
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
import com.threed.jpct.util.MemoryHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class ModelShowLandScapeAct extends BaseActivity {

    private MyRenderer renderer = null;
    private FrameBuffer fb = null;
    private World world = null;
    /**
     * Clear colour for every frame: opaque black.
     */
    private RGBColor back = new RGBColor(0, 0, 0);

    /**
     * Pending turn amounts from the last one-finger move. A horizontal drag turns the model about
     * Y and a vertical drag turns it about X; 0 means nothing is pending.
     */
    private float touchTurn = 0;
    private float touchTurnUp = 0;
    /**
     * Pending scale factor from the last pinch step; 1 means nothing is pending.
     */
    private float touchScale = 1;

    /**
     * Last finger position in pixels; -1 marks that no finger is down.
     */
    private float xpos = -1;
    private float ypos = -1;

    /**
     * True during a pinch that started with the fingers more than 10 px apart; it blocks rotation
     * and lets two-finger moves scale.
     */
    boolean zoom = false;

    private Object3D model = null;
    private int fps = 0;
    private Light sun = null;
    private GLSurfaceView mGLView;
    private static ModelShowLandScapeAct master = null;

    private ProgressBar progress;
    private TextView progressPercent;
    private Dialog dialog;
    private int progressValue = 0;

    /**
     * Folder scanned for the model files; getData replaces it when the intent names a folder.
     */
    private String path="/sdcard/moxingzhenghe/dragon";

    private RelativeLayout go_back;
    private RelativeLayout show;
    private String fileListName;
    @Override
    protected void initView() {
        findV();
    }

    @Override
    protected void getData(Intent intent) {
        // Reads the extras of getIntent() rather than the intent argument. A fileListName of
        // dragon gives <filesDir>/dragon, while an empty or absent name keeps the default path.
        if (getIntent()!=null&&getIntent().getExtras()!=null){
            fileListName = getIntent().getExtras().getString("fileListName");
            if (!TextUtils.isEmpty(fileListName))
            {
                LogUtils.info("阿模0331","文件夹name:"+fileListName);
                /**传入的文件夹*/
                path = getApplicationContext().getFilesDir().getAbsolutePath()+"/"+fileListName;

            }
        }
    }

    @Override
    protected boolean coverBar() {
        ImmersionBar.with(this).transparentNavigationBar().statusBarDarkFont(true).hideBar(BarHide.FLAG_HIDE_STATUS_BAR)  //隐藏状态
                .autoDarkModeEnable(true).navigationBarColor(R.color.page_bg).fullScreen(false)
                .init();

        return true;
    }

    /**
     * Binds the views and creates the renderer after a short delay.
     */
    private void findV() {
        go_back = findViewById(R.id.go_back);
        show = findViewById(R.id.show);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Posts to the looper of the thread running findV, so initRenderer and its addView run on
        // that thread after 300 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initRenderer();
            }
        },300L);

    }

    private void initRenderer() {
        // The view uses the application context and is added to the show container below.
        mGLView = new GLSurfaceView(getApplication());
        mGLView.setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {
            // Returns the first config EGL reports for the attributes below; EGL_DEPTH_SIZE is a
            // minimum, so deeper buffers also qualify.
            public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
                // Request a config with a 16-bit depth buffer
                int[] attributes = new int[]{EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE};
                EGLConfig[] configs = new EGLConfig[1];
                int[] result = new int[1];
                egl.eglChooseConfig(display, attributes, configs, 1, result);
                return configs[0];
            }
        });
        renderer = new MyRenderer();

        if (renderer != null)
        {
            mGLView.setRenderer(renderer);
            this.show.addView(mGLView);

        }else {
            Toast.makeText(context,"创建预览失败",Toast.LENGTH_SHORT).show();
        }

    }




    @Override
    protected void onPause() {
        super.onPause();
        // The GL view is made 300 ms after the screen opens.
        if (mGLView != null) {
            mGLView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mGLView stays null until the delayed initRenderer runs, so a resume before then has no
        // GL view to forward to.
        if (mGLView != null) {
            mGLView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Copies every field declared by src's class into this activity by reflection, static ones
     * included. src must be of this same class or Field.set fails, and any failure is rethrown
     * unchecked.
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

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Masking drops the pointer index, so a second finger going down or up matches the POINTER
        // cases whatever its index.
        switch (me.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                xpos = me.getX();
                ypos = me.getY();
                Log.e("阿模0328", "x:" + me.getX() + "||y:" + me.getY());
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Lifting the last finger clears the stored position and any turn not yet applied.
                xpos = -1;
                ypos = -1;
                touchTurn = 0;
                touchTurnUp = 0;
                break;
            }
            // A finger leaving a pinch ends zoom, so later one-finger moves rotate again.
            case MotionEvent.ACTION_POINTER_UP: {
                zoom = false;
                touchTurn = 0;
                touchTurnUp = 0;
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // preDist is the start distance for the pinch; with fingers 10 px apart or closer,
                // zoom stays off and later two-finger moves do nothing.
                preDist = spacing(me);
                if (spacing(me) > 10f) {
                    zoom = true;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (me.getPointerCount() == 1) {
                    // Drag delta since the last event. Dragging from x=300 to x=350 gives xd=50
                    // and touchTurn=-0.5; each event overwrites the pending value, so the next
                    // frame gets only the latest step.
                    float xd = me.getX() - xpos;
                    float yd = me.getY() - ypos;
                    Log.e("阿模0328", "xpos:" + xpos + "||ypos:" + ypos);

                    xpos = me.getX();
                    ypos = me.getY();
                    Log.e("阿模0328", "x:" + me.getX() + "||y:" + me.getY());

                    touchTurn = xd / -100f;
                    touchTurnUp = yd / -100f;
                    Log.e("阿模0328", "touchTurn:" + touchTurn + "||touchTurnUp:" + touchTurnUp);

                } else if (me.getPointerCount() == 2 && zoom) {
                    float afterDist = spacing(me);
                    // The factor follows the change in finger gap. A gap going from 200 to 220
                    // gives 1 - (-20)/100 = 1.2, and one going from 200 to 150 gives 0.5. Closing
                    // by 100 px or more in one step gives 0 or less, which onDrawFrame skips.
                    touchScale = 1 - (preDist - afterDist) / 100;
                    preDist = afterDist;
                }
                break;
            }
        }

        try {
            // Holds the UI thread 15 ms on every touch event, which spaces out writes to the
            // shared touch fields.
            Thread.sleep(15);
        } catch (Exception e) {
        }

        return super.onTouchEvent(me);
    }

    /**
     * Finger distance at the previous pinch step, in pixels.
     */
    float preDist;

    /**
     * 获取两触点距离
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Runs on the GLSurfaceView render thread and reads and writes the activity's fields directly.
     */
    class MyRenderer implements GLSurfaceView.Renderer {
        /**
         * Start of the current one-second fps window.
         */
        private long time = System.currentTimeMillis();

        public MyRenderer() {
        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }

        public void onSurfaceChanged(GL10 gl, int w, int h) {
            // Called on every surface size change; the old FrameBuffer is freed before a new one
            // of the new size replaces it.
            if (fb != null) {
                fb.dispose();
            }
            fb = new FrameBuffer(gl, w, h);

            // The scene is built only while master is null.
            if (master == null) {

                world = new World();
                world.setAmbientLight(105, 105, 105);

                sun = new Light(world);
                sun.setIntensity(250, 250, 250);
                sun.setPosition(SimpleVector.ORIGIN);

                Object3D[] parts;
                try {

                    File modelDir = new File(path);
                    // listFiles returns null if the path is missing or is not a folder. Returning
                    // here leaves the new World empty but present, so onDrawFrame still clears and
                    // draws it.
                    if (modelDir.listFiles()==null||modelDir.listFiles().length==0)
                    {
                        return;
                    }
                    File[] files = modelDir.listFiles();
                    FileInputStream objStream = null;
                    FileInputStream mtlStream = null;
                    // Each .obj or .mtl found replaces the stream kept so far, so with several of
                    // one kind the last in listing order is loaded; images become textures as they
                    // are met.
                    for (File file:files) {
                        if (file.getName().toLowerCase().endsWith(".obj")){
                            objStream = new FileInputStream(file);

                            // Opens a second stream on the .obj only to log whether it can be
                            // read.
                            logStreamOpens(file);//测试流是否正常
                            LogUtils.info("阿模uu","obj:"+file.getAbsolutePath());
                        }else if (file.getName().toLowerCase().endsWith(".mtl")){
                            mtlStream = new FileInputStream(file);
                            LogUtils.info("阿模uu","mtl:"+file.getAbsolutePath());
                        }else if (isImage(file)){
                            LogUtils.info("阿模uu","贴图:"+file.getAbsolutePath());

                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            LogUtils.info("阿模uu","scaleWidth:"+width);
                            LogUtils.info("阿模uu","scaleHeight:"+height);
                            // Every image becomes 256 x 256 whatever its size, so its aspect ratio
                            // is not kept.
                            Bitmap newBitmap = BitmapHelper.rescale(bitmap,256,256);
                            LogUtils.info("阿模uu","rescale");




                            if (newBitmap!=null){
                                LogUtils.info("阿模uu","转bitmap");

                            }
                            Texture texture = new Texture(newBitmap);
                            LogUtils.info("阿模uu","add texturename:"+file.getName());
                            LogUtils.info("阿模uu","texture正常");
                            // Textures are keyed by bare file name. If a name is already
                            // registered, this model's texture takes its place.
                            if (!TextureManager.getInstance().containsTexture(file.getName())){
                                TextureManager.getInstance().addTexture(file.getName(), texture);
                            }else {
                                TextureManager.getInstance().replaceTexture(file.getName(), texture);
                            }
                        }
                    }

                    // Runs after the loop so the textures are registered by file name before the
                    // material file refers to them; the last argument scales the loaded geometry
                    // by 2. Any failure while reading or loading ends setup with the empty world.
                    parts = Loader.loadOBJ(objStream,mtlStream, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // Merging the parts into one object lets every rotation and scale below and in
                // onDrawFrame act on the whole model.
                model = Object3D.mergeAll(parts);
                model.strip();
                model.build();

                Log.e("阿模0402", "原点:"+ model.getOrigin().toString());
                Log.e("阿模0402", "x:"+ model.getXAxis().toString());
                Log.e("阿模0402", "y:"+ model.getYAxis().toString());
                Log.e("阿模0402", "z:"+ model.getZAxis().toString());

                model.calcCenter();
                // A folder name containing ironman gets only the X turn; any other model is also
                // turned about Y.
                if (fileListName != null && fileListName.contains("ironman"))
                {
                    model.rotateX(500);
                } else {
                model.rotateX(600);
                model.rotateY(-300);

                }
                model.scale(0.5f);
                world.addObject(model);
                Camera cam = world.getCamera();
                // The camera backs out 270 units and then aims at the model's transformed center,
                // so the turned and scaled model is in view.
                cam.moveCamera(Camera.CAMERA_MOVEOUT, 270);
                cam.lookAt(model.getTransformedCenter());
                Log.e("阿模323", "镜头位置:"+ cam.getDirection().toString());
                Log.e("阿模323", "镜头位置:"+ cam.getPosition().toString());
                Log.e("阿模323", "旋转点:"+ model.getRotationPivot().toString());
                MemoryHelper.compact();
            }

        }

        public void onDrawFrame(GL10 gl) {
            // Rotation is skipped while pinching, and every touch value waits while no model is
            // loaded. Each value is reset after use, so one touch move turns the model once.
            if (touchTurn != 0 && !zoom && model != null) {
                model.rotateY(touchTurn);
                touchTurn = 0;
            }

            if (touchTurnUp != 0 && !zoom && model != null) {
                model.rotateX(touchTurnUp);
                touchTurnUp = 0;
            }


            // A factor of 0 or less is skipped but stays pending until the next pinch step
            // overwrites it.
            if (touchScale != 1 && touchScale > 0 && model != null) {
                model.scale(touchScale);
                touchScale = 1;
            }

            // Each frame clears to back, lights and transforms the world, draws it and shows the
            // buffer; renderScene has to come before draw.
            fb.clear(back);
            world.renderScene(fb);
            world.draw(fb);
            fb.display();

            // Logs the frame count once at least 1000 ms have passed, then starts a new window.
            if (System.currentTimeMillis() - time >= 1000) {
                Logger.log(fps + "fps");
                fps = 0;
                time = System.currentTimeMillis();
            }
            fps++;
        }
        /**
         * Matches .bmp, .jpg and .png by name in any letter case; other extensions, .jpeg among
         * them, are not treated as images.
         */
        public boolean isImage(File file)
        {

            if (file.getName().toLowerCase().endsWith(".bmp") || file.getName().toLowerCase().endsWith(".jpg") || file.getName().toLowerCase().endsWith(".png")) // 判断是否为图片
            {
                return true;
            } else
            {
                return false;
            }
        }
        public int prevPowerOf2(int n) {
            return isPowerOf2(n) ? nextPowerOf2(n) : nextPowerOf2(n) - 1;
        }
        /**
         * True when x has a single bit set: for example, 8 & -8 = 8. It is also true for 0.
         */
        public boolean isPowerOf2(int x) {
            return (x & -x) == x;
        }

        /**
         * Copies the highest set bit of x-1 into every lower bit and adds 1. For example, 300
         * becomes 299, then 511, then 512, while 256 stays 256. An input of 0 returns 0, and
         * inputs above 2^30 overflow.
         */
        public int nextPowerOf2(int x) {
            x--;
            x |= x >>> 16;
            x |= x >>> 8;
            x |= x >>> 4;
            x |= x >>> 2;
            x |= x >>> 1;
            x++;
            return x;
        }
    }


    /**
     * Opens a stream on the file just to log whether it can be read; a failure is logged, not
     * thrown.
     */
    public void logStreamOpens(File file){

        try {
            FileInputStream objStream = new FileInputStream(file);
            LogUtils.info("阿模uu","流Test-->有");

        }catch (Exception e){
            e.printStackTrace();
            LogUtils.info("阿模uu","流Test-->"+e.toString());

        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_modelshow_landscape;
    }


    protected boolean isFullscreenOpaque() {
        return true;
    }


}
