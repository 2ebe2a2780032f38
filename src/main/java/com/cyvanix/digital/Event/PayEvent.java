package com.cyvanix.digital.Event;

/**
 * Payment result: "paySuccessAli", "paySuccessWx" or "提交支付" (payment submitted, not yet paid).
 */
public class PayEvent {
    private final String msg;

    public PayEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
