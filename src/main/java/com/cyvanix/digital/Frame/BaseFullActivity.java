/*
 * Base for full-screen screens without a title: onCreate hides the title bar, sets the fullscreen
 * window flag, makes the status bar transparent through ImmersionBar, then sets the layout and
 * calls getData before initView. It has no loading dialog, toast or event bus support and offers
 * the same launch helpers as BaseActivity.
 */
package com.cyvanix.digital.Frame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseFullActivity extends AppCompatActivity {
    protected Context context;
    protected BaseFullActivity activity;
    /**
     * Public so subclasses and other code can further adjust the bar after onCreate initializes
     * it.
     */
    public ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;

        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar().init();

        // Window features such as the no-title request must be set before setContentView, which
        // Android enforces with an exception.
        setContentView(getLayoutId());
        // getData runs first so initView can use values read from the Intent.
        getData(getIntent());
        initView();
    }


    protected abstract void initView();

    protected abstract void getData(Intent data);

    protected abstract int getLayoutId();

    public void launch(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void launch(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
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

}
