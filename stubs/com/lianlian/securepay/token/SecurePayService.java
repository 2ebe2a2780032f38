// Stand-in for LianLian pay (com.lianlian.securepay.token.SecurePayService): bank-card payment
// through LianLian's pay page. No payment can be made under a stand-in: the answer, delivered on
// the main thread after the call returns, is ret_code "LE1006" (payment not completed), or the
// failure code a test has set in unpaidCode, unless a test has set paid = true, which answers
// ret_code "0000".
package com.lianlian.securepay.token;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurePayService {

    /** Tests only: answer the next payments as paid. */
    public static volatile boolean paid = false;

    /** Tests only: the ret_code of an unpaid answer. */
    public static volatile String unpaidCode = "LE1006";

    /**
     * Opens the pay page at gatewayUrl (the prepay answer's gateway_url) and reports the outcome
     * as JSON with ret_code and ret_msg. type and debug are passed on as the app gives them.
     */
    public static void securePay(Activity activity, String gatewayUrl, int type,
                                 SecurePayCallback callback, boolean debug) {
        final JSONObject result = new JSONObject();
        try {
            if (paid) {
                result.put("ret_code", "0000");
                result.put("ret_msg", "交易成功");
            } else {
                result.put("ret_code", unpaidCode);
                result.put("ret_msg", "LE1006".equals(unpaidCode) ? "用户中途取消支付" : "支付失败");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
