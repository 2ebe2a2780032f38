// Stand-in for the CA / face identity SDK (com.alderel.util.CommonValue): SharedPreferences keys.
// The per-certificate keys are prefixes; the container id is appended to them.
package com.alderel.util;

public class CommonValue {

    public static final String SP_KEY_SIGN_CERT = "sign_cert_";
    public static final String SP_KEY_ENCRYPT_CERT = "encrypt_cert_";
    public static final String SP_KEY_PRIVATE_KEY = "private_key_";
    public static final String SP_KEY_ENCRYPT_KEY = "encrypt_key_";
    public static final String SP_KEY_PIN = "pin_";
    public static final String SP_KEY_USER_INFO = "user_info_";
    public static final String SP_KEY_IS_RELEASE = "is_release";
}
