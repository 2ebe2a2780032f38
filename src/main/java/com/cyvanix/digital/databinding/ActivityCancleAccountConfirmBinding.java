/*
 * Abstract binding for the account-cancel confirmation layout, exposing a header view, a code
 * EditText and three TextViews, plus a bindable LoginViewModel stored as mDestoryVm. The static
 * inflate and bind factories resolve activity_cancle_account_confirm through the data-binding
 * runtime, which returns the concrete subclass that implements setDestoryVm.
 */
package com.cyvanix.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.R;
import com.cyvanix.digital.vieww.HeadNavigationView;
import com.cyvanix.digital.vm.LoginViewModel;

public abstract class ActivityCancleAccountConfirmBinding extends ViewDataBinding {
  @NonNull
  public final HeadNavigationView hnvHead;

  @NonNull
  public final EditText loginCode;

  @NonNull
  public final TextView mobPhone;

  @NonNull
  public final TextView tvDestoryCode;

  @NonNull
  public final TextView tvDestoryLogout;

  /**
   * Read by getDestoryVm and written only through the subclass implementation of setDestoryVm.
   */
  @Bindable
  protected LoginViewModel mDestoryVm;

  /**
   * _localFieldCount is passed through to ViewDataBinding; each view reference is stored once here
   * and never reassigned.
   */
  protected ActivityCancleAccountConfirmBinding(Object _bindingComponent, View _root,
      int _localFieldCount, HeadNavigationView hnvHead, EditText loginCode, TextView mobPhone,
      TextView tvDestoryCode, TextView tvDestoryLogout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hnvHead = hnvHead;
    this.loginCode = loginCode;
    this.mobPhone = mobPhone;
    this.tvDestoryCode = tvDestoryCode;
    this.tvDestoryLogout = tvDestoryLogout;
  }

  /**
   * Implemented by the subclass, which decides whether setting the model triggers a rebind.
   */
  public abstract void setDestoryVm(@Nullable LoginViewModel destoryVm);

  @Nullable
  public LoginViewModel getDestoryVm() {
    return mDestoryVm;
  }

  /**
   * Supplies DataBindingUtil's default component and delegates to the overload below.
   */
  @NonNull
  public static ActivityCancleAccountConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCancleAccountConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_cancle_account_confirm into root, attaching it only when
    // attachToRoot is true.
    return ViewDataBinding.<ActivityCancleAccountConfirmBinding>inflateInternal(inflater, R.layout.activity_cancle_account_confirm, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCancleAccountConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCancleAccountConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCancleAccountConfirmBinding>inflateInternal(inflater, R.layout.activity_cancle_account_confirm, null, false, component);
  }

  /**
   * Binds a view that is already inflated, using the default component.
   */
  public static ActivityCancleAccountConfirmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCancleAccountConfirmBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the runtime returning a binding created for
    // activity_cancle_account_confirm.
    return (ActivityCancleAccountConfirmBinding)bind(component, view, R.layout.activity_cancle_account_confirm);
  }
}
