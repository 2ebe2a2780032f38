/*
 * Sets up process-wide state when the Android application starts: onCreate stores the instance,
 * context and a main-thread Handler in static fields. It then measures the screen, builds the
 * background thread pool, prepares the HTTP client and image loader, registers foreground and
 * background listeners, and fills the device id in Constants. Other classes read these statics and
 * the RxJava transformers defined here, so they are only valid after onCreate has run. The stored
 * "isRecommend" preference gates both the device id and the third-party SDK setup, while memory
 * trims and foreground changes are passed on as EventBus events.
 */
package com.cyvanix.digital.App;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDex;

import com.cyvanix.digital.Callback.ForegroundCallbacks;
import com.cyvanix.digital.Event.AppEvent;
import com.cyvanix.digital.Event.ModelEvent;
import com.cyvanix.digital.Utils.DeviceUtil;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.ScreenUtils;
import com.cyvanix.digital.Utils.SpUtils;
import com.cyvanix.digital.imgload.GlideEngine;
import com.cyvanix.digital.imgload.ImgLoader;
import com.mob.MobSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.alderel.caauth.CaAuthSdk;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Publisher;

public class App extends Application {
    public static final String digital="com.cyvanix.digital";
    private static App app;
    /**
     * Created in assignmentData on the thread running onCreate, so it posts to the main looper.
     */
    public static Handler mainHandler;
    /**
     * Stays null until initWorkerScheduler runs; every transformer below reads it when it is
     * applied.
     */
    private static Scheduler workerScheduler;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Density in dpi, for example 480; dpiScale is derived from it in initScreen.
     */
    public static int screenDensity;
    public static float dpiScale;//密度比例
    public static boolean isUpLog;

    public static Context appContext;// 上下文

