/*
 * Central table of server addresses: two host roots, full page URLs built from the production
 * root, and many relative endpoint paths that start with a slash and carry no host. All of them
 * are public, non-final statics read straight off the class. The one instance method, getBaseUrl,
 * picks a host from a stored environment switch, and getInstance hands out a single lazily created
 * object to call it on, so a full address comes from joining that host with one of the relative
 * paths.
 */
package com.cyvanix.digital.App;

import com.cyvanix.digital.Utils.SpUtils;

public class Urls {
    /**
     * Created on the first getInstance call and then reused; the fields below are static and need
     * no instance.
     */
    private static Urls mInstance;

    /** 测试域名 */
    public static String TEST_HOST = "http://test.nft.example";
    /** 正式域名 */
    public static String FORMAL_HOST = "https://nft.example";

    /**协议和隐私的url*/
    public static String AGREEMENT = FORMAL_HOST + "/web/hswcagreement.html";
    /**
     * Unlike AGREEMENT this holds only a path, with no host in front.
     */
    public static String PRIVACY = "/web/meta_privacy.html";
    /**
     * These URLs, like AGREEMENT, are concatenated once when the class initializes, so they stay
     * on FORMAL_HOST even when the environment switch selects the test host, and later assignments
     * to FORMAL_HOST do not change them.
     */
    public static String EASTPLUSINFOMATIONLIST = FORMAL_HOST + "/web/hswcinformationlist.html";
    public static String EASTPLUSSDKLIST = FORMAL_HOST + "/web/hswcsdklist.html";
    public static String EASTPLUSPERMISSTIONLIST = FORMAL_HOST + "/web/hswcpermissionlist.html";
    public static String EASTPLUSSHARELIST = FORMAL_HOST + "/web/hswcsharelist.html";
    /**
     * Ends in "collectId=" so a collection id is appended directly; like the endpoint paths below,
     * it has no host.
     */
    public static String blockchainInformation = "/h5/#/certificate?collectId=";


    public static String PRIVACYVER = "1";
    //版本更新
    public static String UPDATEURL = "/update/updateAndroid.json";

    /**配置文件*/
    public static String config = "https://meta.nft.example/store/public/config_domain.json";



    /**
     * Hash-routed page addresses under /h5/#/, fixed to the production host at class
     * initialization.
     */
    public static String BAOFU_VERI_URL = FORMAL_HOST + "/h5/#/baofu/veri";
    public static String BAOFU_PAY_URL = FORMAL_HOST + "/h5/#/baofu/pay";
    public static String QUICK_TOKEN = FORMAL_HOST + "/store/second/platform/quick/login";

    /**
     * The same path is also stored as OPEN_ERJIPACKET.
     */
    public static String PAY_JSON = "/store/iSystem/dict";


    /* 登录状态验证 */
    public static String checkState = "/api/nft/user/checkState";
    /* 获取短信验证码 */
    public static String getCode = "/api/nft/user/getCodeNew";
    /* 登录 */
    public static String getLogin = "/api/nft/user/login";
    /* 登出 */
    public static String logout = "/api/nft/user/logout";
    /*退出登录*/
        public static String logoutUser = "/api/nft/user/logoutUser";
    /* 用户实名认证 */
    public static String USER_AUTH = "/api/nft/user/userAuth";
    /*人脸识别认证*/
    public static String LOGINFACEAUTH = "/api/nft/user/realAuth";
    /*拉取图形验证码*/
    public static String getCaptcha = "/api/nft/user/getCaptcha";

    /*实名认证页获取实名信息*/
    public static String USER_AUTH_INFO = "/api/nft/user/queryUserRealInfo";

    /**
     * 用户上传头像接口
     */
    public static String SERVER_UPLOAD_AVATAR = "/api/nft/user/changeHeadImage";

    /*地址相关  start*/
    /*收货地址列表接口*/
    public static String addressList = "/api/nft/user/addressList";
    /*设置默认收货地址接口*/
    public static String defaultAddress = "/api/nft/user/defaultAddress";
    /*删除收货地址接口*/
    public static String deleteAddress = "/api/nft/user/deleteAddress";
    /*修改收货地址接口*/
    public static String editAddress = "/api/nft/user/editAddress";
    /*添加收货地址接口*/
    public static String addAddress = "/api/nft/user/addAddress";
    /*地址相关  end*/

