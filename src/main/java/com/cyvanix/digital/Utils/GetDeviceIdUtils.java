/*
 * Fills the shared static fields of Constants with a device identifier and the app version.
 * initDeviceNum prefers the MAC address from DeviceUtil and falls back to the UUID built by
 * getDeviceUDID. Those Constants fields hold these values only after it has run.
 */
package com.cyvanix.digital.Utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cyvanix.digital.App.Constants;

import java.util.UUID;

public class GetDeviceIdUtils {

    public static void initDeviceNum(Context context) {
        LogUtils.info("开关","||getDeviceNum");
        String isOpen = "open";
        LogUtils.info("开关1110", isOpen);
        if (TextUtils.isEmpty(isOpen)) {
            Constants.DEVICEID = "";
            LogUtils.info("开关","||kong");
            LogUtils.info("开关", Constants.DEVICEID);
        } else {
            LogUtils.info("开关","you");
            //获取设备ID
            LogUtils.info("开关","||open");
            Constants.DEVICE_MAC = DeviceUtil.getDeviceMac();
            Constants.DEVICE_UUID = getDeviceUDID(context);
            // Colons are removed from whichever value is chosen, e.g. "AA:BB:CC:DD:EE:FF" becomes
            // "AABBCCDDEEFF"; a UUID fallback has only hyphens and passes through unchanged.
            Constants.DEVICEID = (!TextUtils.isEmpty(Constants.DEVICE_MAC) ? Constants.DEVICE_MAC : Constants.DEVICE_UUID).replace(":", "");
            LogUtils.info("开关1111", Constants.DEVICEID);
        }
        LogUtils.info("开关1113", Constants.DEVICEID);
        // A version name of "1.2.0" is stored as "V1.2.0".
        Constants.VERSION = "V" + DeviceUtil.getVersionName(context);
        Constants.VERSIONCODE = DeviceUtil.getVersionCode(context);
        LogUtils.info("开关1114", Constants.DEVICEID);
    }


    public static String getDeviceUDID(Context context) {
        String device_uuid = "";
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            if(!"9774d56d682e549c".equals(android_id))  {
                // Name-based UUID, so the same ANDROID_ID yields the same string on every call; a
                // null ANDROID_ID throws here, and the method then returns an empty string.
                device_uuid = UUID.nameUUIDFromBytes(android_id.getBytes("utf8")).toString();
            } else {
                String device_id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                device_uuid = !TextUtils.isEmpty(device_id) ? UUID.nameUUIDFromBytes(device_id.getBytes("utf8")).toString() : UUID.randomUUID().toString();
            }
        } catch (Exception e) {

        }
        return device_uuid;
    }
}
