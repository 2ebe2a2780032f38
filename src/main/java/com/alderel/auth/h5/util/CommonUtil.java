/*
 * Small Android helpers: a device identifier with a fallback, a runtime request for camera and
 * storage permissions with a check of its result, and toast display. permissionGet starts the
 * request, and hasAllPermissionGranted reads the grant results that come back for it.
 */
package com.alderel.auth.h5.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

public class CommonUtil {

    public static String getDeviceId(Context context) {
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // TextUtils.isEmpty already covers null; when ANDROID_ID is null or empty, Build.SERIAL is
        // returned instead.
        if (androidId == null || TextUtils.isEmpty(androidId)) {
            androidId = Build.SERIAL;
        }
        return androidId;
    }

    /**
     * Returns false only on API 23 and up when all three permissions are already granted. True
     * means a request was started or the version dialog was shown, so the caller cannot go on yet.
     */
    public static boolean permissionGet(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED
                    || activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                    || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                // The answer arrives later in the Activity's onRequestPermissionsResult with
                // request code 1, where hasAllPermissionGranted can check the results.
                ActivityCompat.requestPermissions(activity, permissions, 0x01);
                return true;
            } else {
                return false;
            }
        } else {
            showVersionDialog(activity);
            return true;
        }
    }

    public static boolean hasAllPermissionGranted(int[] grantResults) {
        // An empty array contains no denial, so it yields true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private static void showVersionDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("您的终端系统版本过低，请使用Android6.0及以上版本，谢谢！");
        // The dialog cannot be cancelled, so only the button closes it.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showToast(Context context,String msg,int duration){
        Toast toast = Toast.makeText(context, null, duration);
        toast.setText(msg);
        toast.show();
    }

    public static void showToast(Context context,String msg){
        showToast(context,msg,Toast.LENGTH_SHORT);
    }


}
