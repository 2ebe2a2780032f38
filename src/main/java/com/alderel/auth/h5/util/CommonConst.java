/*
 * String keys, action names and fixed lists kept as constants, so callers compare against one
 * shared spelling. Constants prefixed JS_PARAM_ are parameter names, NATIVE_PARAM_ are result
 * fields and ACTION_ are action names. The arrays list item names in a fixed order. Several groups
 * share the same literal, so a string value alone does not tell which group it came from.
 */
package com.alderel.auth.h5.util;

public class CommonConst {

    /**
     * Keys are matched as exact, case-sensitive strings, and some differ from their constant
     * names: JS_PARAM_CERT_DETAIL is "item", JS_PARAM_QR_CODE_INFO is "QRContent" and JS_PARAM_P10
     * is upper-case "P10".
     */
    public static final String JS_PARAM_PARAMS = "params";
    public static final String JS_PARAM_IS_RELEASE = "release";
    public static final String JS_PARAM_ACTION = "action";
    public static final String JS_PARAM_TOKEN = "token";
    public static final String JS_PARAM_OLD_PIN = "oldPin";
    public static final String JS_PARAM_PIN = "pin";
    public static final String JS_PARAM_NEW_PIN = "newPin";
    public static final String JS_PARAM_CONTENT = "content";
    public static final String JS_PARAM_DIGEST = "digest";
    public static final String JS_PARAM_SIGNATURE = "signature";
    public static final String JS_PARAM_MSG_WRAPPER = "msgWrapper";
    public static final String JS_PARAM_NATIVE_STORE_KEY = "nativeStoreKey";
    public static final String JS_PARAM_CERT = "cert";
    public static final String JS_PARAM_ENCRYPT_CERT = "encryptCert";
    public static final String JS_PARAM_COMMON_NAME = "commonName";
    public static final String JS_PARAM_KEY = "key";
    public static final String JS_PARAM_MODE = "mode";
    public static final String JS_PARAM_CERT_CHAIN = "certChain";
    public static final String JS_PARAM_CALLBACK = "callback";
    public static final String JS_PARAM_ALGORITHM_ID = "algorithmId";
    public static final String JS_PARAM_ALGID = "algid";
    public static final String JS_PARAM_CONTAINER_ID = "containerId";
    public static final String JS_PARAM_DEVICE_ID = "deviceId";
    public static final String JS_PARAM_WIDTH = "width";
    public static final String JS_PARAM_HEIGHT = "height";
    public static final String JS_PARAM_CIPHER = "cipher";
    public static final String JS_PARAM_PLAIN = "plain";
    public static final String JS_PARAM_CERT_DETAIL = "item";
    public static final String JS_PARAM_CERT_DETAIL_NO = "itemNo";
    public static final String JS_PARAM_CERT_EXTENSION = "extension";
    public static final String JS_PARAM_CERT_EXTENSION_OID = "oid";
    public static final String JS_PARAM_P10 = "P10";
    public static final String JS_PARAM_CERT_LIST = "certList";
    public static final String JS_PARAM_SIGN_CERT = "signCert";
    public static final String JS_PARAM_PRIVATE_KEY = "privateKey";
    /**
     * JS_PARAM_NAME, JS_PARAM_ID_NUMBER and JS_PARAM_PHONE hold the same strings as the
     * USER_INFO_ITEM_ constants below and as the extra keys CaAuthUi puts on its Intent.
     */
    public static final String JS_PARAM_NAME = "name";
    public static final String JS_PARAM_ID_NUMBER = "idNumber";
    public static final String JS_PARAM_PHONE = "phone";
    public static final String JS_PARAM_ENCRYPT_KEY = "encryptKey";
    public static final String JS_PARAM_OPERATION = "operation";
    public static final String JS_PARAM_VERSION = "version";
    public static final String JS_PARAM_ALGORITHM_TYPE = "algorithmType";
    public static final String JS_PARAM_VALUE = "value";
    public static final String JS_PARAM_MESSAGE = "message";
    public static final String JS_PARAM_CALLBACK_ID = "callbackId";
    public static final String JS_PARAM_USER_INFO="userInfo";
    public static final String JS_PARAM_FACE_ID_TOKEN="faceIdToken";
    public static final String JS_PARAM_AUTH_TYPE="authType";
    public static final String JS_PARAM_QR_CODE_INFO="QRContent";
    public static final String JS_PARAM_TRANSACTION_ID="transactionId";
    /**
     * These four items make up USER_INFO_LIST; "extra" has no JS_PARAM_ twin.
     */
    public static final String USER_INFO_ITEM_NAME="name";
    public static final String USER_INFO_ITEM_ID_NUMBER="idNumber";
    public static final String USER_INFO_ITEM_PHONE="phone";
    public static final String USER_INFO_ITEM_EXTRA="extra";

