// Stand-in for the XXPermissions interceptor the app names as
// com.hjq.permissions.permiss.PermissionInterceptor: it sits between a request's result and the
// app's callback. This one hands the result on unchanged.
package com.hjq.permissions.permiss;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public class PermissionInterceptor {

    public void grantedPermissions(Activity activity, List<String> granted, boolean all,
                                   OnPermissionCallback callback) {
        callback.onGranted(granted, all);
    }

    public void deniedPermissions(Activity activity, List<String> denied, boolean never,
                                  OnPermissionCallback callback) {
        callback.onDenied(denied, never);
    }
}
