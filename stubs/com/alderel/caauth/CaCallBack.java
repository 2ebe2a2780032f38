// Stand-in for the CA / face identity SDK (com.alderel.caauth.CaCallBack): the answer to an
// authentication request.
package com.alderel.caauth;

public interface CaCallBack {

    void caResult(ResultBean resultBean);
}
