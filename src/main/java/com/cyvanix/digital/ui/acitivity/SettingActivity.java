/*
 * Main settings screen. It links to the permission and notification screens, opens login or
 * account info depending on login state, copies a support string and confirms with a popup, and
 * drives the recommendation switch. The switch starts from the stored "isRecommend" value. Turning
 * the switch on shows a consent dialog whose buttons write the privacy version and the consent
 * flags; on agreement they also start app-level SDK setup through App. The notification label is
 * recomputed on every resume.
 */
package com.cyvanix.digital.ui.acitivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.cyvanix.digital.App.App;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.DeviceUtil;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.NotificationUtil;
import com.cyvanix.digital.Utils.SpUtils;
import com.cyvanix.digital.Utils.UserUtil;
import com.cyvanix.digital.ui.View.CustomAppDialog2;
import com.cyvanix.digital.vieww.CenterPromptPopup;
import com.cyvanix.digital.vieww.HeadNavigationView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * @desc 设置界面
 */
public class SettingActivity extends BaseActivity {

    private RelativeLayout rlEmail;
    private RelativeLayout rlAccount;

    private HeadNavigationView hnvHead;     //自定标题Head
    private Switch slide_switch_tuisong;    //推荐开关(用户协议)
    private RelativeLayout system_permit;

    private LinearLayout ll_system_notifi_push; //消息推送开启管理

    /**
     * Label on the notification row, written only by showPushStatus.
     */
    private TextView pushStatus;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void getData(Intent intent) {

    }

