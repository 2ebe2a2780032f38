/*
 * Shows Android toasts through the application context held by App and suppresses a repeat of the
 * same text within one second. Each show method except the custom-time one first passes its text
 * through canToast. canToast keeps the last show time for each text in a shared static map. The
 * centered variants also skip empty text.
 */
package com.cyvanix.digital.Utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.cyvanix.digital.App.App;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Toast工具
 */
public class ToastUtil {

    // 默认间隔时间
    private static long sDefIntervalTime = 1000;

    // 间隔显示文本与时间的map
    private static HashMap<String, Long> timeMap = new HashMap<>();

    /**
     * 指定的文本间隔1000毫秒以上才显示, 防止重复显示 不是完全杜绝
     *
     * @param s text文本
     * @return 是否能显示
     */
    private static boolean canToast(String s) {
        long currentTimemillis = System.currentTimeMillis();
        // Text never shown before passes; otherwise at least 1000 ms must have passed, e.g. shown
        // at 5000 ms, blocked at 5600, allowed again at 6000.
        if (!timeMap.containsKey(s) || currentTimemillis - timeMap.get(s) >= sDefIntervalTime) {
            // The time is stored only when the toast is allowed, so blocked calls do not extend
            // the wait.
            timeMap.put(s, currentTimemillis);
            return true;
        }
        return false;
    }

    public static void showShortToast(String content) {
        if (!canToast(content)) {
            return;
        }
        Toast.makeText(App.appContext, content, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String content) {
        if (!canToast(content)) {
            return;
        }
        Toast.makeText(App.appContext, content, Toast.LENGTH_LONG).show();
    }

    public static void showCenterShortToast(int content) {
        // Zero is treated as no resource id, so no string is looked up and nothing is shown.
        if (content == 0) {
            return;
        }
        showCenterShortToast(App.appContext.getString(content));
    }

    public static void showCenterShortToast(String content) {
        if (!TextUtils.isEmpty(content) && canToast(content)) {
            Toast toast = Toast.makeText(App.appContext,
                    content, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showCenterLongToast(String content) {
        if (!TextUtils.isEmpty(content) && canToast(content)) {
            Toast toast = Toast.makeText(App.appContext,
                    content, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 自定义显示
     *
     * @param content  显示的字符串
     * @param customTime 自定义显示时间
     */
    public static void showCustomTimeShortToast(String content,int customTime){
        // This method skips canToast, so repeated calls are not throttled; customTime is the delay
        // in milliseconds before both timers stop.
        Toast toast=Toast.makeText(App.appContext, content,Toast.LENGTH_LONG);

        //每隔3.5s显示一次
        final Timer timer= new Timer();
        timer.schedule(new TimerTask(){
            public void run() {
                toast.show();
            }
        },0,3500);

        //到达自定义时间后取消toast和timer
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Canceling the repeating timer ends the show loop; toast.cancel hides the toast
                // that is still on screen.
                toast.cancel();
                timer.cancel();
            }
        }, customTime);
    }



}
