// Stand-in for jPCT-AE (com.threed.jpct.Logger): the engine's log, written to logcat.
package com.threed.jpct;

import android.util.Log;

public class Logger {

    public static void log(String msg) {
        Log.i("jPCT-AE", msg);
    }
}
