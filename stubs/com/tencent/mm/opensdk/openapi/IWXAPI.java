// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.IWXAPI): the app's link to
// WeChat.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Registers the app id with WeChat; true when done. */
    boolean registerApp(String appId);

    /** Hands the request to WeChat; true when it was handed over. */
    boolean sendReq(BaseReq req);

    /** Hands WeChat's answer in this intent to the handler; false when the intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
