// Stand-in for XXPermissions (com.hjq.permissions.OnPermissionCallback): the result of a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** all: every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: the user has denied for good, so only the settings page can grant. */
    void onDenied(List<String> permissions, boolean never);
}
