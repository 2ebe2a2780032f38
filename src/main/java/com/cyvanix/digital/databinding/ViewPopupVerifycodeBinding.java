package com.cyvanix.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.R;

/**
 * Holds the five views with ids in R.layout.view_popup_verifycode: the image captcha, its input,
 * the refresh link and the two buttons.
 */
public abstract class ViewPopupVerifycodeBinding extends ViewDataBinding {
  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final ImageView ivVerifyCode;

  @NonNull
  public final TextView refreshCode;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSubmit;

  /**
   * The parameters come in field-name order (etVerifyCode, ivVerifyCode, refreshCode, tvCancel,
   * tvSubmit), not the order of the views in the layout.
   */
  protected ViewPopupVerifycodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etVerifyCode, ImageView ivVerifyCode, TextView refreshCode, TextView tvCancel,
      TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etVerifyCode = etVerifyCode;
    this.ivVerifyCode = ivVerifyCode;
    this.refreshCode = refreshCode;
    this.tvCancel = tvCancel;
    this.tvSubmit = tvSubmit;
  }

  @NonNull
  public static ViewPopupVerifycodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPopupVerifycodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewPopupVerifycodeBinding>inflateInternal(inflater, R.layout.view_popup_verifycode, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPopupVerifycodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPopupVerifycodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewPopupVerifycodeBinding>inflateInternal(inflater, R.layout.view_popup_verifycode, null, false, component);
  }

  /**
   * view must be the root of a tree inflated from R.layout.view_popup_verifycode (VerifyCodePopup
   * passes its content view).
   */
  public static ViewPopupVerifycodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPopupVerifycodeBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ViewPopupVerifycodeBinding)bind(component, view, R.layout.view_popup_verifycode);
  }
}
