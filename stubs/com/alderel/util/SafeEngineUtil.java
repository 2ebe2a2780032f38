// Stand-in for the CA / face identity SDK's certificate engine (com.alderel.util.SafeEngineUtil).
// No certificate engine is present here: every operation fails with ENGINE_UNAVAILABLE, either as
// a {code, message} result or as a ScskResultException.
package com.alderel.util;

import android.content.Context;

import com.alderel.scsk.ScskResultException;

public class SafeEngineUtil {

    /** Error code of every operation of this stand-in. */
    public static final int ENGINE_UNAVAILABLE = -1;

    private static final String MSG_ENGINE_UNAVAILABLE = "证书引擎不可用";

    /** {code, cipher}; code "0" is success. */
    public static String[] encodeEnveloper(Context context, String encryptCert, String plain) {
        return failure();
    }

    /** {code, plain}; code "0" is success. */
    public static String[] decodeEnveloper(Context context, String cipher, String containerId, String pin) {
        return failure();
    }

    /** {code, signature}; code "0" is success. */
    public static String[] signRawData(Context context, String content, String pin, String containerId,
                                       String algorithmType, boolean msgWrapper) {
        return failure();
    }

    /** {code, message}; code "0" means the signature is valid. */
    public static String[] verifySign(String signCert, String content, String sign, String algorithmId,
                                      String type) {
        return failure();
    }

    /** One basic item of a certificate. */
    public static String getCertDetail(String cert, String itemNo) throws ScskResultException {
        throw unavailable();
    }

    /** One extension of a certificate. */
    public static String getCertExtension(String cert, String oid) throws ScskResultException {
        throw unavailable();
    }

    /** {containerId, P10 request}; an empty container id means failure, with the message second. */
    public static String[] generateP10(Context context, String pin, String commonName, String algorithmType)
            throws ScskResultException {
        throw unavailable();
    }

    public static boolean verifyPin(Context context, String privateKey, String pin) throws ScskResultException {
        throw unavailable();
    }

    /** The private key under the new pin; empty means failure. */
    public static String changePin(Context context, String privateKey, String oldPin, String newPin)
            throws ScskResultException {
        throw unavailable();
    }

    private static String[] failure() {
        return new String[]{String.valueOf(ENGINE_UNAVAILABLE), MSG_ENGINE_UNAVAILABLE};
    }

    private static ScskResultException unavailable() {
        return new ScskResultException(ENGINE_UNAVAILABLE, MSG_ENGINE_UNAVAILABLE);
    }
}