    /**
     * Same literal "release" as JS_PARAM_IS_RELEASE, so both constants read and write the same
     * key.
     */
    public static final String NATIVE_PARAM_IS_RELEASE = "release";
    public static final String NATIVE_PARAM_CODE = "code";
    public static final String NATIVE_PARAM_MSG = "msg";
    public static final String NATIVE_PARAM_DATA = "data";
    public static final String NATIVE_PARAM_STATE = "state";
    public static final String NATIVE_PARAM_AUTH_CODE = "authCode";

    /**
     * ACTION_VERSION shares "version" with JS_PARAM_VERSION and with an entry of DEVICE_INFO_LIST.
     * The data actions map to "saveData" and "readData", and ACTION_GET_CERT_DETAIL maps to
     * "certItem", not to their constant names.
     */
    public static final String ACTION_VERSION = "version";
    public static final String ACTION_SAVE_CERT = "saveCert";
    public static final String ACTION_DELETE_CERT = "deleteCert";
    public static final String ACTION_READ_CERT = "readCert";
    public static final String ACTION_SIGN = "sign";
    public static final String ACTION_VERIFY_SIGNATURE = "verifySignature";
    public static final String ACTION_VERIFY_PIN = "verifyPin";
    public static final String ACTION_CHANGE_PIN = "changePin";
    public static final String ACTION_GET_CERT_DETAIL = "certItem";
    public static final String ACTION_GET_CERT_EXTENSION = "certExtension";
    public static final String ACTION_READ_ALL_CERTS = "readAllCerts";
    public static final String ACTION_DEVICE_INFO = "deviceInfo";
    public static final String ACTION_SET_DATA = "saveData";
    public static final String ACTION_GET_DATA = "readData";
    public static final String ACTION_ENCODE_ENVELOPER = "encodeEnveloper";
    public static final String ACTION_DECODE_ENVELOPER = "decodeEnveloper";
    public static final String ACTION_GET_CONFIG = "getConfig";
    public static final String ACTION_BACK = "back";
    public static final String ACTION_GET_P10 = "generateP10";

    /**
     * Authentication actions; unlike AUTH_TYPE_LIST, these are plain literals that are not taken
     * from AuthType.
     */
    public static final String ACTION_FACE_AUTH="faceAuth";
    public static final String ACTION_ALIPAY_AUTH="aliPayAuth";
    public static final String ACTION_LOCAL_MOBILE_AUTH="localMobileAuth";
    public static final String ACTION_SET_ENV_CONFIGURATION ="setEnvConfiguration";
    public static final String ACTION_GET_USER_INFO="getUserInfo";
    public static final String ACTION_AUTH_COMPLETION="authCompletion";

    /**
     * Seven device item names in a fixed order, starting with "deviceId"; code that walks this
     * list gets them in this order.
     */
    public static final String[] DEVICE_INFO_LIST = {"deviceId", "version", "appName", "os", "osVersion", "model", "brand"};
    public static final String[] USER_INFO_LIST={USER_INFO_ITEM_NAME,USER_INFO_ITEM_ID_NUMBER,USER_INFO_ITEM_PHONE,USER_INFO_ITEM_EXTRA};
    /**
     * Built from AuthType values when CommonConst is first initialised, so loading this class also
     * initialises AuthType. Unlike the other entries it is not a compile-time constant. Its order
     * is AUTH_TYPE_BANK, AUTH_TYPE_MOBILE, AUTH_TYPE_ALIPAY.
     */
    public static final String[] AUTH_TYPE_LIST={AuthType.AUTH_TYPE_BANK.getValue(),AuthType.AUTH_TYPE_MOBILE.getValue(),AuthType.AUTH_TYPE_ALIPAY.getValue()};
    public static final String APP_NAME = "个人多源SDK";
    /**
     * A fixed lower-case value; nothing here reads the platform at run time.
     */
    public static final String OPERATING_SYSTEM = "android";


}
