/*
 * Shows an advertisement image in a full-width dialog that back presses and outside taps cannot
 * close. setData loads the image with Glide and makes a tap on it open the ad's target through
 * SchemeUtils. A logged-in user's tap also closes the dialog. Otherwise the tapped bean is kept,
 * and a later successful-login event repeats the jump and closes the dialog; that event is
 * received while the dialog is registered, from show until onStop.
 */
package com.cyvanix.digital.View;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvanix.digital.Bean.ADRsp;
import com.cyvanix.digital.Event.LoginEvent;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.SchemeUtils;
import com.cyvanix.digital.Utils.UserUtil;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 广告弹框
 */
public class HomeAdDialog extends Dialog {
    private final CompositeDisposable mDispose;
    private Context activity;
    private ADRsp.DataBean clicBean;

    private ImageView ivClose;
    private ImageView image;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        if (event == null) return;
        if (event.getMsg().equals("登录成功")) {
            LogUtils.info("登录", "-登录成功-->AccountInfoAct|收|消息  HomeAdDialog");
            // clicBean is set only by an image tap, so a login with no earlier tap leaves the
            // dialog open.
            if (clicBean != null) {
                SchemeUtils.jumpPageByScheme(activity, clicBean);
                dismiss();
            }
        }
    }

    public HomeAdDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_ad_layout);
        image = this.findViewById(R.id.image);
        ivClose = this.findViewById(R.id.ivClose);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(p);
        mDispose = new CompositeDisposable();

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(Context mActivity, ADRsp.DataBean dataBean) {
        activity = mActivity;
        // The application context is passed to Glide, and DiskCacheStrategy.ALL caches the
        // downloaded image on disk for later shows.
        Glide.with(mActivity.getApplicationContext())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(dataBean.getImgUrl())
                .into(image);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity = mActivity;
                clicBean = dataBean;
                SchemeUtils.jumpPageByScheme(mActivity, dataBean);
                // When the user is not logged in, the dialog stays open so onMessageEvent can
                // finish the jump after login.
                if (UserUtil.Companion.isLogin()) {
                    dismiss();
                }
            }
        });

    }

    @Override
    public void show() {
        super.show();
        // show may run more than once, and EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The composite is disposed only on the first dismiss; later calls skip it.
        if (mDispose != null && !mDispose.isDisposed()) {
            mDispose.dispose();
        }
    }
}
