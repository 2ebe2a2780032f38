/*
 * Shows the account and security page. Each run of initView reads the stored user once to set the
 * avatar, nickname, verification row and bank-card row, then attaches click handlers that re-read
 * the user when tapped, so navigation follows the state at tap time. EventBus events keep the page
 * current: login and logout messages refresh the phone number, the deregistration message closes
 * the page, and a user-info update reruns initView. Logging out goes through a lazily built
 * confirmation popup, a network call, then local logout, a broadcast LoginEvent and finish. A
 * dropdown from the more icon dims the window and leads to account deregistration.
 */
package com.cyvanix.digital.ui.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.LoginRsp;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Event.LoginEvent;
import com.cyvanix.digital.Event.UpdateUserInfoEvent;
import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.SpUtils;
import com.cyvanix.digital.Utils.ToastUtil;
import com.cyvanix.digital.Utils.UserUtil;
import com.cyvanix.digital.vieww.CenterPromptPopup;
import com.cyvanix.digital.vieww.HeadNavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountInfoAct extends BaseActivity {

    private TextView mob_number;
    private TextView nickName;
    private TextView tvLogout;
    private ImageView ivMore;
    private View authDot;
    private View cardDot;
    private RelativeLayout bankCard;
    private RelativeLayout rlRealName;
    private RelativeLayout address;

    private HeadNavigationView hnv;

    private CenterPromptPopup mRealNamePopup;
    private CenterPromptPopup mCenterPromptPopup;
    private CircleImageView ivAvatar;
    private TextView authStatus;
    private TextView bankCardStatus;
    private LoginRsp loginRsp;

    /**
     * Runs on the main thread because it touches views; matching is on the exact message text, and
     * any other text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {
        if (loginEvent != null) {
            if (loginEvent.getMsg().equals("登录成功")) {
                LogUtils.info("登录", "-登录成功-->AccountInfoAct|收|消息");
                showMobile();
            } else if (loginEvent.getMsg().equals("登出成功")) {
                LogUtils.info("登录", "-登出成功-->AccountInfoAct|收|消息");
                showMobile();
            } else if (loginEvent.getMsg().equals("注销")) {
                LogUtils.info("登录", "-注销-->AccountInfoAct|收|消息");
                finish();
            }
        }
    }

    /**
     * Reruns all of initView, which rebinds views and listeners; setOnClickListener replaces the
     * earlier handlers, so they do not pile up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateUserInfoEvent updateUserInfoEvent) {
        if (updateUserInfoEvent != null) {
            initView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_info;
    }

    /**
     * All shown data comes from the stored user, so the launching intent is not read.
     */
    @Override
    protected void getData(Intent getIntent) {
    }

    @Override
    protected void initView() {
        ivAvatar = findViewById(R.id.ivAvatar);
        bankCard = findViewById(R.id.bankCard);
        address = findViewById(R.id.address);
        rlRealName = findViewById(R.id.rlRealName);
        mob_number = findViewById(R.id.mob_number);
        nickName = findViewById(R.id.nick_status);
        tvLogout = findViewById(R.id.tvLogout);
        ivMore = findViewById(R.id.ivMore);
        hnv = findViewById(R.id.hnv);
        authStatus = findViewById(R.id.auth_status);
        bankCardStatus = findViewById(R.id.bankCard_status);
        authDot = findViewById(R.id.authDot);
        cardDot = findViewById(R.id.cardDot);
        // With no stored user (logged out) the rows show the unverified, unbound defaults, as showMobile clears the phone.
        LoginRsp userInfo = UserUtil.Companion.getUserInfo();
        if (userInfo != null && userInfo.isRealAuth()) {
            authStatus.setText("已实名");
            //绿
            authDot.setBackground(getResources().getDrawable(R.drawable.circle_00ffa9));

        } else {
            authStatus.setText("未实名");
            authStatus.setTextColor(getResources().getColor(R.color.white));

            authDot.setBackground(getResources().getDrawable(R.drawable.circle_fc422d));

        }
        // A bound card clears the status text and hides cardDot; an unbound card shows the unbound
        // label and makes the dot visible again, which matters when initView reruns after an
        // update.
        if (userInfo != null && userInfo.isBindCard()) {
            //已绑卡
            bankCardStatus.setText("");
            cardDot.setVisibility(View.GONE);

        } else {
            //未绑卡
            bankCardStatus.setText("未绑定");
            cardDot.setVisibility(View.VISIBLE);
            cardDot.setBackground(getResources().getDrawable(R.drawable.circle_fc422d));

        }

        // A missing nickname leaves the field unchanged, keeping whatever the layout or an earlier
        // run set.
        if (userInfo != null && userInfo.getNickName() != null) {
            nickName.setText(UserUtil.Companion.getUserInfo().getNickName());
        }
        // Glide falls back to icon_user if loading fails; without a URL the default icon is set as
        // the view's background rather than its image.
        if (userInfo != null && userInfo.getHeadImgUrl() != null) {

            Glide.with(AccountInfoAct.this)
                    .load(UserUtil.Companion.getUserInfo().getHeadImgUrl())
                    .error(R.drawable.icon_user)
                    .into(ivAvatar);
        } else {
            ivAvatar.setBackground(getResources().getDrawable(R.drawable.icon_user));
        }
        // The header's back action just closes the page; the lambda must return a value, so it
        // returns null.
        hnv.setHead("账号与安全", () -> {
                    finish();
                    return null;
                }
        );
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login here is judged by the stored token string, not by the user object: an
                // empty or missing token opens the login screen, otherwise the logout confirmation
                // appears.
                if (TextUtils.isEmpty(SpUtils.getString(context, "token", ""))) {
                    //未登录
                    startActivity(new Intent(AccountInfoAct.this, LoginActivity.class));
                } else {
                    showExitPopup();
                }
            }
        });
        ivMore.setOnClickListener(view -> {
            initPopWindow(ivMore);
        });
        // Verified users go to the verification details screen and others to the verification
        // flow; the check runs at tap time, not when initView ran.
        rlRealName.setOnClickListener(view -> {
            //已认证
            if (UserUtil.Companion.getUserInfo() != null && UserUtil.Companion.getUserInfo().isRealAuth()) {
                Intent intent = new Intent(AccountInfoAct.this, AuthMsgActivity.class);
                startActivity(intent);
            } else {
                startActivity(new Intent(AccountInfoAct.this, RealAuthActivity.class));
            }
        });
        address.setOnClickListener(view -> {
            startActivity(new Intent(AccountInfoAct.this, AddressManageAct.class));
        });
        // Card handling needs verification first: verified and bound opens the card list, verified
        // and unbound opens the editor with type 2, and unverified shows the verification prompt.
        bankCard.setOnClickListener(view -> {
            //实名认证后  判断是否绑定银行卡
            if (UserUtil.Companion.getUserInfo() != null && UserUtil.Companion.getUserInfo().isRealAuth()) {
                //已绑定银行卡
                if (UserUtil.Companion.getUserInfo().isBindCard()) {
                    startActivity(new Intent(AccountInfoAct.this, BankCardListActivity.class));

                } else {
                    //未绑定银行卡跳转添加银行卡页面
                    Intent intent = new Intent(AccountInfoAct.this, AddressAndCardEditorAct.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);

                }

            } else {
                showRealNamePopup();
            }

        });
        showMobile();

    }


    //提示实名认证
    private void showRealNamePopup() {
        // Built once and reused; the lambda given to setContentMult dismisses the popup, while the
        // cancel listener starts the verification screen.
        if (mRealNamePopup == null) {
            mRealNamePopup = new CenterPromptPopup(this);
            mRealNamePopup.setContentMult("实名认证后即可绑定银行卡", "取消", "去认证", () -> {
                mRealNamePopup.dismiss();
                return null;
            });
            mRealNamePopup.setOnCancelListener(new CenterPromptPopup.CancelClickListener() {
                @Override
                public void onCancel() {
                    startActivity(new Intent(AccountInfoAct.this, RealAuthActivity.class));
                }
            });
        }
        // The isShowing check keeps a repeated tap from showing the same popup twice.
        if (!mRealNamePopup.isShowing()) {
            mRealNamePopup.showPopupWindow();
        }
    }

    /**
     * Called from initView and on login or logout events; a null user clears the number rather
     * than leaving a stale one shown.
     */
    private void showMobile() {
        LoginRsp userInfo = UserUtil.Companion.getUserInfo();
        if (userInfo != null) {
            mob_number.setText(userInfo.getMobile());
        } else {
            mob_number.setText("");
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public static void setScreenAlpha(Activity activity, float bgAlpha) {
        // Alpha applies to the whole activity window, not just the popup.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // The comparison is exact: 1f, as passed on dismiss, clears FLAG_DIM_BEHIND, while 0.5f
        // adds it and makes the window half transparent.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Changes to lp take effect only once the attributes are set back on the window.
        activity.getWindow().setAttributes(lp);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    //注销账户弹框
    private void initPopWindow(View view) {

        //首先找到这个弹框的根布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_logout_layout, null, false);
        //跳转按钮绑定
        TextView logout = contentView.findViewById(R.id.logout);

        //创建一个popupwindow，参数意义：1、contentview 2、宽度 3、高度
        final PopupWindow popWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //状态相关
        popWindow.setTouchable(true);
        // The interceptor returns false, so touches are not consumed here and reach the popup's
        // normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //背景设置成半透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置能够响应返回键
        popWindow.setBackgroundDrawable(new ColorDrawable(0));

        //设置出现位置
        popWindow.showAsDropDown(view, 0, 0);
        // Fades the activity window to half alpha while the popup is open; FLAG_DIM_BEHIND was
        // already added above, and onDismiss undoes both.
        setScreenAlpha(this, 0.5f);

        logout.setOnClickListener(v -> {
            startActivity(new Intent(AccountInfoAct.this, CancleAccountPreActivity.class));
            // Dismissing triggers onDismiss, which restores full alpha and clears the dim.
            popWindow.dismiss();

        });
        // Runs on every dismissal, whether from the logout item or from the popup closing any
        // other way, so the window returns to alpha 1.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setScreenAlpha(AccountInfoAct.this, 1f);

            }
        });
    }

    private void logOut() {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        // Sends an empty parameter map; only the success callback is handled here, and any status
        // it reports leads to the local logout.
        NetReqUtils.getInstance().ReqPostAsyn(Urls.logout, stringObjectHashMap, false, "用户登出", new NetRespCallBack<String>() {
            @Override
            public void onSuccess(int status, String rspObj) {
                onLoggedOut();
            }
        });
    }

    private void onLoggedOut() {
        //清除登录状态
        UserUtil.Companion.userLogout();
        ToastUtil.showCenterShortToast("退出登录");
        // Posted after the local logout, so subscribers run once the stored login state has been
        // cleared; finish follows, so this page closes either way.
        EventBus.getDefault().post(new LoginEvent("登出成功"));

        finish();
    }

    /**
     * 退出登录确认弹框
     */
    private void showExitPopup() {
        // Lazily built and reused like the verification prompt; here the cancel listener is what
        // triggers logOut, while the setContentMult lambda only dismisses.
        if (mCenterPromptPopup == null) {
            mCenterPromptPopup = new CenterPromptPopup(this);
            mCenterPromptPopup.setContentMult("是否退出登陆？", "取消", "确定", () -> {
                mCenterPromptPopup.dismiss();
                return null;
            });
            mCenterPromptPopup.setOnCancelListener(new CenterPromptPopup.CancelClickListener() {
                @Override
                public void onCancel() {
                    logOut();
                }
            });
        }
        if (!mCenterPromptPopup.isShowing()) {
            mCenterPromptPopup.showPopupWindow();
        }
    }

}
