/*
 * Same screen skeleton as BaseActivity but built on UnityPlayerActivity: onCreate creates a
 * UIHandleImpl, injects custom background tags, sets the subclass layout, styles the bars unless
 * coverBar says otherwise, reads the Intent, sets up views and optionally registers for EventBus.
 * IUIHandle calls are forwarded to the UIHandleImpl behind null checks, and launch helpers wrap
 * Intent starts.
 */
package com.cyvanix.digital.Frame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvanix.digital.R;
import com.gyf.immersionbar.ImmersionBar;
import com.noober.background.BackgroundLibrary;
import com.unity3d.player.UnityPlayerActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseU3dActivity extends UnityPlayerActivity implements IUIHandle {
    protected Context context;
    protected BaseU3dActivity activity;
    /**
     * Assigned in onCreate; until then the forwarding methods skip their work.
     */
    private UIHandleImpl uiHandleWrapper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // UnityPlayerActivity's own onCreate runs first, before this class sets its own content
        // view.
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        uiHandleWrapper = new UIHandleImpl(this);
        /*注入自定义xml标签*/
        BackgroundLibrary.inject(this);
        // Placed after the background injection so this layout's custom tags are processed.
        setContentView(getLayoutId());
        // Bars are styled after the layout is set; a subclass returning true from coverBar keeps
        // its own bar setup.
        if (!coverBar()) { //设置沉浸式白底
            setBar();
        }
        getData(getIntent());
        initView();
        // Registration comes last, after initView, and is skipped if the object is already
        // registered.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    //设置沉浸式白底
    public void setBar() {
        // Both bars get the page background color.
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .transparentNavigationBar()  //透明导航栏，不写默认黑色(设置此方法，fullScreen()方法自动为true)
                .statusBarColor(R.color.page_bg)
                .statusBarColor(R.color.page_bg)
                .navigationBarColor(R.color.page_bg)
                .statusBarDarkFont(true)   //android 6.0有效 深色主题
                .autoDarkModeEnable(true)
                .fullScreen(false)      //有导航栏的情况下，activity全屏显示，也就是activity最下面被导航栏覆盖，不写默认非全屏
                .fitsSystemWindows(true)    //解决状态栏和布局重叠问题，任选其一，默认为false，当为true时一定要指定statusBarColor(),不然状态栏为透明色
                .init();
    }

    protected boolean coverBar() {
        return false;
    }


    protected abstract void initView();

    protected abstract void getData(Intent data);

    protected abstract int getLayoutId();

    /**
     * Drives both registration in onCreate and unregistration in onDestroy, so it should return a
     * constant.
     */
    protected boolean useEventBus() {
        return false;
    }

    public void launch(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * The bundle's extras are copied into the Intent, so later changes to the bundle do not reach
     * the started activity.
     */
    public void launch(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void launchForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, requestCode);
    }

    public void launchForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Stores the string under the fixed extra name "key".
     */
    public void launch(Class<?> cls, String key) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("key", key);
        startActivity(intent);
    }

    public void launch(Class<?> cls, String name, String key) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(name, key);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No isRegistered check here, so this relies on onCreate having registered.
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 显示加载框
     *
     * @param cancelable 点击外部能否关闭
     */
    public void showLoadingDialog(boolean cancelable) {
        // Delegates with null content.
        showLoadingDialog(cancelable, null);
    }

    /**
     * 显示加载框
     *
     * @param cancelable 点击外部能否关闭
     * @param content    显示的文本内容
     */
    @Override
    public void showLoadingDialog(boolean cancelable, String content) {
        if (uiHandleWrapper != null)
            uiHandleWrapper.showLoadingDialog(cancelable, content);
    }

    @Override
    public void dismissLoadingDialog() {
        if (uiHandleWrapper != null)
            uiHandleWrapper.dismissLoadingDialog();
    }

    /**
     * 显示Toast
     *
     * @param msg the text
     */
    @Override
    public void showToast(final String msg) {
        if (uiHandleWrapper != null)
            uiHandleWrapper.showToast(msg);
    }

    /**
     * activity通用跳转
     *
     * @param cls
     * @param bundle
     * @param requestCode
     */
    @Override
    public void startActivity(Class<?> cls, Bundle bundle, int requestCode) {
        if (uiHandleWrapper != null)
            uiHandleWrapper.startActivity(cls, bundle, requestCode);
    }

    /**
     * Request code 0 is passed to the three-argument form.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(cls, bundle, 0);
    }


}
