// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): pays an order string through Alipay.
// No payment can be made under a stand-in: payV2 answers resultStatus "6001" (the user cancelled)
// unless a test has set resultStatus, e.g. to "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Tests only: the resultStatus the next payments answer with. */
    public static volatile String resultStatus = "6001";

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * Pays orderInfo (the server-signed order string) and waits for the outcome, so it must run
     * off the main thread. The answer holds resultStatus ("9000" paid, "6001" cancelled), result
     * and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        String status = resultStatus;
        answer.put("resultStatus", status);
        answer.put("result", "");
        answer.put("memo", "9000".equals(status) ? "" : "用户取消");
        return answer;
    }
}
