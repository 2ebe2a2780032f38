/*
 * Hosts a WebView that loads a page address taken from the launching Intent and gives that page a
 * JavaScript bridge named androidJS. Cookies from the Intent are set before the first load. Each
 * bridge call is a JSON string that dealJson routes by its "action" field. Most actions answer at
 * once with a JSON string for the calling script. faceAuth, aliPayAuth and localMobileAuth instead
 * store the page's callback name and id in shared fields, start an SDK flow, and later push the
 * outcome back through evaluateJavascript. Certificate data lives in SpUtil under a CommonValue
 * prefix plus the containerId, so saveCert, readCert, sign, changePin and deleteCert all read and
 * write the same keys.
 */
package com.alderel.auth.h5.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alderel.auth.h5.R;
import com.alderel.auth.h5.util.AuthCallBack;
import com.alderel.auth.h5.util.AuthResultBean;
import com.alderel.auth.h5.util.CommonConst;
import com.alderel.auth.h5.util.CommonUtil;
import com.alderel.auth.h5.util.JsonUtil;
import com.alderel.caauth.CaAuthSdk;
import com.alderel.caauth.CaCallBack;
import com.alderel.caauth.ResultBean;
import com.alderel.scsk.ScskResultException;
import com.alderel.util.CertBean;
import com.alderel.util.CommonValue;
import com.alderel.util.SafeEngineUtil;
import com.alderel.util.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends Activity {

    private static final int CAPTURE_CODE = 0;

    WebView webView;
    /**
     * Name of the page function that receives asynchronous results. It is set by faceAuth,
     * aliPayAuth and localMobileAuth, and all three share this one field, so the most recent
     * request decides which function the next SDK result is sent to.
     */
    private String callBack = "";
    /**
     * Id echoed back inside every asynchronous result so the page can match it to its request.
     * optString leaves it empty when the request carries no callbackId.
     */
    private String callBackId = "";
    /**
     * Static, so a value set through the constructor or the setter on any instance is seen by
     * every WebActivity. authCompletion calls it and then closes the screen only when it is
     * non-null.
     */
    private static AuthCallBack authCallBack;
    private ProgressDialog progressDialog = null;
    /**
     * Starts from the Intent's "mode" extra. aliPayAuth overwrites it when its params carry
     * "release", and localMobileAuth reads it to choose the SDK instance, so an earlier aliPayAuth
     * choice carries over. faceAuth neither reads nor writes it.
     */
    private boolean isRelease = false;
    /**
     * Start page from the "url" extra. It is also the reference host for isSameHost, so an empty
     * value leaves no host to match against.
     */
    private String URL = "";    //网页地址
    private String name = "";   //姓名
    private String idNumber = "";   //身份证号
    private String phone = "";  //手机号
    private String extra = "";  //额外信息

    /**
     * Raw map from the "map" extra. setCookies treats its keys and values as Strings, so other
     * types fail with a ClassCastException while the cookies are being set.
     */
    HashMap map;
    /**
     * Auth types from the "pathType" extra. getConfig replaces a null or empty array with
     * CommonConst.AUTH_TYPE_LIST and keeps that replacement for later calls.
     */
    private String[] realList;

    /**
     * Android builds activities through this no-argument constructor, so an activity started by an
     * Intent uses whatever static authCallBack was set beforehand.
     */
    public WebActivity() {
    }

    /**
     * Writes the shared static field, not a per-instance value, so constructing any instance
     * replaces the callback for all of them.
     */
    public WebActivity(AuthCallBack authCallBack) {
        this.authCallBack = authCallBack;
    }

    public AuthCallBack getAuthCallBack() {
        return authCallBack;
    }

    public void setAuthCallBack(AuthCallBack authCallBack) {
        this.authCallBack = authCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ca_auth_web);
        // Each extra below is copied only when it is non-empty, so a missing extra leaves its
        // field at the initial empty string.
        isRelease = getIntent().getBooleanExtra("mode", false);
        realList = getIntent().getStringArrayExtra("pathType");
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            URL = url;
        }
        String pName = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(pName)) {
            name = getIntent().getStringExtra("name");
        }
        String idNumber1 = getIntent().getStringExtra("idNumber");
        if (!TextUtils.isEmpty(idNumber1)) {
            idNumber = getIntent().getStringExtra("idNumber");
        }
        String phone1 = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone1)) {
            phone = getIntent().getStringExtra("phone");
        }
        String extra1 = getIntent().getStringExtra("extra");
        if (!TextUtils.isEmpty(extra1)) {
            extra = getIntent().getStringExtra("extra");
        }
        // The cast yields null when the extra is absent. A Serializable of another type throws
        // ClassCastException here.
        map = (HashMap) getIntent().getSerializableExtra("map");
        // The view must be found and wired before its settings are applied, and both must happen
        // before loadUrl.
        initWebView();
        initWebViewSettings();
        // Cookies are set before loadUrl so the first request for the page already carries them. A
        // null or empty map skips this step.
        if (map != null && map.size() > 0) {
            setCookies(URL, map);
        }
        webView.loadUrl(URL);
    }

    private void setCookies(String url, HashMap map) {
        // Each entry becomes its own cookie string. For example, key token with value abc is set
        // as "token=abc;" against the start URL.
        Set<Map.Entry<String, String>> entries = map.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            synCookies(url, entry.getKey() + "=" + entry.getValue() + ";");
        }
    }

    private void synCookies(String url, String cookies) {
        // Turns on cookie acceptance, stores the single cookie for the url, and flushes it to
        // persistent storage. Any exception is discarded, so that cookie is simply absent and the
        // page still loads.
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, cookies);
            cookieManager.flush();
        } catch (Exception e) {
        }
    }

    private void initWebView() {
        webView = findViewById(R.id.webView);
        //加载客户端
        webView.setWebViewClient(client);
        // Page scripts call this as androidJS.nativeMethod(jsonString). The string returned by
        // that call is the value the script receives.
        webView.addJavascriptInterface(new JsInteration(), "androidJS");
    }

    /**
     * The SDK callback in dealJson passes "0" for success, giving a success JSON with msg and
     * callBackId; any other code, such as "-1", gives a failure JSON that carries the code.
     */
    private void faceAuthResult(String code, String msg) {
        String result = "";
        if (code.equals("0")) {
            result = JsonUtil.getJsonSuccessWithoutDataWithCallBackId(
                    msg, callBackId);
        } else {
            result = JsonUtil.getJsonFailWithCallBackIdAndCode(msg,
                    callBackId, code);
        }
        // Builds a call to the stored page function with the JSON as a single-quoted string
        // argument. For example, callBack onFace produces onFace('{...}'), so the page receives
        // text it must parse itself.
        String format = callBack + "('" + result + "')";
        // The value returned by the page function is ignored.
        webView.evaluateJavascript(format, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
            }
        });
    }

    /**
     * Follows the same path as faceAuthResult, except that a success also carries authCode, the
     * SDK's data field. A failure is sent without it.
     */
    private void aliPayAuthResult(String code, String msg, String authCode) {
        String result = "";
        if (code.equals("0")) {
            result = JsonUtil.getJsonSuccessWithoutDataWithCallBackIdAndAuthCode(
                    msg, callBackId, authCode);
        } else {
            result = JsonUtil.getJsonFailWithCallBackIdAndCode(msg,
                    callBackId, code);
        }
        String format = callBack + "('" + result + "')";
        webView.evaluateJavascript(format, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
            }
        });
    }

    /**
     * Follows the same path as faceAuthResult, except that a success also carries
     * loginMobileToken, the SDK's data field from localMobileAuth.
     */
    private void localMobileAuthResult(String code, String msg, String loginMobileToken) {
        String result = "";
        if (code.equals("0")) {
            result = JsonUtil.getJsonSuccessWithoutDataWithCallBackIdAndMobileToken(
                    msg, callBackId, loginMobileToken);
        } else {
            result = JsonUtil.getJsonFailWithCallBackIdAndCode(msg,
                    callBackId, code);
        }
        String format = callBack + "('" + result + "')";
        webView.evaluateJavascript(format, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
            }
        });
    }


    private void phoneResult(String msg) {
        String result = JsonUtil.getJsonSuccessWithoutDataWithCallBackId(
                msg, callBackId);
        String format = callBack + "('" + result + "')";
        webView.evaluateJavascript(format, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
            }
        });
    }

    /**
     * WebViewClient
     */
    private WebViewClient client = new WebViewClient() {
        // Returning true tells the WebView the load was handled here. An http or https link to the
        // start host is loaded in this view. Any other link, including a different host or a
        // non-web scheme, is offered to other apps as a browsable ACTION_VIEW intent.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if ((url.startsWith("http:") || url.startsWith("https:")) && isSameHost(url)) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    WebActivity.this.startActivity(intent);
                }
                return true;
            } catch (Exception e) {
                // Reached when parsing or startActivity throws, for example when no app handles
                // the link. Returning false lets the WebView try to load the address itself.
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    };

    private boolean isSameHost(String target) {
        // Compares hosts case-insensitively, so two addresses whose hosts differ only in letter
        // case match. Scheme and port are not compared, so http and https on one host both stay in
        // the view. A start URL with no host gives false for every link.
        String baseHost = Uri.parse(URL).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    private void initWebViewSettings() {
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page to reach the androidJS bridge at all.
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every page and resource load go to the network rather than the
        // cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        // 5 * 1024 * 1024 evaluates to 5,242,880 bytes.
        settings.setAppCacheMaxSize(5 * 1024 * 1024);
    }

    /**
     * 处理交互Json
     */
    private String dealJson(JSONObject json) {
        // The returned string goes straight back to the calling script. A request with no "action"
        // key gets a failure JSON. A known action either returns its own JSON or falls through to
        // the empty string at the end; unknown action names also fall through.
        if (json.has("action")) {
            String action = json.optString("action");
            if (action.equals("back")) {    //返回
                // finish is posted to the UI thread, and the bridge call itself returns the empty
                // string at the end of this method.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            } else if (action.equals("faceAuth")) {   //人脸认证
                // faceAuth, aliPayAuth and localMobileAuth all need a callback name to report
                // into. Without one they show a toast and return an empty string, and callBack
                // keeps its previous value.
                if (json.has("callback")) {
                    callBack = json.optString("callback");
                } else {
                    CommonUtil.showToast(WebActivity.this, "无回调地址");
                    return "";
                }
                callBackId = json.optString("callbackId");


                // When "params" is missing, nothing is started and the call falls through to
                // return an empty string.
                if (json.has("params")) {
                    try {
                        JSONObject params = json.getJSONObject("params");

                        // faceIdToken is checked first, then release, so only the first missing
                        // field is reported.
                        if (!params.has("faceIdToken")) {
                            return JsonUtil.getJsonFail("faceId为空");
                        }
                        String faceIdToken = params.optString("faceIdToken");

                        if (!params.has("release")) {
                            return JsonUtil.getJsonFail("release为空");
                        }

                        String release = params.optString("release");
                        // A release of "1" selects SDK instance 2; any other value selects 1. This
                        // choice applies only to this call and does not change isRelease.
                        int env = release.equals("1") ? 2 : 1;

                        // The method returns an empty string right away. The real outcome arrives
                        // later in caResult and is forwarded through faceAuthResult. A non-zero
                        // integer code is turned into its decimal text, so code 1003 becomes
                        // "1003".
                        CaAuthSdk
                                .getInstance(env)
                                .faceAuthFkWithoutNoticeAndPermission(WebActivity.this, "", faceIdToken, false, new CaCallBack() {
                                    @Override
                                    public void caResult(ResultBean resultBean) {
                                        if (resultBean.getCode() == 0) {
                                            faceAuthResult("0", resultBean.getMsg());
                                        } else {
                                            faceAuthResult(resultBean.getCode() + "", resultBean.getMsg());
                                        }
                                    }
                                });

                    } catch (JSONException e) {
                        return JsonUtil.getJsonFail(e.getMessage());
                    }
                }
            } else if (action.equals("aliPayAuth")) {   //支付宝认证
                if (json.has("callback")) {
                    callBack = json.optString("callback");
                } else {
                    CommonUtil.showToast(WebActivity.this, "无回调地址");
                    return "";
                }
                callBackId = json.optString("callbackId");
                if (json.has("params")) {
                    try {
                        JSONObject params = json.getJSONObject("params");
                        if (!params.has("state")) {
                            return JsonUtil.getJsonFail("状态为空");
                        }
                        String state = params.optString("state");

                        // release is optional here. When present, only "1" sets isRelease true.
                        // When absent, the value from the Intent or an earlier call is kept and
                        // used to pick the SDK instance.
                        if (params.has("release")) {
                            String release = params.optString("release");
                            if (release.equals("1")) {
                                isRelease = true;
                            } else {
                                isRelease = false;
                            }
                        }
                        CaAuthSdk
                                .getInstance(isRelease ? 2 : 1)
                                .aliPayAuth(WebActivity.this,
                                        state, new CaCallBack() {
                                            @Override
                                            public void caResult(ResultBean resultBean) {
                                                // On success the SDK's data field is passed on as
                                                // the auth code. On failure an empty auth code goes
                                                // with the numeric code turned to text.
                                                if (resultBean.getCode() == 0) {
                                                    aliPayAuthResult("0",
                                                            resultBean.getMsg(), resultBean.getData());
                                                } else {
                                                    aliPayAuthResult(resultBean.getCode() + "", resultBean.getMsg(), "");
                                                }
                                            }
                                        });
                    } catch (JSONException e) {
                        return JsonUtil.getJsonFail(e.getMessage());
                    }
                }
            } else if (action.equals("authCompletion")) {   //认证完成回调
                // A missing "params" falls through to return an empty string. Within params,
                // "code" is required and "state" defaults to an empty string.
                if (json.has("params")) {
                    try {
                        JSONObject params = json.getJSONObject("params");
                        if (!params.has("code")) {
                            return JsonUtil.getJsonFail("状态码为空");
                        }
                        String code = params.optString("code");

                        String state = "";
                        if (params.has("state")) {
                            state = params.optString("state");
                        }
                        // The result is delivered and the activity finished only when a callback
                        // has been registered. Otherwise the page stays open and the call still
                        // returns an empty string.
                        if (authCallBack != null) {
                            authCallBack.authResult(new AuthResultBean(code, state));
                            finish();
                        }
                        return "";
                    } catch (JSONException e) {
                        return JsonUtil.getJsonFail(e.getMessage());
                    }
                }
            } else if (action.equals("localMobileAuth")) {  //一键登录
                if (json.has("callback")) {
                    callBack = json.optString("callback");
                } else {
                    CommonUtil.showToast(WebActivity.this, "无回调地址");
                    return "";
                }
                callBackId = json.optString("callbackId");
                // No params are read. The SDK instance comes from isRelease, which is 2 when it is
                // true and 1 otherwise, and the result is forwarded through localMobileAuthResult.
                CaAuthSdk
                        .getInstance(isRelease ? 2 : 1)
                        .localMobileAuth(WebActivity.this, new CaCallBack() {
                            @Override
                            public void caResult(ResultBean resultBean) {
                                if (resultBean.getCode() == 0) {
                                    localMobileAuthResult("0", resultBean.getMsg(),
                                            resultBean.getData());
                                } else {
                                    localMobileAuthResult(resultBean.getCode() + "", resultBean.getMsg(), "");
                                }
                            }
                        });
            } else if (action.equals("deviceInfo")) {   //获取设备信息集
                String imei = CommonUtil.getDeviceId(WebActivity.this);
                String sysVersion = Build.VERSION.RELEASE;
                String model = Build.MODEL;
                String brand = Build.BRAND;
                // Seven positional values. CommonConst.DEVICE_INFO_LIST is passed beside them as
                // the names, so reordering this array changes what each name is paired with.
                String[] deviceInfo = new String[]{imei, "0.2.1",
                        "个人多源SDK", "android", sysVersion, model, brand};
                return JsonUtil.getJsonListSuccess("获取设备信息集合成功",
                        CommonConst.DEVICE_INFO_LIST, deviceInfo);
            } else if (action.equals("getUserInfo")) {  //获取用户信息
                // Values come from the launching Intent. Each one stays an empty string when its
                // extra was missing or empty.
                String[] userInfo = new String[]{name, idNumber, phone, extra};
                return JsonUtil.getJsonListSuccess("获取用户信息成功",
                        CommonConst.USER_INFO_LIST, userInfo);
            } else if (action.equals("setEnvConfiguration")) {   //设置环境
                if (json.has("params")) {
                    try {
                        JSONObject params = json.getJSONObject("params");
                        if (!params.has("release")) {
                            return JsonUtil.getJsonFail("是否正式环境为空");
                        }
                        // optString turns a numeric 1 into "1", so both 1 and "1" store true and
                        // anything else stores false. Only the persisted SP_KEY_IS_RELEASE
                        // changes, not this activity's isRelease field.
                        String release = params.optString("release");
                        if (release.equals("1")) {
                            SpUtil.getInstance(this).setBoolean(CommonValue.SP_KEY_IS_RELEASE, true);
                        } else {
                            SpUtil.getInstance(this).setBoolean(CommonValue.SP_KEY_IS_RELEASE, false);
                        }
                        return JsonUtil.getJsonSuccessWithoutData("设置环境成功");

                    } catch (JSONException e) {
                        return JsonUtil.getJsonFail(e.getMessage());
                    }
                } else {
                    return JsonUtil.getJsonFail("参数为空");
                }
            } else if (action.equals("generateP10")) {    //生成P10
                if (json.has("params")) {
                    try {
                        JSONObject params = json.getJSONObject("params");
                        // pin, commonName and algorithmType are checked in that order, and the
                        // first one missing is reported.
                        if (!params.has("pin")) {
                            return JsonUtil.getJsonFail("证书密码为空");
                        }
                        String pin = params.optString("pin");
                        if (!params.has("commonName")) {
                            return JsonUtil.getJsonFail("姓名为空");
                        }
                        String commonName = params.optString("commonName");
                        if (!params.has("algorithmType")) {
                            return JsonUtil.getJsonFail("证书类型为空");
                        }
                        String algorithmType = params.optString("algorithmType");

                        String[] p10 = SafeEngineUtil.generateP10(WebActivity.this,
                                pin, commonName, algorithmType);
                        // Index 0 is read as the container id and index 1 as the P10. An empty
                        // index 0 means failure, and index 1 is then sent back as the error
                        // message.
                        if (!TextUtils.isEmpty(p10[0])) {    //成功
                            return JsonUtil.getJsonListSuccess("生成p10成功",
                                    new String[]{"containerId", "P10"}, new String[]{p10[0], p10[1]});
                        } else {
                            return JsonUtil.getJsonFail(p10[1]);
                        }
                    } catch (JSONException e) {
                        return JsonUtil.getJsonFail(e.getMessage());
                    } catch (ScskResultException e) {
                        return JsonUtil.getJsonFailWithCode(e.getMessage(), e.getErrorCode());
                    }
                } else {
                    return JsonUtil.getJsonFail("参数为空");
                }
            } else if (action.equals("verifyPin")) {  //校验密码
                if (json.has("params")) {
                    try {
                        JSONObject params = json.getJSONObject("params");
                        if (!params.has("pin")) {
                            return JsonUtil.getJsonFail("证书密码为空");
                        }
                        String pin = params.optString("pin");

                        if (!params.has("containerId")) {
                            return JsonUtil.getJsonFail("containerId为空");
                        }

                        String containerId = params.optString("containerId");

                        // The stored private key is found by SP_KEY_PRIVATE_KEY plus the
                        // containerId, so the id must match the one the key was saved under.
                        String privateKey =
                                SpUtil.getInstance(WebActivity.this).getString(CommonValue.SP_KEY_PRIVATE_KEY + containerId);

                        if (SafeEngineUtil.verifyPin(WebActivity.this, privateKey, pin)) {
                            return JsonUtil.getJsonSuccessWithoutData("证书密码正确");
                        } else {
                            return JsonUtil.getJsonFail("证书密码错误");
                        }
                    } catch (JSONException e) {
                        return JsonUtil.getJsonFail(e.getMessage());
                    } catch (ScskResultException e) {
                        return JsonUtil.getJsonFailWithCode(e.getMessage(), e.getErrorCode());
                    }
                } else {
                    return JsonUtil.getJsonFail("参数为空");
                }
            } else if (action.equals("changePin")) { //修改密码
                if (json.has("params")) {
                    try {
                        JSONObject params = json.getJSONObject("params");
                        if (!params.has("oldPin")) {
                            return JsonUtil.getJsonFail("旧证书密码为空");
                        }
                        String oldPin = params.optString("oldPin");

                        if (!params.has("newPin")) {
                            return JsonUtil.getJsonFail("新证书密码为空");
                        }
                        String newPin = params.optString("newPin");


                        if (!params.has("containerId")) {
                            return JsonUtil.getJsonFail("containerId为空");
                        }

                        String containerId = params.optString("containerId");

                        String privateKey =
                                SpUtil.getInstance(WebActivity.this).getString(CommonValue.SP_KEY_PRIVATE_KEY + containerId);
                        // The new key material and newPin are written only when changePin returns
                        // a non-empty result. An empty result leaves both stored values as they
                        // were.
                        String result = SafeEngineUtil.changePin(WebActivity.this, privateKey, oldPin, newPin);
                        if (!TextUtils.isEmpty(result)) {
                            // Replaces the key under the same container key, so later verifyPin,
                            // sign and decodeEnveloper calls for this containerId use the
                            // re-protected key.
                            SpUtil.getInstance(WebActivity.this).setString(CommonValue.SP_KEY_PRIVATE_KEY + containerId, result);
                            SpUtil.getInstance(WebActivity.this).setString(CommonValue.SP_KEY_PIN + containerId, newPin);
                            return JsonUtil.getJsonSuccessWithoutData("修改密码成功");
                        } else {
                            return JsonUtil.getJsonFail("修改密码失败");
                        }
                    } catch (JSONException e) {
                        return JsonUtil.getJsonFail(e.getMessage());
                    } catch (ScskResultException e) {
                        return JsonUtil.getJsonFailWithCode(e.getMessage(), e.getErrorCode());
                    }
                } else {
                    return JsonUtil.getJsonFail("参数为空");
                }
            } else if (action.equals("saveCert")) {   //存储证书
                if (json.has("params")) {
                    try {
                        JSONObject params = json.getJSONObject("params");
                        // signCert, encryptCert, encryptKey and containerId are all required and
                        // checked in that order. userInfo is optional.
                        if (!params.has("signCert")) {
                            return JsonUtil.getJsonFail("签名证书为空");
                        }
                        String signCert = params.optString("signCert");

                        if (!params.has("encryptCert")) {
                            return JsonUtil.getJsonFail("加密证书为空");
                        }
                        String encryptCert = params.optString("encryptCert");

                        if (!params.has("encryptKey")) {
                            return JsonUtil.getJsonFail("加密私钥为空");
                        }
                        String encryptKey = params.optString("encryptKey");

                        if (!params.has("containerId")) {
                            return JsonUtil.getJsonFail("containerId为空");
                        }
                        String containerId = params.optString("containerId");

                        if (params.has("userInfo")) {
                            String userInfo = params.optString("userInfo");
                            SpUtil.getInstance(WebActivity.this).setString(
                                    CommonValue.SP_KEY_USER_INFO + containerId, userInfo);
                        }


                        SpUtil.getInstance(WebActivity.this).setString(
                                CommonValue.SP_KEY_SIGN_CERT + containerId, signCert);
                        SpUtil.getInstance(WebActivity.this).setString(
                                CommonValue.SP_KEY_ENCRYPT_CERT + containerId, encryptCert);
                        SpUtil.getInstance(WebActivity.this).setString(
                                CommonValue.SP_KEY_ENCRYPT_KEY + containerId, encryptKey);

                        // Registers the id in the list that readAllCerts walks. Without this step
                        // the saved certificate would still be readable by readCert but missing
                        // from the full list.
                        com.alderel.util.CommonUtil.saveContainerId(WebActivity.this, containerId);
                        return JsonUtil.getJsonSuccessWithoutData("存储证书成功");
                    } catch (JSONException e) {
                        return JsonUtil.getJsonFail(e.getMessage());
                    }
                } else {
                    return JsonUtil.getJsonFail("参数为空");
                }
            } else if (action.equals("readCert")) {   //读取证书
                if (json.has("params")) {
                    try {
                        JSONObject params = json.getJSONObject("params");
                        if (!params.has("containerId")) {
                            return JsonUtil.getJsonFail("containerId为空");
                        }
                        String containerId = params.optString("containerId");
                        // There is no check that the containerId was ever saved. The three stored
                        // values are returned as they are.
                        String signCert = SpUtil.getInstance(WebActivity.this).getString(CommonValue.SP_KEY_SIGN_CERT + containerId);
                        String encryptCert = SpUtil.getInstance(WebActivity.this).getString(CommonValue.SP_KEY_ENCRYPT_CERT + containerId);
                        String userInfo = SpUtil.getInstance(WebActivity.this).getString(CommonValue.SP_KEY_USER_INFO + containerId);
                        return JsonUtil.getJsonListSuccess("读取证书成功", new String[]{
                                "signCert", "encryptCert", "userInfo"
                        }, new String[]{signCert, encryptCert, userInfo});
                    } catch (JSONException e) {
                        return JsonUtil.getJsonFail(e.getMessage());
                    }
                } else {
                    return JsonUtil.getJsonFail("参数为空");
                }
            } else if (action.equals("readAllCerts")) {   //读取所有证书
                List<String> containerIds = com.alderel.util.CommonUtil.getContainerIds(WebActivity.this);
                List<CertBean> list = new ArrayList<>();
                // Entries lacking a sign or encrypt certificate are skipped. For example, with
                // registered ids a and b where b's signCert was blanked, the list holds only a.
                for (int i = 0; i < containerIds.size(); i++) {
                    CertBean bean = new CertBean();
                    String signCert = SpUtil.getInstance(WebActivity.this).getString(CommonValue.SP_KEY_SIGN_CERT + containerIds.get(i));
                    String encryptCert = SpUtil.getInstance(WebActivity.this).getString(CommonValue.SP_KEY_ENCRYPT_CERT + containerIds.get(i));
                    String userInfo = SpUtil.getInstance(WebActivity.this).getString(CommonValue.SP_KEY_USER_INFO + containerIds.get(i));
                    if (TextUtils.isEmpty(signCert) || TextUtils.isEmpty(encryptCert)) {
                        continue;
                    }
                    bean.setContainerId(containerIds.get(i));
                    bean.setSignCert(signCert);
                    bean.setEncryptCert(encryptCert);
                    bean.setUserInfo(userInfo);
                    list.add(bean);
                }
                return JsonUtil.getCertListSuccess("读取证书列表成功", "certList", list);
            } else if (action.equals("deleteCert")) {   //删除证书
                try {
                    // Unlike the other actions, "params" is not checked first. A missing object
                    // makes getJSONObject throw, and the catch below returns its message as a
                    // failure.
                    JSONObject params = json.getJSONObject("params");
                    if (!params.has("containerId")) {
                        return JsonUtil.getJsonFail("containerId为空");
                    }
                    String containerId = params.optString("containerId");
                    // Every per-container key is overwritten with an empty string rather than
                    // removed, and the id is then dropped from the registered list.
                    SpUtil.getInstance(WebActivity.this).setString(CommonValue.SP_KEY_SIGN_CERT + containerId, "");
                    SpUtil.getInstance(WebActivity.this).setString(CommonValue.SP_KEY_ENCRYPT_CERT + containerId, "");
                    SpUtil.getInstance(WebActivity.this).setString(CommonValue.SP_KEY_PRIVATE_KEY + containerId, "");
                    SpUtil.getInstance(WebActivity.this).setString(CommonValue.SP_KEY_ENCRYPT_KEY + containerId, "");
                    SpUtil.getInstance(WebActivity.this).setString(CommonValue.SP_KEY_PIN + containerId, "");
                    SpUtil.getInstance(WebActivity.this).setString(CommonValue.SP_KEY_USER_INFO + containerId, "");
                    com.alderel.util.CommonUtil.removeContainerId(WebActivity.this, containerId);
                    return JsonUtil.getJsonSuccessWithoutData("删除证书成功");
                } catch (JSONException e) {
                    return JsonUtil.getJsonFail(e.getMessage());
                }
            } else if (action.equals("encodeEnveloper")) {  //加密
                if (json.has("params")) {
                    try {
                        JSONObject params = json.getJSONObject("params");
                        if (!params.has("plain")) {
                            return JsonUtil.getJsonFail("待加密原文为空");
                        }

                        String plain = params.optString("plain");

                        if (!params.has("encryptCert")) {
                            return JsonUtil.getJsonFail("加密证书");
                        }
                        String encryptCert = params.optString("encryptCert");

                        // Index 0 equal to "0" means success and index 1 holds the cipher. Any
                        // other status puts the error message in index 1.
                        String[] result = SafeEngineUtil.encodeEnveloper(WebActivity.this, encryptCert, plain);
                        if (result[0].equals("0")) {
                            return JsonUtil.getJsonSuccess("加密成功", "cipher", result[1]);
                        } else {
                            return JsonUtil.getJsonFail(result[1]);
                        }
                    } catch (JSONException e) {
                        return JsonUtil.getJsonFail(e.getMessage());
                    }
                } else {
                    return JsonUtil.getJsonFail("参数为空");
                }
            } else if (action.equals("decodeEnveloper")) {  //解密
                if (json.has("params")) {
                    try {
                        JSONObject params = json.getJSONObject("params");
                        if (!params.has("cipher")) {
                            return JsonUtil.getJsonFail("密文为空");
                        }

                        String cipher = params.optString("cipher");

                        if (!params.has("containerId")) {
                            return JsonUtil.getJsonFail("containerId为空");
                        }
                        String containerId = params.optString("containerId");

                        if (!params.has("pin")) {
                            return JsonUtil.getJsonFail("证书密码为空");
                        }
                        String pin = params.optString("pin");

                        // Uses the same status convention as encodeEnveloper. The containerId and
                        // pin are passed straight to SafeEngineUtil for decryption.
                        String[] result = SafeEngineUtil.decodeEnveloper(WebActivity.this,
                                cipher, containerId, pin);
                        if (result[0].equals("0")) {
                            return JsonUtil.getJsonSuccess("解密成功", "plain", result[1]);
                        } else {
                            return JsonUtil.getJsonFail(result[1]);
                        }
                    } catch (JSONException e) {
                        return JsonUtil.getJsonFail(e.getMessage());
                    }
                } else {
                    return JsonUtil.getJsonFail("参数为空");
                }
            } else if (action.equals("sign")) {   //签名
                if (json.has("params")) {
                    try {
                        JSONObject params = json.getJSONObject("params");
                        if (!params.has("content")) {
                            return JsonUtil.getJsonFail("待签名原文为空");
                        }
                        String content = params.optString("content");

                        if (!params.has("pin")) {
                            return JsonUtil.getJsonFail("证书密码为空");
                        }
                        String pin = params.optString("pin");

                        if (!params.has("containerId")) {
                            return JsonUtil.getJsonFail("containerId为空");
                        }
                        String containerId = params.optString("containerId");

                        if (!params.has("algorithmType")) {
                            return JsonUtil.getJsonFail("algorithmType为空");
                        }
                        String algorithmType = params.optString("algorithmType");

                        String privateKey = SpUtil.getInstance(WebActivity.this).getString(CommonValue.SP_KEY_PRIVATE_KEY + containerId);

                        boolean msgWrapper = false;
                        // The wrapper flag is on only when msgWrapper is present and reads "1", so
                        // a missing key or any other value turns it off.
                        if (params.has("msgWrapper") && params.optString("msgWrapper").equals("1")) {
                            msgWrapper = true;
                        }

                        // Index 0 is the status, with "0" meaning success. Index 1 holds the
                        // signature on success or the error message on failure.
                        String[] sign = SafeEngineUtil.signRawData(WebActivity.this, content, pin, containerId, algorithmType, msgWrapper);

                        String result = "";
                        if (sign[0].equals("0")) {
                            result = JsonUtil.getJsonSuccess("证书签名成功",
                                    "signature", sign[1]);
                        } else {
                            result = JsonUtil.getJsonFail(sign[1]);
                        }
                        return result;
                    } catch (Exception e) {
                        return JsonUtil.getJsonFail(e.getMessage());
                    }
                } else {
                    return JsonUtil.getJsonFail("参数为空");
                }
            } else if (action.equals("verifySignature")) {    //验签
                if (json.has("params")) {
                    try {
                        JSONObject params = json.getJSONObject("params");
                        if (!params.has("content")) {
                            return JsonUtil.getJsonFail("签名原文为空");
                        }
                        String content = params.optString("content");

                        if (!params.has("signature")) {
                            return JsonUtil.getJsonFail("签名值");
                        }
                        String sign = params.optString("signature");

                        if (!params.has("signCert")) {
                            return JsonUtil.getJsonFail("签名证书为空");
                        }
                        String signCert = params.optString("signCert");

                        if (!params.has("algorithmId")) {
                            return JsonUtil.getJsonFail("algorithmId为空");
                        }
                        String algorithmId = params.optString("algorithmId");

                        // content, signature, signCert and algorithmId are all required. Index 0
                        // of the result equal to "0" means the signature verified.
                        String[] result = SafeEngineUtil.verifySign(signCert, content, sign, algorithmId, "1");
                        if (result[0].equals("0")) {
                            return JsonUtil.getJsonSuccessWithoutData("验证签名成功");
                        } else {
                            return JsonUtil.getJsonFail(result[1]);
                        }
                    } catch (Exception e) {
                        return JsonUtil.getJsonFail(e.getMessage());
                    }

                } else {
                    return JsonUtil.getJsonFail("参数为空");
                }
            } else if (action.equals("certItem")) {   //获取证书基本项
                if (json.has("params")) {
                    try {
                        JSONObject params = json.getJSONObject("params");
                        if (!params.has("itemNo")) {
                            return JsonUtil.getJsonFail("证书基本项编号为空");
                        }
                        String itemNo = params.optString("itemNo");

                        if (!params.has("cert")) {
                            return JsonUtil.getJsonFail("证书为空");
                        }
                        String cert = params.optString("cert");

                        // A null or empty item is reported as a failure. An ScskResultException is
                        // reported with its own error code.
                        String item = SafeEngineUtil.getCertDetail(cert, itemNo);

                        if (!TextUtils.isEmpty(item)) {
                            return JsonUtil.getJsonSuccess("获取证书基本项成功", "item", item);
                        } else {
                            return JsonUtil.getJsonFail("获取证书基本项失败");
                        }
                    } catch (JSONException e) {
                        return JsonUtil.getJsonFail(e.getMessage());
                    } catch (ScskResultException e) {
                        return JsonUtil.getJsonFailWithCode(e.getMessage(), e.getErrorCode());
                    }
                } else {
                    return JsonUtil.getJsonFail("参数为空");
                }
            } else if (action.equals("certExtension")) {   //获取证书拓展项
                if (json.has("params")) {
                    try {
                        JSONObject params = json.getJSONObject("params");
                        if (!params.has("oid")) {
                            return JsonUtil.getJsonFail("证书拓展项编号为空");
                        }
                        String oid = params.optString("oid");

                        if (!params.has("cert")) {
                            return JsonUtil.getJsonFail("证书为空");
                        }
                        String cert = params.optString("cert");

                        // Handled like certItem, but looked up by the extension oid, with the
                        // value returned under "extension".
                        String extension = SafeEngineUtil.getCertExtension(cert, oid);

                        if (!TextUtils.isEmpty(extension)) {
                            return JsonUtil.getJsonSuccess("获取证书拓展项成功", "extension", extension);
                        } else {
                            return JsonUtil.getJsonFail("获取证书拓展项失败");
                        }
                    } catch (JSONException e) {
                        return JsonUtil.getJsonFail(e.getMessage());
                    } catch (ScskResultException e) {
                        return JsonUtil.getJsonFailWithCode(e.getMessage(), e.getErrorCode());
                    }
                } else {
                    return JsonUtil.getJsonFail("参数为空");
                }
            } else if (action.equals("version")) {  //获取版本号
                return JsonUtil.getJsonSuccess("获取证书SDK版本号成功", "version", "v3");
            } else if (action.equals("getConfig")) {
                // The fallback list is written into realList, so later getConfig calls reuse it
                // without checking again.
                if (realList == null || realList.length <= 0) {
                    realList = CommonConst.AUTH_TYPE_LIST;
                }
                return JsonUtil.getSingleJsonListSuccess("获取配置信息成功",
                        "authType", realList);
            }


        } else {
            return JsonUtil.getJsonFail("无效请求");
        }


        // Reached by back, faceAuth, aliPayAuth and localMobileAuth, by faceAuth, aliPayAuth and
        // authCompletion when "params" is missing, and by any unknown action.
        return "";
    }

    /**
     * 控制webview
     */
    @Override
    public void onBackPressed() {
        // An address ending in "#/" or containing "#/?" counts as the page's root route and closes
        // the screen. For example, a page at #/ leaves, while one at #/cert with history goes back
        // inside the WebView.
        String url = webView.getUrl();
        if (url != null && (url.endsWith("#/")||url.contains("#/?"))){
            super.onBackPressed();
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * js交互接口
     */
    public class JsInteration {
        @JavascriptInterface
        public String nativeMethod(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                return dealJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }
    }


    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("数据加载中");
        }
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


}
