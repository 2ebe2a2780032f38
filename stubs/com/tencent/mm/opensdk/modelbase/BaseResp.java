// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelbase.BaseResp): WeChat's answer to a
// request.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    /** ErrCode.ERR_OK when done; anything else when cancelled or failed. */
    public int errCode;

    /** The kind of answer, a ConstantsAPI command. */
    public abstract int getType();
}
