package com.cyvanix.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.R;
import com.cyvanix.digital.vm.LoginViewModel;

/**
 * Binding for R.layout.activity_login: the phone and code fields, the agreement checkbox, the
 * clickable views that report to loginVm, and the loginVm variable.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final ImageView goBack;

  @NonNull
  public final LinearLayout llProtocol;

  @NonNull
  public final EditText loginCode;

  @NonNull
  public final EditText loginMob;

  @NonNull
  public final ImageView loginSel;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvProtocolPrivacy;

  @NonNull
  public final TextView tvProtocolUser;

  /**
   * Set through setLoginVm in the subclass. It is null until set.
   */
  @Bindable
  protected LoginViewModel mLoginVm;

  /**
   * Parameters come in field-name order, not layout order. loginCode and loginMob share a type,
   * so swapping them still compiles but binds each to the other's field.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnLogin, ImageView goBack, LinearLayout llProtocol, EditText loginCode,
      EditText loginMob, ImageView loginSel, TextView tvCode, TextView tvProtocolPrivacy,
      TextView tvProtocolUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.goBack = goBack;
    this.llProtocol = llProtocol;
    this.loginCode = loginCode;
    this.loginMob = loginMob;
    this.loginSel = loginSel;
    this.tvCode = tvCode;
    this.tvProtocolPrivacy = tvProtocolPrivacy;
    this.tvProtocolUser = tvProtocolUser;
  }

  public abstract void setLoginVm(@Nullable LoginViewModel loginVm);

  @Nullable
  public LoginViewModel getLoginVm() {
    return mLoginVm;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is inflated with no parent and left unattached.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_login layout for the cast to hold.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
