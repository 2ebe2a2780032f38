/*
 * Displays a model from a local folder in 3D and lets touch gestures turn and resize it. getData
 * takes the folder path from the intent. If the path is set, initView shows the loading dots, and
 * 300 ms later initRenderer adds a GLSurfaceView driven by MyRenderer. On the GL thread, the first
 * onSurfaceChanged builds the World and its lights and calls loadModel, which registers the
 * folder's images as textures before reading the .obj. The result is then posted to the main
 * thread, which hides the dots or shows a failure toast. onTouchEvent writes pending turn and
 * scale values, and onDrawFrame applies and resets them before each render.
 */
package com.cyvanix.digital.ui.acitivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvanix.digital.Bean.FavouriteResponse;
import com.cyvanix.digital.Bean.ProductListRsp;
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
import com.threed.jpct.util.MemoryHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * 3D展示 (portrait): the model in the unzipped folder "path" (.obj, .mtl and .bmp/.jpg/.png
 * textures, images also one or two folders down), rendered with jPCT in R.id.show. One finger drag
 * rotates the model, two fingers pinch scale it. The "product" or "favourite" extra is only kept.
 */
public class ModelShowActivity extends BaseActivity {

    /**
     * go_back closes the screen; show is the container that initRenderer adds the GLSurfaceView
     * to.
     */
    private RelativeLayout go_back, show;
    /**
     * Visible from initView until the runnable posted by onSurfaceChanged hides it, whether or not
     * the model loaded.
     */
    private CustomLoadingView dot_loading;

    private ProductListRsp.ProductBean productbean;
    private FavouriteResponse.DataBean favourite;
    /**
     * Model folder. getData sets it from the "path" extra, which gives null when that extra is
     * absent, and TextUtils.isEmpty in initView treats null like empty.
     */
    private String path = "";

    /**
     * Null until initRenderer runs, which is why onPause and onResume check it before forwarding.
     */
    private GLSurfaceView mGLView;
    /**
     * fb, world and model are used only on the GL thread. fb is rebuilt on every surface change,
     * while world and model are created once.
     */
    private FrameBuffer fb = null;
    private World world = null;
    private Object3D model = null;
    private RGBColor back = new RGBColor(0, 0, 0);
    /**
     * Frames drawn since the last fps log line in onDrawFrame.
     */
    private int fps = 0;

    /**
     * Written by onTouchEvent on the UI thread, applied once and reset by onDrawFrame on the GL
     * thread.
     */
    private float touchTurn = 0;
    /**
     * touchTurn feeds rotateY and touchTurnUp feeds rotateX; each is an angle in radians for one
     * frame.
     */
    private float touchTurnUp = 0;
    /**
     * Factor passed to model.scale on the next frame; 1 means no change.
     */
    private float touchScale = 1;
    /**
     * Last single-finger position; both are set to -1 after the finger lifts.
     */
    private float xpos = -1;
    private float ypos = -1;
    /**
     * True while a pinch is active that began with the fingers more than 10 px apart; turns are
     * not applied while it holds.
     */
    private boolean zoom = false;
    /**
     * Finger distance at the last pinch event; each move scales relative to it.
     */
    private float preDist;

    /**
     * Created on the main thread, so the load result posted from the GL thread runs there.
     */
    private Handler hd = new Handler();

