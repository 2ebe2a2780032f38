// Stand-in for the CA / face identity SDK (com.alderel.caauth.CaAuthSdk). No identity service is
// reachable here: every face, Alipay and local-mobile request is answered, on the main thread, with
// a not-authenticated result.
package com.alderel.caauth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class CaAuthSdk {

    /** Result code of a request that did not authenticate the user. */
    public static final int CODE_NOT_AUTHENTICATED = 1;

    private static final String MSG_NOT_AUTHENTICATED = "认证服务不可用，未认证";

    private static CaAuthSdk sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CaAuthSdk() {
    }

    /**
     * The shared SDK for environment env (1 test, 2 release); both answer alike here.
     */
    public static synchronized CaAuthSdk getInstance(int env) {
        if (sInstance == null) {
            sInstance = new CaAuthSdk();
        }
        return sInstance;
    }

    /** Face authentication with the face id token the page got from the server. */
    public void faceAuthFkWithoutNoticeAndPermission(Activity activity, String extra, String faceIdToken,
                                                     boolean showResult, CaCallBack callBack) {
        answerNotAuthenticated(callBack);
    }

    /** Alipay identity authentication for the page's state. */
    public void aliPayAuth(Activity activity, String state, CaCallBack callBack) {
        answerNotAuthenticated(callBack);
    }

    /** One-tap authentication of the phone's own number. */
    public void localMobileAuth(Activity activity, CaCallBack callBack) {
        answerNotAuthenticated(callBack);
    }

    private void answerNotAuthenticated(final CaCallBack callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.caResult(new ResultBean(CODE_NOT_AUTHENTICATED, MSG_NOT_AUTHENTICATED, ""));
            }
        });
    }
}
