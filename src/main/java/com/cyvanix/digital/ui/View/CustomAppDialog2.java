/*
 * Builder fields are collected by its setters and read once in create(), which inflates the
 * layout, fills in the title and button texts, and wraps each listener through bindButton or
 * bindLink. The wrapper hands the listener the dialog and a which code. When a text or listener is
 * null, the view keeps what the layout gives it and gets no click handler.
 */
package com.cyvanix.digital.ui.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvanix.digital.R;

/**
 * 服务条款和隐私保护提示框：标题、说明(布局里的固定文字)、三个协议链接(用户协议、隐私协议、Mob服务条款)
 * 和两个按钮。按钮和链接只把点击交给各自的 listener，关闭弹窗由按钮的 listener 自己调用 dismiss。
 * 必须点按钮作答：返回键和点外部都不会关闭。实例由 Builder.create() 得到，inflate dialog_app_layout2。
 */
public class CustomAppDialog2 extends Dialog {

    /**
     * theme is a style resource; create() always passes R.style.Dialog.
     */
    public CustomAppDialog2(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 设置方法只保存参数并返回 this，create() 时才生效
     */
    public static class Builder {
        private final Context context;
        /**
         * Each of these stays null until its setter runs. Calling a setter again replaces the
         * earlier value.
         */
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnClickListener userXieyiClickListener;
        private DialogInterface.OnClickListener privateXieyiClickListener;
        private DialogInterface.OnClickListener mobXieyiClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 《用户协议》链接
         */
        public Builder setuserXieyiClick(DialogInterface.OnClickListener listener) {
            this.userXieyiClickListener = listener;
            return this;
        }

        /**
         * 《隐私协议》链接
         */
        public Builder setprivateXieyiClick(DialogInterface.OnClickListener listener) {
            this.privateXieyiClickListener = listener;
            return this;
        }

        /**
         * 《Mob服务条款》链接
         */
        public Builder setMobXieyiClick(DialogInterface.OnClickListener listener) {
            this.mobXieyiClickListener = listener;
            return this;
        }

        /**
         * 每次调用新建一个弹窗，不显示；调用方再 show()
         */
        public CustomAppDialog2 create() {
            final CustomAppDialog2 dialog = new CustomAppDialog2(context, R.style.Dialog);
            // Inflating with a null parent drops the root's layout_ params from the XML, so the
            // size comes from the LayoutParams given to setContentView below: full width, height
            // wrapping the content.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_app_layout2, null);

            // With no title set, the title text from the layout stays.
            if (title != null) {
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            }
            // The which code lets one listener passed to both buttons tell positive from negative.
            bindButton(dialog, layout.findViewById(R.id.positiveButton), positiveButtonText,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, layout.findViewById(R.id.negativeButton), negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            bindLink(dialog, layout.findViewById(R.id.userXieyi), userXieyiClickListener);
            bindLink(dialog, layout.findViewById(R.id.privateXieyi), privateXieyiClickListener);
            bindLink(dialog, layout.findViewById(R.id.mobXieyi), mobXieyiClickListener);

            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Together these keep the dialog open until a button listener dismisses it, so at
            // least one button needs a listener that calls dismiss.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * A null text keeps the layout's label. A null listener leaves the button without a click
         * handler, so tapping it does nothing.
         */
        private void bindButton(final Dialog dialog, TextView button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            if (text != null) {
                button.setText(text);
            }
            if (listener != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dialog is the instance built in this create() call, so the listener can
                        // dismiss exactly that dialog.
                        listener.onClick(dialog, which);
                    }
                });
            }
        }

        /**
         * 链接点击不关闭弹窗，从协议页返回后仍需作答
         */
        private void bindLink(final Dialog dialog, View link, final DialogInterface.OnClickListener listener) {
            if (listener != null) {
                link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All three links report BUTTON_NEUTRAL, so a listener shared by two links
                        // cannot tell them apart; set a separate listener for each link.
                        listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                });
            }
        }
    }
}
