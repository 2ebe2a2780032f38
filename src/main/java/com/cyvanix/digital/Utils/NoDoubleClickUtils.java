/*
 * Throttles rapid repeat taps with four independent static timestamps, one per window of 1000,
 * 300, 500 and 300 milliseconds. Each check stores the current time even when it reports a repeat,
 * so taps that keep coming inside the window keep returning true.
 */
package com.cyvanix.digital.Utils;

public class NoDoubleClickUtils {
    private static final int SPACE_TIME = 1000;
    private static final int SPACE_TIME1 = 300;
    private static final int SPACE_TIME2 = 500;
    private static final int SPACE_TIME_MARQUEE = 300;
    private static long lastClickTime;
    private static long lastClickTime1;
    private static long lastClickTime2;
    private static long lastClickTimeMarquee;

    /**
     * 防止按钮快速点击，双击保护
     */
    public synchronized static boolean isDoubleClick(){
        // The stored time starts at zero, so the first call returns false.
        long currentTime = System.currentTimeMillis();
        boolean doubleClick;
        // Example: taps at t, t+800 and t+1900 give false, true, false, because 800 is within 1000
        // but the gap from the second tap, 1100, is not.
        if(currentTime - lastClickTime <= SPACE_TIME){
            doubleClick = true;
        }else{
            doubleClick = false;
        }
        lastClickTime = currentTime;
        return doubleClick;
    }
    /**
     * Same rule with its own timestamp and a 300 ms window, so it never affects the other checks.
     */
    public synchronized static boolean isDoubleClick1(){
        long currentTime = System.currentTimeMillis();
        boolean doubleClick;
        if(currentTime - lastClickTime1 <= SPACE_TIME1){
            doubleClick = true;
        }else{
            doubleClick = false;
        }
        lastClickTime1 = currentTime;
        return doubleClick;
    }
    /**
     * Same rule with its own timestamp and a 500 ms window.
     */
    public synchronized static boolean isDoubleClick2(){
        long currentTime = System.currentTimeMillis();
        boolean doubleClick;
        if(currentTime - lastClickTime2 <= SPACE_TIME2){
            doubleClick = true;
        }else{
            doubleClick = false;
        }
        lastClickTime2 = currentTime;
        return doubleClick;
    }
    /**
     * Same rule with its own timestamp and a 300 ms window, kept apart from isDoubleClick1 so the
     * two are throttled separately.
     */
    public synchronized static boolean isDoubleClickMarquee(){
        long currentTime = System.currentTimeMillis();
        boolean doubleClick;
        if(currentTime - lastClickTimeMarquee <= SPACE_TIME_MARQUEE){
            doubleClick = true;
        }else{
            doubleClick = false;
        }
        lastClickTimeMarquee = currentTime;
        return doubleClick;
    }

}