    @Override
    protected void initView() {
        hnvHead = findViewById(R.id.hnvHead);
        slide_switch_tuisong=findViewById(R.id.slide_switch_tuisong);

        rlEmail = findViewById(R.id.rlEmail);
        rlAccount = findViewById(R.id.rlAccount);
        system_permit=findViewById(R.id.system_permit);
        ll_system_notifi_push=findViewById(R.id.ll_system_notifi_push);
        pushStatus = findViewById(R.id.pushStatus);

        hnvHead.setHead("设置", new Function0<Unit>() {
            @Override
            public Unit invoke() {
                finish();
                return null;
            }
        });

        rlEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text handed to DeviceUtil.copyTxt comes from the customer_service_email
                // string resource, and the confirmation popup opens right after.
                DeviceUtil.copyTxt(App.appContext,SettingActivity.this.getString(R.string.customer_service_email));
                showEmailPopup();
            }
        });

        rlAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read from UserUtil's Kotlin companion at tap time. Logging in or
                // out elsewhere therefore takes effect on the next tap without restarting this
                // screen.
                if (!UserUtil.Companion.isLogin()) {
                    startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(SettingActivity.this, AccountInfoAct.class));
                }
            }
        });

        system_permit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, PermisstionSettingActivity.class));
            }
        });

        ll_system_notifi_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, PushPermisstionActivity.class));
            }
        });

        // Only the exact stored value "open" turns the switch on. An absent key, an empty string
        // or "close" all leave it off. The state is set before the listener below is attached, so
        // restoring it opens no dialog and writes nothing.
        if (!TextUtils.isEmpty(SpUtils.getString(this, "isRecommend", "")) && SpUtils.getString(SettingActivity.this, "isRecommend", "").equals("open")){
            slide_switch_tuisong.setChecked(true);
        }else {
            slide_switch_tuisong.setChecked(false);
        }

        // Turning the switch on stores nothing by itself; the dialog buttons write the result.
        // Turning it off writes "isTuiSong" and "isRecommend" = "close".
        slide_switch_tuisong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    proShowXieyi("服务条款和隐私保护提示");
                } else {
                    SpUtils.putString(SettingActivity.this, "isTuiSong", "close");
                    SpUtils.putString(SettingActivity.this, "isRecommend", "close");
                }
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        showPushStatus();
    }

    /**
     * Uses the activity reference inherited from BaseActivity. When enabled the label shows 已开启 in
     * the BDBDBD colour; when disabled it shows 去授权 in white.
     */
    private void showPushStatus() {
        boolean enabled=NotificationUtil.isNotifyEnabled(activity);
        pushStatus.setText(enabled?"已开启":"去授权");
        changeUI(enabled,pushStatus);
    }

    private void changeUI(boolean granted,TextView textView){
        if(granted){
            textView.setTextColor(getResources().getColor(R.color.text_color_BDBDBD));
        }else{
            textView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Agree is set as the negative button and refuse as the positive one. Both first dismiss the
     * dialog, then store Urls.PRIVACYVER as an int under "PrivacyVersion". If that value is not
     * numeric, Integer.parseInt throws before any of the later flags are written.
     */
    private void proShowXieyi(String title) {
        new CustomAppDialog2.Builder(this)
                .setTitle(title)
                .setNegativeButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Agreeing also marks consent as shown for the current app version, under
                        // the key "showXieyi" plus the version name, so each new version name gets
                        // its own flag.
                        SpUtils.putInt(SettingActivity.this.context, "PrivacyVersion", Integer.parseInt(Urls.PRIVACYVER));
                        SpUtils.putBoolean(SettingActivity.this, "showXieyi" + DeviceUtil.getVersionName(SettingActivity.this.context), true);
                        // SDK setup is wrapped so that an exception is only logged. The consent
                        // flags after it are still written in that case.
                        try {
                            App.getInstance().initFace();
                            App.getInstance().initiMobSDK(true);
                        } catch (Exception e) {
                            LogUtils.info("协议同意", "DeviceID报错:" + e.toString());
                        }
                        SpUtils.putBoolean(SettingActivity.this, "receiverMessage", true);
                        SpUtils.putString(SettingActivity.this,"isRecommend","open");
                        SpUtils.putString(SettingActivity.this, "isTuiSong", "open");
                    }
                })
                .setPositiveButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Unchecking here fires the switch listener, which writes "close" to both
                        // keys. The writes below repeat the same values and also set
                        // "receiverMessage" to false.
                        slide_switch_tuisong.setChecked(false);
                        SpUtils.putInt(SettingActivity.this.context, "PrivacyVersion", Integer.parseInt(Urls.PRIVACYVER));
                        SpUtils.putBoolean(SettingActivity.this, "receiverMessage", false);
                        SpUtils.putString(SettingActivity.this, "isTuiSong", "close");
                        SpUtils.putString(SettingActivity.this,"isRecommend","close");

                    }
                })
                .setuserXieyiClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each of the three link handlers opens CommonH5Activity with a "url"
                        // extra and a "title" extra. None of them dismisses the dialog itself.
                        Bundle bd = new Bundle();
                        bd.putString("url", Urls.getInstance().getBaseUrl() + Urls.PRIVACY);
                        bd.putString("title", "用户协议");
                        launch(CommonH5Activity.class, bd);
                    }
                })
                .setprivateXieyiClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bd = new Bundle();
                        bd.putString("url", Urls.AGREEMENT);
                        bd.putString("title", "隐私协议");
                        launch(CommonH5Activity.class, bd);
                    }
                })
                .setMobXieyiClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bd = new Bundle();
                        bd.putString("url", "https://www.mob.com/about/policy");
                        bd.putString("title", "Mob服务条款");
                        launch(CommonH5Activity.class, bd);
                    }
                })
                .create().show();
    }

    //协议显示相关介绍
    private void proShowXieyi2(String title) {
        // Same dialog as proShowXieyi but with narrower writes. Agreeing skips the SDK setup and
        // "receiverMessage". Refusing writes "close" only to "isTuiSong", apart from what the
        // switch listener writes when the switch is unchecked.
        new CustomAppDialog2.Builder(this)
                .setTitle(title)
                .setNegativeButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SpUtils.putInt(SettingActivity.this.context, "PrivacyVersion", Integer.parseInt(Urls.PRIVACYVER));
                        SpUtils.putBoolean(SettingActivity.this, "showXieyi" + DeviceUtil.getVersionName(SettingActivity.this.context), true);

                        SpUtils.putString(SettingActivity.this, "isRecommend", "open");
                        SpUtils.putString(SettingActivity.this, "isTuiSong", "open");
                    }
                })
                .setPositiveButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        slide_switch_tuisong.setChecked(false);
                        SpUtils.putInt(SettingActivity.this.context, "PrivacyVersion", Integer.parseInt(Urls.PRIVACYVER));
                        SpUtils.putString(SettingActivity.this, "isTuiSong", "close");

                    }
                })
                .setuserXieyiClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bd = new Bundle();
                        bd.putString("url", Urls.getInstance().getBaseUrl() + Urls.PRIVACY);
                        bd.putString("title", "用户协议");
                        launch(CommonH5Activity.class, bd);
                    }
                })
                .setprivateXieyiClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bd = new Bundle();
                        bd.putString("url", Urls.AGREEMENT);
                        bd.putString("title", "隐私协议");
                        launch(CommonH5Activity.class, bd);
                    }
                })
                .setMobXieyiClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bd = new Bundle();
                        bd.putString("url", "https://www.mob.com/about/policy");
                        bd.putString("title", "Mob服务条款");
                        launch(CommonH5Activity.class, bd);
                    }
                })
                .create().show();
    }


    /**
     * 联系客服提示弹窗
     */
    private CenterPromptPopup mEmailPromptPopup;

    private void showEmailPopup() {
        // A new popup is created on every tap and stored in the field, replacing the previous
        // reference. The cancel control is hidden, which leaves one confirm button whose callback
        // returns without doing anything.
        mEmailPromptPopup = new CenterPromptPopup(this);
        mEmailPromptPopup.setCancelVisibility(false)
                .setContent("已复制公众号名称，请关注“星河示例”公众号联系客服", "我知道了", new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                });
        if (!mEmailPromptPopup.isShowing()){
            mEmailPromptPopup.showPopupWindow();
        }

    }
}
