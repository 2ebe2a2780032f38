// Stand-in for XXPermissions (com.hjq.permissions.XXPermissions): a permission request built as
// with(activity).permission(..).interceptor(..).request(callback). The system dialogs cannot be
// answered under a stand-in, so request() answers at once from the state Android reports now:
// notifications (Permission.NOTIFICATION_SERVICE) through NotificationManagerCompat, every other
// name through ContextCompat.checkSelfPermission.
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.hjq.permissions.permiss.PermissionInterceptor;

import java.util.ArrayList;
import java.util.List;

public class XXPermissions {

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();
    private PermissionInterceptor mInterceptor;

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        mPermissions.add(permission);
        return this;
    }

    /** The interceptor receives the result and hands it on to the callback. */
    public XXPermissions interceptor(PermissionInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    /**
     * Reports the granted names through onGranted (all = true when none is denied) and the denied
     * names through onDenied. Nothing is asked, so no name is known to be denied for good
     * (never = false).
     */
    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (isGranted(permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        PermissionInterceptor interceptor = mInterceptor != null ? mInterceptor : new PermissionInterceptor();
        if (!granted.isEmpty()) {
            interceptor.grantedPermissions(mActivity, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            interceptor.deniedPermissions(mActivity, denied, false, callback);
        }
    }

    private boolean isGranted(String permission) {
        if (Permission.NOTIFICATION_SERVICE.equals(permission)) {
            return NotificationManagerCompat.from(mActivity).areNotificationsEnabled();
        }
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
