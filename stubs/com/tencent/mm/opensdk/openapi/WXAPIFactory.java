// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.WXAPIFactory): makes the IWXAPI.
// WeChat is not there under a stand-in: sendReq takes the request (kept in SENT, oldest first, for
// tests to read) and, for a PayReq, answers as WeChat does, by starting the app's
// <package>.wxapi.WXPayEntryActivity with its answer, which handleIntent hands on. No payment can be
// made: the answer is ERR_USER_CANCEL unless a test has set errCode, e.g. to ERR_OK (paid).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    /** Every request handed to WeChat. */
    public static final List<BaseReq> SENT = new ArrayList<>();

    /** Tests only: the errCode the next payments answer with. */
    public static volatile int errCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    private static final String EXTRA_TYPE = "wx_stand_in_type";
    private static final String EXTRA_ERR_CODE = "wx_stand_in_err_code";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                synchronized (SENT) {
                    SENT.add(req);
                }
                if (req instanceof PayReq) {
                    String pkg = context.getPackageName();
                    Intent answer = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                            .putExtra(EXTRA_ERR_CODE, errCode);
                    context.getApplicationContext().startActivity(answer);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
