// Stand-in for LianLian pay (com.lianlian.securepay.token): the answer of
// SecurePayService.securePay.
package com.lianlian.securepay.token;

import org.json.JSONObject;

public interface SecurePayCallback {

    /** The outcome: ret_code ("LE1006" = not completed) and ret_msg. */
    void onResult(JSONObject result);
}
