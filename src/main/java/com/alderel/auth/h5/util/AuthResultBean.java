package com.alderel.auth.h5.util;

/**
 * 认证结果: the "code" and "state" params of the page's "authCompletion" message, as sent by the
 * page (state is "" when the page sends none).
 */
public class AuthResultBean {
    private String code;
    private String state;

    public AuthResultBean(String code, String state) {
        this.code = code;
        this.state = state;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }
}
