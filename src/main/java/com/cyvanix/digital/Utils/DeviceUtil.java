/*
 * Reads device identity and this app's manifest version, and copies text to the clipboard. The
 * version name and code both go through getPackageInfo, which turns a failed lookup into null so
 * each caller can return its own fallback. The MAC lookup likewise returns an empty string rather
 * than throwing.
 */
package com.cyvanix.digital.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备与应用信息
 */
public class DeviceUtil {

    /**
     * wlan0 的 MAC 地址，形如 "AA:BB:CC:DD:EE:FF"；取不到时返回 ""
     */
    public static String getDeviceMac() {
        try {
            // Looks for the interface named wlan0; returns "" when there is none, and also when
            // listing the interfaces throws.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    // Finding wlan0 without a hardware address ends the search with "".
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02X gives two upper-case hex digits per byte, and a negative byte such as
                    // -1 prints as FF.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设备唯一标识，同 GetDeviceIdUtils.getDeviceUDID
     */
    public static String getDeviceUDID(Context context) {
        return GetDeviceIdUtils.getDeviceUDID(context);
    }

    /**
     * 版本名(manifest versionName)，取不到时返回 ""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * 版本号(manifest versionCode)，取不到时返回 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks only for the basic package fields, which include the version name and
            // code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Null tells both version callers to use their fallback value.
            return null;
        }
    }

    /**
     * 复制文字到剪贴板
     */
    public static void copyTxt(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever is on the clipboard; "text" is only the clip's label, not its content.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
