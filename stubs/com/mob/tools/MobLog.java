// Stand-in for MobSDK's logger (com.mob.tools.MobLog): writes to android.util.Log under "MobLog".
package com.mob.tools;

import android.util.Log;

public class MobLog {

    private static final String TAG = "MobLog";
    private static final MobLog INSTANCE = new MobLog();

    public static MobLog getInstance() {
        return INSTANCE;
    }

    public void d(Throwable t) {
        Log.d(TAG, Log.getStackTraceString(t));
    }

    public void w(Throwable t) {
        Log.w(TAG, Log.getStackTraceString(t));
    }
}
