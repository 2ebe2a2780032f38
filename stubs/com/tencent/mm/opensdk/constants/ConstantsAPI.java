// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.constants.ConstantsAPI): the kinds of
// WeChat's answers.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    /** The answer to a PayReq. */
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
