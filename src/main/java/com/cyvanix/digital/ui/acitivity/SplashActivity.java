/*
 * Shows the launch screen and decides whether the user must accept the terms and privacy dialog
 * before MainActivity opens. initView calls checkPrivacyVer. That method compares the remote
 * privacy version in Urls.PRIVACYVER with the version saved in SpUtils. It also checks a
 * "showXieyi" flag kept per app version and the saved "isRecommend" setting. Agreeing stores the
 * flags, starts SDK setup and turns push settings on, while refusing stores the version and turns
 * them off. Every path reaches MainActivity through a one-second Handler delay, after which the
 * splash finishes itself.
 */
package com.cyvanix.digital.ui.acitivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import com.cyvanix.digital.App.App;
import com.cyvanix.digital.App.Constants;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.ACache;
import com.cyvanix.digital.Utils.DeviceUtil;
import com.cyvanix.digital.Utils.GetDeviceIdUtils;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.SpUtils;
import com.cyvanix.digital.ui.View.CustomAppDialog2;

public class SplashActivity extends BaseActivity {


    private boolean isGoAd = false;
    /**
     * Two seconds, the total length given to the CountDownTimer in CountDown.
     */
    private int secondTime = 1000 * 2;

    @Override
    protected void initView() {

        checkPrivacyVer();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void getData(Intent intent) {
        // On first launch (the flag defaults to true when absent), clears the cached default
        // address and then clears the flag, so this runs only once per install.
        if (SpUtils.getBoolean(App.appContext, Constants.SP_FIRST_IN, true)) {
            //保存默认地址的缓存删除
            ACache.get(context).remove("DefAddress");
           // 不再是第一次进入
            SpUtils.putBoolean(App.appContext, Constants.SP_FIRST_IN, false);
        }
    }

    private void CountDown() {
        // Counts down secondTime in 1000 ms ticks, and onFinish opens MainActivity.
        CountDownTimer timer = new CountDownTimer(secondTime, 1000) {
            @Override
            public void onTick(long l) {
                // Splits the remaining milliseconds into days, hours, minutes and seconds, but
                // only seconds reach the log. For example, l = 1500 gives 0 days, hours and
                // minutes and second = 1, logged as 2 because the numeric addition happens before
                // string concatenation.
                long day = l / (24 * 60 * 60 * 1000);
                long hour = (l - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                long minute = (l - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
                long second = (l - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / 1000;
                LogUtils.info("倒计时", second + 1 + "秒后自动跳过");
            }

            @Override
            public void onFinish() {
                LogUtils.info("倒计时", "倒计时结束");
                ToMain();
            }
        };
        timer.start();
    }

    public void ToMain() {
        //正常逻辑 直接进入mainact

        Intent intent = new Intent(this, MainActivity.class);
        // finish removes the splash from the back stack, so Back from MainActivity does not return
        // here.
        startActivity(intent);
        finish();
    }

    /**
     * 验证下隐私协议是否更新，没有更新的话直接进入主页，有更新弹出dialog
     */
    public void checkPrivacyVer() {
        LogUtils.info("闪屏协议", "checkPrivacyVer");
        //如果不存在协议直接走正常逻辑
        LogUtils.info("闪屏协议", "-checkPrivacyVer-" + Urls.PRIVACYVER);
        // A null or empty remote version skips the dialog entirely and goes on to MainActivity.
        if (Urls.PRIVACYVER == null || TextUtils.isEmpty(Urls.PRIVACYVER)) {
            GoNext();
            return;
        }
        // The remote version must be a decimal integer string, because Integer.parseInt throws
        // otherwise. The same parse is repeated in both dialog buttons.
        int privacyver = Integer.parseInt(Urls.PRIVACYVER);
        LogUtils.info("闪屏协议", "网络版本参数:" + privacyver);
        int verCache = SpUtils.getInt(context, "PrivacyVersion");
        LogUtils.info("闪屏协议", "缓存版本参数:" + verCache);

        // The key includes the app's version name, so each new app version shows the dialog until
        // the user agrees. Only the agree button sets this flag, so a refusal brings the dialog
        // back on the next launch.
        if (!SpUtils.getBoolean(this, "showXieyi" + DeviceUtil.getVersionName(this))) {
            proShowXieyi("服务条款和隐私保护提示");
            return;
        } else if (privacyver > verCache) {
            //协议更新 弹出用户必须同意
            proShowXieyi("服务条款和隐私保护更新");
        } else {
            //协议不是初次使用，并且隐私权限不是没设置 判定为不是初次使用的正常逻辑

            String isRecommend = SpUtils.getString(this, "isRecommend", "open");
            // A user who refused earlier has isRecommend saved as "close", so the dialog appears
            // again even when the versions match. A missing value counts as "open".
            if (!isRecommend.equals("open")) {
                proShowXieyi("服务条款和隐私保护提示");

            } else {
                //正常逻辑 直接进入mainact
                GoNext();
            }
        }

    }

    /**
     * 弹出隐私协议提示框
     *
     * @param title 标题
     */
    private void proShowXieyi(String title) {

        // The negative button is labelled agree and the positive button is labelled refuse. Both
        // store the remote version, so the next check only prompts again when that version
        // increases.
        new CustomAppDialog2.Builder(this).setTitle(title).setNegativeButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                SpUtils.putInt(context, "PrivacyVersion", Integer.parseInt(Urls.PRIVACYVER));
                SpUtils.putBoolean(SplashActivity.this, "showXieyi" +
                        DeviceUtil.getVersionName(context), true);
                //同意后初始化SDK
                try {
                    // SDK setup runs only after consent. Any exception is logged and swallowed, so
                    // the user still moves on to MainActivity.
                    App.getInstance().initFace();
                    App.getInstance().initiMobSDK(true);
                    GetDeviceIdUtils.initDeviceNum(context);
                } catch (Exception e) {
                    LogUtils.info("协议同意", "DeviceID报错:" + e.toString());
                }

                //默认开启接收推送信息
                SpUtils.putBoolean(SplashActivity.this, "receiverMessage", true);
                SpUtils.putString(SplashActivity.this, "isRecommend", "open");

                SpUtils.putString(SplashActivity.this, "isTuiSong", "open");
                //正常逻辑 直接进入mainact
                GoNext();

            }
        }).setPositiveButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SpUtils.putInt(context, "PrivacyVersion", Integer.parseInt(Urls.PRIVACYVER));
                //默认不开启接收推送信息
                SpUtils.putBoolean(SplashActivity.this, "receiverMessage", false);

                SpUtils.putString(SplashActivity.this, "isTuiSong", "close");
                SpUtils.putString(SplashActivity.this, "isRecommend", "close");
                GoNextReject();

            }
        }).setuserXieyiClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                // CommonH5Activity reads the "url" and "title" entries. The user agreement is the
                // base URL joined with Urls.PRIVACY, while the privacy page uses Urls.AGREEMENT as
                // given.
                bundle.putString("url", Urls.getInstance().getBaseUrl()+Urls.PRIVACY);
                bundle.putString("title", "用户协议");
                launch(CommonH5Activity.class, bundle);


            }
        }).setprivateXieyiClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Bundle bundle = new Bundle();
                bundle.putString("url", Urls.AGREEMENT);
                bundle.putString("title", "隐私协议");
                launch(CommonH5Activity.class, bundle);
            }
        }).setMobXieyiClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                bundle.putString("url","https://www.mob.com/about/policy");
                bundle.putString("title","Mob服务条款");
                launch(CommonH5Activity.class,bundle);

            }
        }).create().show();
    }

    private void GoNext() {
        ACache.get(context).getAsString("isFirstPermission");

        toMainDelayed();

        // The flag is written right after the move is scheduled, so it is already set when the
        // delayed ToMain runs.
        ACache.get(context).put("isFirstPermission", "true");

    }

    private void GoNextReject() {
        ACache.get(context).getAsString("isFirstPermission");

        // The refuse path ends the same way as the normal path, with the same one-second delay
        // before MainActivity.
        getNoPermission();

        ACache.get(context).put("isFirstPermission", "true");
    }


    private void getNoPermission() {
        toMainDelayed();

    }


    /**
     * 正常逻辑
     */
    public void toMainDelayed() {
        LogUtils.info("启动", "GoNext");

        // A Handler built with no arguments posts to the current thread's Looper, which here is
        // the main thread. ToMain then runs after 1000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                //正常逻辑 直接进入mainact
                ToMain();
            }
        }, 1000);
    }

}
