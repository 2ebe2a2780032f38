/*
 * First step of account cancellation. It shows a warning with the data-loss part in a second color
 * and keeps the agree button disabled during a 3-second countdown. The button is then enabled, and
 * tapping it opens CancleAccountConfirmActivity and closes this screen. A Timer thread decrements
 * countTime and hands each value to timeHandler as the message's what field, and only the handler
 * touches the views.
 */
package com.cyvanix.digital.ui.acitivity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.DrawableUtils;
import com.cyvanix.digital.Utils.TextToolUtil;
import com.cyvanix.digital.vieww.HeadNavigationView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注销账号
 */
public class CancleAccountPreActivity extends BaseActivity {

    private HeadNavigationView hnvHead;
    private TextView tvLogout;

    /**
     * Seconds left before the button is enabled. It is decremented on the Timer's thread.
     */
    private int countTime = 3;

    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Created while the activity is being constructed, so it handles messages on the main thread,
     * where changing views is allowed.
     */
    private Handler timeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            // Ticks at 1 s, 2 s and 3 s carry 2, 1 and 0. The values 2 and 1 show "(2)" and "(1)"
            // before the label, and 0 stops both timer objects, enables the button and restyles
            // it.
            if (msg.what > 0) {
                tvLogout.setEnabled(false);
                tvLogout.setText("(" + msg.what + ")" + "已阅读并同意");
            } else {
                mTimer.cancel();
                mTimerTask.cancel();
                tvLogout.setEnabled(true);
                tvLogout.setText("已阅读并同意");
                DrawableUtils.Companion.strokeDrawable(tvLogout);
            }
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logout_real;
    }

    @Override
    protected void initView() {
        hnvHead = findViewById(R.id.hnvHead);
        tvLogout = findViewById(R.id.tvLogout);

        hnvHead.setHead("注销账号", () -> {

            finish();

            return null;
        });

        // Stays disabled until the countdown reaches 0.
        tvLogout.setEnabled(false);


        TextToolUtil.getBuilder(this)
                .append("注销后平台上的").setForegroundColor(getResources().getColor(R.color.text_color_979797))
                .append("所有数据将消失且不可找回").setForegroundColor(getResources().getColor(R.color.text_color_FC422D))
                .append("(包括已经持有的数字藏品、已绑定的银行卡、实名认证信息等)，再次进入平台需要重新注册，请谨慎操作！")
                .setForegroundColor(getResources().getColor(R.color.text_color_979797)).into(findViewById(R.id.tvMsg));

        countDown();

        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes after starting the confirm step, so going back from there
                // skips it.
                startActivity(new Intent(CancleAccountPreActivity.this, CancleAccountConfirmActivity.class));
                finish();
            }
        });

        //初始化按钮的背景
        DrawableUtils.Companion.strokeDrawableHalfAlpha(tvLogout);

    }

    @Override
    protected void getData(Intent intent) {

    }

    private void countDown() {
        // The guard keeps a second timer from starting if countDown runs again.
        if (mTimer == null && mTimerTask == null) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                public void run() {
                    countTime--;
                    android.os.Message message = timeHandler.obtainMessage(countTime);
                    timeHandler.sendMessage(message);
                }
            };
            // The first tick comes after 1 s and then once per second, until the handler cancels
            // the timer at 0.
            mTimer.schedule(mTimerTask, 1000, 1000);
        }
    }

}
