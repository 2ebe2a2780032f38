package com.cyvanix.digital.Utils;

/**
 * H5 通知原生：页面是否接管返回键
 */
public interface JSCallBack {
    /**
     * @param initDone true 时返回键交给网页的 backItemClick()
     */
    void getFlag(boolean initDone);
}
