// Stand-in for the CA / face identity SDK (com.alderel.caauth.ResultBean): the result of an
// authentication request; code 0 means authenticated.
package com.alderel.caauth;

public class ResultBean {

    private final int code;
    private final String msg;
    private final String data;

    public ResultBean(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** The auth code (Alipay) or login token (local mobile) of a successful request. */
    public String getData() {
        return data;
    }
}
