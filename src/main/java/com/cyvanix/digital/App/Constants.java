/*
 * Holds fixed ids, preference keys and environment codes, plus mutable statics (DEVICEID, VERSION,
 * VERSIONCODE, the device MAC and UUID) that App.initDeviceNum overwrites at startup. Loading the
 * class reads App.getInstance(), so it must not be loaded before App has stored its instance.
 */
package com.cyvanix.digital.App;

public class Constants {


    /**
     * 应用 APP_ID
     */
    public static final String APP_ID = "nft02";
    /**
     * APP_TAG,用于打印log使用
     */
    public static final String APPTAG = "digitalCollection";
    /**
     * 应用内部文件目录
     */
    public static final String APP_FILESDIR = App.getInstance().getFilesDir().getAbsolutePath() + "/";


    /**
     * 正式环境
     */
    public static final int ENVIRONMENT_FORMAL= 0;
    /**
     * 测试环境
     */
    public static final int ENVIRONMENT_TEST = 1;

    /**
     * 首次进入app
     */
    public static final String SP_FIRST_IN = "first_in";

    /**
     * 环境切换
     */
    public static final String SP_ENVIRONMENT_SWITCH = "environment_switch";

    /**
     * 用户信息
     */
    public static final String SP_USER_INFO = "user_info";

    /**
     * 转赠中
     */
    public static final String COLLECTION_STATE_TRANSFERRING = "TRANSFERRING";


    /**
     * Empty until initDeviceNum runs; it stays empty when the preference is missing or "close".
     */
    public static String DEVICEID="";
    public static String VERSION="1.2.6";
    public static String TIME="";
    public static String TOKEN="";
    public static String DEVICE_MAC = "";
    public static String DEVICE_UUID = "";
    public static int VERSIONCODE = 0;


}
