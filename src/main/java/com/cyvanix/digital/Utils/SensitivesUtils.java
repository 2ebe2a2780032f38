package com.cyvanix.digital.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 请求签名
 */
public class SensitivesUtils {
    private static final String APP_ID = "nft02";

    /**
     * MD5 (lower-case hex) of the app id followed by the current time in seconds, the same two
     * values NetReqUtils puts next to the sign.
     */
    public static String getSign() {
        String src = APP_ID + DateUtils.getCurrentTimeSecond();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
