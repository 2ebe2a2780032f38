// Stand-in for XXPermissions (com.hjq.permissions.Permission): the permission names that are not
// Android runtime permissions and so are checked another way.
package com.hjq.permissions;

public final class Permission {

    /** Showing notifications; on or off in the app's notification settings. */
    public static final String NOTIFICATION_SERVICE = "android.permission.NOTIFICATION_SERVICE";

    private Permission() {
    }
}
