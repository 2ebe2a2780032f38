// Stand-in for MobSDK's internal looper holder (com.mob.commons.a.o): a() gives the shared
// instance, c() the Looper that SDK callbacks (location updates) run on.
package com.mob.commons.a;

import android.os.Looper;

public class o {

    private static final o INSTANCE = new o();

    public static o a() {
        return INSTANCE;
    }

    /** The main looper. */
    public Looper c() {
        return Looper.getMainLooper();
    }
}