    /**
     * Hides the status bar and sets dark status icons and a transparent navigation bar coloured
     * page_bg.
     */
    @Override
    protected boolean coverBar() {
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

    /**
     * Each extra is cast only when present, so product or favourite stays null when absent; a
     * value of another type would throw ClassCastException here.
     */
    @Override
    protected void getData(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle.getSerializable("product") != null) {
                productbean = (ProductListRsp.ProductBean) bundle.getSerializable("product");
            }
            if (bundle.getSerializable("favourite") != null) {
                favourite = (FavouriteResponse.DataBean) bundle.getSerializable("favourite");
            }
            path = bundle.getString("path");
        }
    }

    @Override
    protected void initView() {
        go_back = findViewById(R.id.go_back);
        show = findViewById(R.id.show);
        dot_loading = findViewById(R.id.dot_loading);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // No model folder yet (the caller's download has not finished): nothing to show.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        dot_loading.setVisibility(View.VISIBLE);
        // The renderer is created 300 ms later on the main thread; mGLView stays null until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initRenderer();
            }
        }, 300);
    }

    /**
     * Builds the GL view with the application context and asks EGL for a config with at least a
     * 16-bit depth buffer. Adding the view to show lets the surface be created, which leads to
     * onSurfaceChanged.
     */
    private void initRenderer() {
        mGLView = new GLSurfaceView(getApplication());
        // GLSurfaceView requires the config chooser to be set before setRenderer.
        mGLView.setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {
            @Override
            public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
                // Request a config with a 16-bit depth buffer
                int[] attributes = new int[]{EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE};
                EGLConfig[] configs = new EGLConfig[1];
                int[] result = new int[1];
                // With room for one config, EGL writes its first match into configs[0] and the
                // match count into result.
                egl.eglChooseConfig(display, attributes, configs, 1, result);
                return configs[0];
            }
        });
        mGLView.setRenderer(new MyRenderer());
        show.addView(mGLView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mGLView != null) {
            mGLView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGLView != null) {
            mGLView.onResume();
        }
    }

    /**
     * Only stores gesture results in fields; the model changes later, on the GL thread, in
     * onDrawFrame. The return value is the superclass's.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // ACTION_MASK removes the pointer index, so a second finger's POINTER_DOWN and POINTER_UP
        // match their cases.
        switch (me.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                xpos = me.getX();
                ypos = me.getY();
                break;
            // The last finger has lifted, so any rotation not yet drawn is dropped.
            case MotionEvent.ACTION_UP:
                xpos = -1;
                ypos = -1;
                touchTurn = 0;
                touchTurnUp = 0;
                break;
            // A finger lifts while others stay: the pinch ends and pending turns are dropped.
            case MotionEvent.ACTION_POINTER_UP:
                zoom = false;
                touchTurn = 0;
                touchTurnUp = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                preDist = spacing(me);
                // A second finger closer than 10 px to the first starts no pinch, and two-finger
                // moves then change nothing.
                if (preDist > 10f) {
                    zoom = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (me.getPointerCount() == 1) {
                    // 100 px of drag turn the model by 1 rad.
                    float xd = me.getX() - xpos;
                    float yd = me.getY() - ypos;
                    xpos = me.getX();
                    ypos = me.getY();
                    // Sign example: dragging 50 px right gives xd 50 and touchTurn -0.5. A
                    // vertical drag sets touchTurnUp the same way.
                    touchTurn = xd / -100f;
                    touchTurnUp = yd / -100f;
                } else if (me.getPointerCount() == 2 && zoom) {
                    // Relative to the previous move: spreading the fingers by 20 px gives 1.2.
                    float afterDist = spacing(me);
                    // Pinching 30 px closer gives 1 - 30/100 = 0.7. A shrink of 100 px or more in
                    // one move gives 0 or less, which onDrawFrame does not apply.
                    touchScale = 1 - (preDist - afterDist) / 100;
                    preDist = afterDist;
                }
                break;
        }
        return super.onTouchEvent(me);
    }

    /**
     * 获取两触点距离
     */
    private float spacing(MotionEvent event) {
        // Uses pointers 0 and 1 only, so a third finger does not change the distance.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Compares the lower-cased name, so A.PNG matches; only these three extensions count.
     */
    private boolean isImage(File f) {
        String name = f.getName().toLowerCase();
        return name.endsWith(".bmp") || name.endsWith(".jpg") || name.endsWith(".png");
    }

    /**
     * Adds the images in dir as 256x256 textures, named by their path under the model folder with
     * backslashes ("maps\a.png"), as the model's .mtl names them; depth counts the folders still to
     * enter. A name already registered gets this model's texture in its place.
     */
    private void addTextures(File dir, String prefix, int depth) {
        // listFiles returns null when dir is not a readable directory, and nothing is added then.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // loadModel passes 2, so images in path, path/a and path/a/b are added, and deeper
                // folders are skipped.
                if (depth > 0) {
                    // Example: b.png in path/maps/x gets the name maps\x\b.png.
                    addTextures(f, prefix + f.getName() + "\\", depth - 1);
                }
            } else if (isImage(f)) {
                String name = prefix + f.getName();
                // Every image becomes 256x256, whatever its original size.
                Bitmap bmp = BitmapHelper.rescale(BitmapFactory.decodeFile(f.getAbsolutePath()), 256, 256);
                // TextureManager is one instance for the whole process, so a name from a model
                // shown earlier may still be registered; replacing it makes this model's image the
                // one used.
                if (!TextureManager.getInstance().containsTexture(name)) {
                    TextureManager.getInstance().addTexture(name, new Texture(bmp));
                } else {
                    TextureManager.getInstance().replaceTexture(name, new Texture(bmp));
                }
            }
        }
    }

    /**
     * Loads the model in path into world; false when the folder holds no .obj or loading fails.
     */
    private boolean loadModel() {
        // Called on the GL thread from onSurfaceChanged after world exists; on success it also
        // places the camera.
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        File obj = null;
        File mtl = null;
        // When several .obj or .mtl files exist, the one listed last is used, and listFiles gives
        // no fixed order.
        for (File f : files) {
            if (f.getName().toLowerCase().endsWith(".obj")) {
                obj = f;
            } else if (f.getName().toLowerCase().endsWith(".mtl")) {
                mtl = f;
            }
        }
        if (obj == null) {
            return false;
        }
        // Textures are added before loadOBJ reads the .mtl, which refers to them by these names.
        addTextures(dir, "", 2);
        FileInputStream objStream = null;
        FileInputStream mtlStream = null;
        try {
            objStream = new FileInputStream(obj);
            // A missing .mtl is passed to the loader as null.
            mtlStream = mtl != null ? new FileInputStream(mtl) : null;
            // The parts are loaded at scale 2 and merged into one Object3D, so rotation and
            // scaling move the whole model together.
            Object3D[] parts = Loader.loadOBJ(objStream, mtlStream, 2);
            Object3D merged = Object3D.mergeAll(parts);
            merged.strip();
            merged.build();
            // calcCenter lets getTransformedCenter return the model's middle, which the camera is
            // then aimed at.
            merged.calcCenter();
            merged.rotateX(600);
            world.addObject(merged);
            Camera cam = world.getCamera();
            // The camera moves back 270 units along its view direction before looking at the
            // model.
            cam.moveCamera(Camera.CAMERA_MOVEOUT, 270);
            cam.lookAt(merged.getTransformedCenter());
            MemoryHelper.compact();
            // model is set only on success; until then onDrawFrame renders the world without
            // applying touch input.
            model = merged;
            return true;
        } catch (Exception e) {
            LogUtils.info("模型展示", e.toString());
            return false;
        } finally {
            // Both streams are closed whether or not loading worked.
            try {
                if (objStream != null) {
                    objStream.close();
                }
                if (mtlStream != null) {
                    mtlStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All callbacks run on the GL thread.
     */
    class MyRenderer implements GLSurfaceView.Renderer {
        /**
         * Start of the current one-second window for the fps log.
         */
        private long time = System.currentTimeMillis();

        /**
         * Empty: all setup waits for onSurfaceChanged, where the surface size is known.
         */
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int w, int h) {
            // The previous FrameBuffer is freed before one of the new size replaces it.
            if (fb != null) {
                fb.dispose();
            }
            fb = new FrameBuffer(gl, w, h);
            // The scene is built once; a new surface size only gets a new FrameBuffer.
            if (world != null) {
                return;
            }
            world = new World();
            // Ambient light plus two equal lights at z -100 and z 100 light the model from both
            // sides along z.
            world.setAmbientLight(105, 105, 105);
            Light sun = new Light(world);
            sun.setIntensity(250, 250, 250);
            sun.setPosition(new SimpleVector(0, 0, -100));
            Light light = new Light(world);
            light.setIntensity(250, 250, 250);
            light.setPosition(new SimpleVector(0, 0, 100));
            // Loading runs here on the GL thread, so the first frame waits for it. The outcome
            // goes to the main thread through hd because only that thread may touch views.
            final boolean loaded = loadModel();
            hd.post(new Runnable() {
                @Override
                public void run() {
                    dot_loading.setVisibility(View.GONE);
                    if (!loaded) {
                        Toast.makeText(context, "加载模型失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            if (model != null) {
                // While pinching, turns are not applied; ACTION_POINTER_UP clears them when the
                // pinch ends.
                if (touchTurn != 0 && !zoom) {
                    model.rotateY(touchTurn);
                    touchTurn = 0;
                }
                if (touchTurnUp != 0 && !zoom) {
                    model.rotateX(touchTurnUp);
                    touchTurnUp = 0;
                }
                // model.scale multiplies the current scale, so factors build up over frames: 1.2
                // and then 1.2 gives 1.44. A factor of 0 or less is not applied.
                if (touchScale != 1 && touchScale > 0) {
                    model.scale(touchScale);
                    touchScale = 1;
                }
            }
            // Each frame clears to back, renders and draws the world, then shows the buffer.
            fb.clear(back);
            world.renderScene(fb);
            world.draw(fb);
            fb.display();

            // Once at least a second has passed, the frame count is logged and a new window
            // starts.
            if (System.currentTimeMillis() - time >= 1000) {
                Logger.log(fps + "fps");
                fps = 0;
                time = System.currentTimeMillis();
            }
            fps++;
        }
    }
}