    static {
        // Runs once when the class loads, before any refresh layout exists, so every
        // SmartRefreshLayout without its own header or footer gets the classic ones.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * Returns null until assignmentData has run in onCreate.
     */
    public static App getInstance() {
        return app;
    }
    private static String TAG = App.class.getSimpleName();

    /**
     * 获取当前进程的名字
     *
     * @param context
     * @param pid
     * @return
     */
    public static String getProcessName(Context context, int pid) {
        // Scans the running processes for the given pid and returns its name; returns null when
        // the system gives no list or no entry matches.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am
                .getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so code run there can load classes
        // from them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first: the steps below use appContext, and Constants reads App.getInstance()
        // when it is first loaded.
        assignmentData();
        initScreen();
        // Builds the scheduler before anything can apply the worker transformers.
        initWorkerScheduler();
        initNet();
        initImgLoader();
        AppForegroundCallback();
        initDeviceNum("onCreate");

        // The emptiness check runs first, so equals is reached only for a stored value; only
        // "open" starts the face SDK and grants MobSDK policy consent.
        if (!TextUtils.isEmpty(SpUtils.getString(appContext, "isRecommend")) && SpUtils.getString(appContext, "isRecommend").equals("open")) {
            LogUtils.info("权限","SDK初始化");
            initFace();
            initiMobSDK(true);
        }


    }

//获取基础数据
    public void assignmentData() {
        app=this;
        appContext = this;
        mainHandler = new Handler();

    }


    private void initImgLoader() {

        ImgLoader.INSTANCE.setMImageEngine(new GlideEngine());
    }

    /**
     * 初始化
     * okhttp
     */
    public void initNet() {
        NetReqUtils.init(appContext).initclient();
    }

    /**
     * 屏幕初始化
     */
    public void initScreen() {
        screenWidth = ScreenUtils.getScreenWidth(this);

        screenHeight = ScreenUtils.getScreenHeight(this);

        screenDensity = ScreenUtils.getDensityDpi(this);

        LogUtils.info("屏幕","屏幕宽:"+ screenWidth + "屏幕高:"+  screenHeight+ "屏幕密度:"+screenDensity);

        // DENSITY_DEFAULT is 160, so 480 dpi gives 3.0 and 320 dpi gives 2.0.
        dpiScale = screenDensity / (float) DisplayMetrics.DENSITY_DEFAULT;
        LogUtils.info("屏幕","转换比例:" + dpiScale);
        // Saved so the scale can be read back from preferences; the next line logs that stored
        // value.
        SpUtils.putFloat(appContext, "dpiScale", dpiScale);

        LogUtils.info("屏幕","[sp]转换比例:" + SpUtils.getFloat(appContext, "dpiScale"));
    }
    /**
     * Sets DEVICEID from "isRecommend". Empty or "close" gives "". "open" uses the MAC, or the
     * UUID when the MAC is empty. Any other value leaves DEVICEID as it was. caller is only logged.
     */
    public void initDeviceNum(String caller) {
        LogUtils.info("开关",caller+"||getDeviceNum");

        // Read with an empty default, so a missing key takes the empty branch.
        String value = SpUtils.getString(this,"isRecommend","");

        LogUtils.info("开关",value);

        if (TextUtils.isEmpty(value)) {
            Constants.DEVICEID="";

            LogUtils.info("开关",caller+"||kong");
            LogUtils.info("开关",Constants.DEVICEID);
        }else {
            LogUtils.info("开关","you");
            if (value.equals("open")) {
                LogUtils.info("开关",caller+"||open");

                Constants.DEVICE_MAC = DeviceUtil.getDeviceMac();
                Constants.DEVICE_UUID = DeviceUtil.getDeviceUDID(App.this);
                Constants.DEVICEID =TextUtils.isEmpty(Constants.DEVICE_MAC) ? Constants.DEVICE_UUID : Constants.DEVICE_MAC;
                // Strips separators, so a MAC like a1:b2:c3 becomes a1b2c3; a value without colons
                // is unchanged.
                Constants.DEVICEID=Constants.DEVICEID.replace(":","");

                LogUtils.info("开关",Constants.DEVICEID);

            } else if (value.equals("close")) {
                Constants.DEVICEID="";
                LogUtils.info("开关",caller+"||close");
                LogUtils.info("开关",Constants.DEVICEID);
            }
        }

        LogUtils.info("开关",Constants.DEVICEID);

        // Replaces the default version in Constants with "V" plus the package version name, for
        // example 1.2.6 becomes V1.2.6; this runs whatever the preference holds.
        Constants.VERSION ="V"+DeviceUtil.getVersionName(App.this);
        Constants.VERSIONCODE=DeviceUtil.getVersionCode(App.this);

    }
    public void initiMobSDK(boolean granted) {
        // Passes the policy grant result to MobSDK, with no callback.
        MobSDK.submitPolicyGrantResult(granted, null);
    }
    /**
     * 人脸 sdk
     * */
    public void initFace(){
        // Called only for its side effect; the returned object is not kept.
        CaAuthSdk.getInstance(1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LogUtils.info(TAG, "状态发生改变");

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.info(TAG, "注意:低内存");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_COMPLETE) {
            LogUtils.info(TAG, "内存不足，并且该进程在后台进程列表最后一个，马上就要被清理");
        } else if (level == TRIM_MEMORY_MODERATE) {
            LogUtils.info(TAG, "内存不足，并且该进程在后台进程列表的中部");
        } else if (level == TRIM_MEMORY_BACKGROUND) {
            LogUtils.info(TAG, "内存不足，并且该进程是后台进程");
        } else if (level == TRIM_MEMORY_UI_HIDDEN) {
            LogUtils.info(TAG, "该进程的UI已经不可见了");
        }

        // Posted on every trim call, whatever the level, including levels not logged above.
        EventBus.getDefault().post(new ModelEvent("停止"));
    }

    public void AppForegroundCallback(){
        // Each call adds one listener. Subscribers can tell the two states apart only by the
        // AppEvent text, so these strings must match what they compare against.
        ForegroundCallbacks.init(this).addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {

                EventBus.getDefault().post(new AppEvent("App进入前台"));
                LogUtils.info("AppForegroundCallback","App进入前台");
            }

            @Override
            public void onBecameBackground() {
                EventBus.getDefault().post(new AppEvent("App退至后台"));
                LogUtils.info("AppForegroundCallback","App退至后台");
            }
        });
    }


    private void initWorkerScheduler() {
        //创建后台线程
        int maximumPoolSize = Runtime.getRuntime().availableProcessors() + 2;

        // Core and maximum are both processor count plus 2, so 8 cores give 10 threads. With the
        // unbounded queue, further tasks wait instead of starting threads or being rejected.
        // Threads come from ProcessPriorityThreadFactory at background priority.
        ExecutorService executorService = new ThreadPoolExecutor(
                maximumPoolSize, //核心线程池的大小（队列无界，线程数不会超过核心数）
                maximumPoolSize, // 最大线程池大小
                20, //空闲时间，超出核心线程数的空闲线程等待20s后被销毁
                TimeUnit.SECONDS, //空闲时间单位
                new LinkedBlockingQueue<Runnable>(),//待执行的任务的runnable队列
                new ProcessPriorityThreadFactory(android.os.Process.THREAD_PRIORITY_BACKGROUND)
        );
        // Wraps the pool as an RxJava Scheduler so streams can run on it.
        workerScheduler = Schedulers.from(executorService);
    }


    /**
     * 后台工作线程的调度器
     *
     * @return {@link Scheduler}
     */
    public static Scheduler workerScheduler() {
        // Returns null if called before onCreate has run initWorkerScheduler.
        return workerScheduler;
    }

    /**
     * 线程调度：在工作线程执行，在主线程接收结果
     */
    public static <T> ObservableTransformer<T, T> workerThreadChange() {
        // Returns a new transformer for use with compose(): the source subscribes on the worker
        // pool, items arrive on the Android main thread, and disposal runs on the worker pool. The
        // worker scheduler must already exist when it is applied.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> tObservable) {
                return tObservable
                        .subscribeOn(workerScheduler())//给上面的代码分配一个工作线程
                        .observeOn(AndroidSchedulers.mainThread())//给下面的代码分配一个主线程
                        .unsubscribeOn(workerScheduler());//释放工作线程资源
            }
        };
    }

    /**
     * 线程调度：在工作线程执行，在主线程接收结果
     */
    public static <T> FlowableTransformer<T, T> workerFThreadChange() {
        // Same three scheduler steps as workerThreadChange, applied to a Flowable.
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> tObservable) {
                return tObservable
                        .subscribeOn(workerScheduler())//给上面的代码分配一个工作线程
                        .observeOn(AndroidSchedulers.mainThread())//给下面的代码分配一个主线程
                        .unsubscribeOn(workerScheduler());//释放工作线程资源
            }
        };
    }
    /**
     * 线程调度：在工作线程执行，在主线程接收结果
     */
    public static <T> SingleTransformer<T, T> workerSThreadChange() {
        // Same three steps for a Single, which delivers its one value or error on the main thread.
        return new SingleTransformer<T, T>(){
            @Override
            public SingleSource<T> apply(Single<T> tObservable) {
                return tObservable
                        .subscribeOn(workerScheduler())//给上面的代码分配一个工作线程
                        .observeOn(AndroidSchedulers.mainThread())//给下面的代码分配一个主线程
                        .unsubscribeOn(workerScheduler());//释放工作线程资源
            }
        };
    }

    /**
     * 线程调度：在IO线程执行，在主线程接收结果
     */
    public static <T> ObservableTransformer<T, T> workerIOThreadChange() {
        // Subscribes on RxJava's shared IO scheduler instead of the worker pool; only disposal
        // still goes to the worker pool.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> tObservable) {
                return tObservable
                        .subscribeOn(Schedulers.io())//给上面的代码分配一个IO线程
                        .observeOn(AndroidSchedulers.mainThread())//给下面的代码分配一个主线程
                        .unsubscribeOn(workerScheduler());//释放工作线程资源
            }
        };
    }

    /**
     * 线程调度：在IO线程执行，在主线程接收结果
     */
    public static <T> FlowableTransformer<T, T> workerFIOThreadChange() {
        // Flowable form of workerIOThreadChange.
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> tObservable) {
                return tObservable
                        .subscribeOn(Schedulers.io())//给上面的代码分配一个IO线程
                        .observeOn(AndroidSchedulers.mainThread())//给下面的代码分配一个主线程
                        .unsubscribeOn(workerScheduler());//释放工作线程资源
            }
        };
    }
    /**
     * 线程调度：在IO线程执行，在主线程接收结果
     */
    public static <T> SingleTransformer<T, T> workerSIOThreadChange() {
        // Single form of workerIOThreadChange.
        return new SingleTransformer<T, T>(){
            @Override
            public SingleSource<T> apply(Single<T> tObservable) {
                return tObservable
                        .subscribeOn(Schedulers.io())//给上面的代码分配一个IO线程
                        .observeOn(AndroidSchedulers.mainThread())//给下面的代码分配一个主线程
                        .unsubscribeOn(workerScheduler());//释放工作线程资源
            }
        };
    }
}
