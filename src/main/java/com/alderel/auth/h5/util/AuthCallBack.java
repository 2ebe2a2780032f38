package com.alderel.auth.h5.util;

/**
 * 认证结果回调. WebActivity calls it once, with the page's "authCompletion" code and state, and
 * then finishes.
 */
public interface AuthCallBack {
    void authResult(AuthResultBean resultBean);
}
