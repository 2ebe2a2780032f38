package com.cyvanix.digital.Frame;

import android.os.Bundle;

/**
 * UI operations shared by the activity and fragment bases, each passed on to UIHandleImpl.
 */
public interface IUIHandle {
    /**
     * 展示数据对话框
     *
     * @param cancelable 点击外部能否关闭
     * @param content    显示的文本内容
     */
    void showLoadingDialog(boolean cancelable, String content);

    void dismissLoadingDialog();

    /**
     * 吐司
     *
     * @param text
     */
    void showToast(String text);

    void startActivity(Class<?> cls, Bundle bundle, int requestCode);



}
