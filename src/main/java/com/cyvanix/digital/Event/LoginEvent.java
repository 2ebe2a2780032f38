package com.cyvanix.digital.Event;

/**
 * Login state change: "登录成功", "登出成功", "注销" or "LoginError". Receivers compare the text.
 */
public class LoginEvent {
    private final String msg;

    public LoginEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
