/*
 * Builds an update-prompt dialog from a layout resource. Callers chain Builder setters to collect
 * texts, an optional custom view, button listeners and a force-update flag, then call create to
 * inflate dialog_update_layout and fill it. create decides what the layout shows. Force update
 * hides the cancel area and leaves the positive button unset. A non-null title fills the text
 * fields and the permission row, and only when there is no title does a custom view replace the
 * content area.
 */
package com.cyvanix.digital.ui.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvanix.digital.R;

/**
 * Both constructors only pass through to Dialog; create uses the themed one with R.style.Dialog.
 */
public class CustomUpdateDialog extends Dialog {

    public CustomUpdateDialog(Context context) {
        super(context);
    }

    public CustomUpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds settings until create reads them; every setter returns the builder for chaining, and
     * apart from the int button overloads nothing touches the context before create, so setter
     * order does not matter.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String positiveButtonText;
        private String permission;
        private String negativeButtonText;
        private String tvVersionCode;
        private String tvUpdatePackageSize;
        private View contentView;

        private DialogInterface.OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener;

        /**
         * When true, create hides rlCancel and ignores the positive button's text and listener;
         * the negative button is still configured.
         */
        private boolean forceUpdate = false;

        public Builder setTvVersionCode(String tvVersionCode) {
            this.tvVersionCode = tvVersionCode;
            return this;
        }

        public Builder setTvUpdatePackageSize(String tvUpdatePackageSize) {
            this.tvUpdatePackageSize = tvUpdatePackageSize;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
        public Builder setPermission(String permission) {
            this.permission = permission;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * getText returns a CharSequence, so the cast to String holds only for plain string
         * resources without styling.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomUpdateDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            final CustomUpdateDialog dialog=new CustomUpdateDialog(context, R.style.Dialog);
            // Inflating with a null parent drops the XML root's layout params; width and height
            // come from the params given on the next call.
            View layout = inflater.inflate(R.layout.dialog_update_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            
            // Force update skips the whole positive-button block, so that button keeps the
            // layout's default label and gets no click listener here.
            if (forceUpdate) {
                layout.findViewById(R.id.rlCancel).setVisibility(View.GONE);
            } else {
                if (positiveButtonText != null) {
                    ((TextView) layout.findViewById(R.id.positiveButton))
                            .setText(positiveButtonText);
                    if (positiveButtonClickListener != null) {
                        layout.findViewById(R.id.positiveButton)
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Listeners get the dialog and BUTTON_POSITIVE; create never
                                // dismisses the dialog, so a listener must do that if the dialog
                                // should close.
                                positiveButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                            }
                        });
                    }
                }

            }

            // The negative button is configured in both modes; a null text leaves the layout's own
            // label and attaches no listener even if one was given.
            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.negativeButton))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.negativeButton)
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }
            // A title selects the standard update content; a null message, version code or size
            // shows as empty text, and a null or empty permission hides permission_lv. With no
            // title, a non-null contentView replaces the children of content and fills it in both
            // directions, so contentView is ignored whenever a title is set.
            if (title != null) {
                ((TextView) layout.findViewById(R.id.title)).setText(title);
                ((TextView) layout.findViewById(R.id.message)).setText(message);
                ((TextView) layout.findViewById(R.id.tv_version_code)).setText(tvVersionCode);
                ((TextView) layout.findViewById(R.id.tv_update_package_size)).setText(tvUpdatePackageSize);
                if (!TextUtils.isEmpty(permission)){
                    ((TextView) layout.findViewById(R.id.permission_tv)).setText(permission);
                    layout.findViewById(R.id.permission_lv).setVisibility(View.VISIBLE);
                }else {
                    layout.findViewById(R.id.permission_lv).setVisibility(View.GONE);
                }
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(
                        contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            // Outside touches do not cancel the dialog; the back key still can, since cancelable
            // is left at the Dialog default.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
