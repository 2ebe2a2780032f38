package com.alderel.auth.h5.util;

/**
 * 认证方式. getValue() is the name sent to the page in the "authType" list of a getConfig reply.
 */
public enum AuthType {
    AUTH_TYPE_BANK("bank"),       //银行卡认证
    AUTH_TYPE_MOBILE("mobile"),   //手机号认证
    AUTH_TYPE_ALIPAY("alipay");   //支付宝认证

    private final String value;

    AuthType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
