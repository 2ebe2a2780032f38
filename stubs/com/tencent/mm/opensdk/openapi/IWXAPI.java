// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.IWXAPI): the app's link to
// WeChat.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Registers the app id with WeChat; true when done. */
    boolean registerApp(String appId);

    /** Hands the request to WeChat; true when it was handed over. */
    boolean sendReq(BaseReq req);
}