    /*首页广告*/
    public static String BANNER_ADS = "/store/sVertise/list";
    /*可购商品*/
    public static String PRODUCT_LIST = "/store/iProduct/sellings";
    /*即将开售*/
    public static String WillSellings_LIST = "/store/iProduct/willSellings";
    /*所有商品*/
    public static String iProductSells = "/store/iProduct/sells";
    /*我的藏品馆*/
    public static String MyHall_LIST = "/store/iHall/myHalls";
    /*馆列表*/
    public static String Hall_LIST = "/store/iHall/list";
    /*创建藏品馆*/
    public static String ADD_Hall = "/store/iHall/addHall";
    /**
     * From here on every value is a host-relative path under /api/nft or /store.
     */
    public static String SHARE_QRcode = "/api/nft/user/share";
    public static String SERVER_TIME = "/store/iSystem/now";
    public static String ProductDetail = "/store/iProduct/detail";
    public static String favourite = "/store/iProduct/favourite";
    public static String favouriteDetail = "/store/iProduct/favouriteDetail";//查询某一藏品的收藏操作
    public static String subscribe = "/store/iProduct/subscribe";
    public static String QUERY_USER_INFO = "/api/nft/user/queryTransferUserInfo";
    public static String Orderlist = "/store/iOrder/list";
    public static String ADD_BANK_CARD = "/store/iCard/addBankCard";
    public static String BANK_CARD_LIST = "/store/iCard/list";
    public static String DELETE_BANK_CARD = "/store/iCard/deleteBankCard";
    public static String UPDATE_BANK_CARD = "/store/iCard/updateBankCard";
    public static String DEFALUT_BANK_CARD = "/store/iCard/defaultBankCard";
    public static String submit_order = "/store/iOrder/submit";
    /**
     * Same path as PAY_JSON, so both names reach one endpoint.
     */
    public static String OPEN_ERJIPACKET = "/store/iSystem/dict";
    public static String cancelOrder = "/store/iOrder/cancel";
    public static String removeOrder = "/store/iOrder/remove";
    public static String appPrePay = "/store/iPay/appPrePay";
    public static String CREATE_ORDER_BLIND = "/store/iOrder/blindBox/submit";
    public static String TRANSFER_CONFIRM = "/store/iOrder/transferConfirm";
    public static String COLLECTION_TRANSFER_BEING = "/store/iProduct/transferBeing";
    public static String MsgList = "/store/iMsg/list";
    public static String LIST_BLIND="/store/iBlindBox/sellings";
    public static String MY_BLIND="/store/iBlindBox/myList";
    public static String DETAIL_BLIND="/store/iBlindBox/details";
    public static String PRODUCT_FLOW="/store/iProduct/flow";
    public static String OPEN_BLIND="/store/iBlindBox/openBlindBox";
    public static String LIST_SYNTHES = "/store/iSynthesis/sellings";
    public static String DETAIL_SYNTHES = "/store/iSynthesis/details";
    public static String MY_SYNTHES= "/store/iSynthesis/myList";
    public static String OPEN_SYNTHES="/store/iSynthesis/submit";
    public static String favouriteFold = "/store/iProduct/favourite/fold";


    /**
     * Private so getInstance is the only way to obtain an object.
     */
    private Urls() {
    }

    /**
     * The first null check skips locking once the object exists; the second, inside the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static Urls getInstance() {
        if (mInstance == null) {
            synchronized (Urls.class) {
                if (mInstance == null) {
                    mInstance = new Urls();
                }
            }
        }
        return mInstance;
    }

    public static final int RESULT_OK_1 = 0;
    public static final int RESULT_ERROR_1 = 250;

    /**
     * 正式环境为0，测试环境为1
     */
    public String getBaseUrl() {
        // Reads the stored environment switch with ENVIRONMENT_FORMAL as the default, so when
        // nothing has been saved the formal case is taken and FORMAL_HOST is returned.
        int environmentSwitch = SpUtils.getInt(App.appContext.getApplicationContext(), Constants.SP_ENVIRONMENT_SWITCH, Constants.ENVIRONMENT_FORMAL);
        // Stays empty if the stored value matches neither case, so the method then returns an
        // empty string rather than a host.
        String host = "";
        switch (environmentSwitch) {
            case Constants.ENVIRONMENT_FORMAL:
                host = FORMAL_HOST;
                break;
            case Constants.ENVIRONMENT_TEST:
                host = TEST_HOST;
                break;
        }
        return host;
    }
}
