/*
 * Hides or shows the soft keyboard through InputMethodManager.
 */
package com.cyvanix.digital.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘显示/隐藏
 */
public class SoftInputUtil {

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view supplies a token from this window, which
            // hideSoftInputFromWindow needs.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public static void showSoftInputFromWindow(Context context, EditText editText) {
        // The input method only shows for a focused view, so the field is made focusable and
        // focused first, even if it had been set non-focusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the input method may ignore, for example when the window does
        // not have focus yet.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
