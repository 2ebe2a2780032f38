// Stand-in for MobSDK's internal permission helper (com.mob.tools.a.c): c.a(context).b().h(name)
// tells whether the app holds a permission.
package com.mob.tools.a;

import android.content.Context;
import android.content.pm.PackageManager;

public class c {

    private final Context context;

    private c(Context context) {
        this.context = context;
    }

    public static c a(Context context) {
        return new c(context);
    }

    public c b() {
        return this;
    }

    /** True when the permission with this name is granted to the app. */
    public boolean h(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
