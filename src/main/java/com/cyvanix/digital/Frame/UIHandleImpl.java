/*
 * Gives one Context simple UI helpers: a reusable loading dialog, short toasts and activity
 * navigation. The loading dialog is built lazily on the first show request and kept in a field, so
 * later requests reshow the same instance. Dismissing it does nothing unless it exists and is
 * showing. Navigation casts the stored Context to Activity, so this handle must be built with an
 * Activity before that method is called.
 */
package com.cyvanix.digital.Frame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.RouterUtil;

public class UIHandleImpl implements IUIHandle {

    private AlertDialog mAlertDialog;
    private ProgressDialog mLoadingDialog;

    private Context mContext;

    public UIHandleImpl(Context context) {
        mContext = context;
    }

    @Override
    public void showLoadingDialog(boolean cancelable, String msg) {
        // The first call builds and shows the dialog. Later calls reuse it and update only
        // touch-outside cancelling, so a new msg is not displayed.
        if (mLoadingDialog == null) {
            mLoadingDialog = createProgressDialog(mContext, msg, cancelable);
        } else {
            mLoadingDialog.setCanceledOnTouchOutside(cancelable);
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startActivity(Class<?> clazz, Bundle bundle, int requestCode) {
        // Throws ClassCastException when mContext is not an Activity.
        RouterUtil.Companion.startActivity((Activity)mContext, clazz, bundle, requestCode);
    }

    private ProgressDialog createProgressDialog(Context context, String msg, boolean cancelable) {
        ProgressDialog loadingDialog = new ProgressDialog(context, R.style.bs_loadingDialog);
        try {
            // The dialog is shown before its content view is set. A failure here is printed and
            // swallowed so the dialog is still configured and returned.
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.setCanceledOnTouchOutside(cancelable);
        // The back key always cancels, whatever cancelable says; that flag governs only touches
        // outside.
        loadingDialog.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog_lottie, null);
        // The message view is made visible only for a non-null, non-empty msg.
        if (!TextUtils.isEmpty(msg)) {
            TextView tvMsg = view.findViewById(R.id.tvMsg);
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(msg);
        }
        loadingDialog.setContentView(view);
        return loadingDialog;
    }
}
