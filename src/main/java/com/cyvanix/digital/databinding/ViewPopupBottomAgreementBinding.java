/*
 * Gives typed access to the three text views of the bottom agreement popup layout and builds the
 * binding through static factories. Each inflate and bind overload ends in a ViewDataBinding
 * helper called with R.layout.view_popup_bottom_agreement, so the data binding runtime creates the
 * returned object, not the constructor here. Callers read the public fields once inflate or bind
 * has returned.
 */
package com.cyvanix.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.R;

public abstract class ViewPopupBottomAgreementBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvProtocolPrivacy;

  @NonNull
  public final TextView tvProtocolUser;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Reached only through a subclass, which passes the views it found in the inflated tree; the
   * parameter order is alphabetical by field, not the slot order used when the tree is scanned.
   */
  protected ViewPopupBottomAgreementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvProtocolPrivacy, TextView tvProtocolUser, TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvProtocolPrivacy = tvProtocolPrivacy;
    this.tvProtocolUser = tvProtocolUser;
    this.tvSubmit = tvSubmit;
  }

  @NonNull
  public static ViewPopupBottomAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever DataBindingUtil.setDefaultComponent installed, which is null if nothing was
    // installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPopupBottomAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewPopupBottomAgreementBinding>inflateInternal(inflater, R.layout.view_popup_bottom_agreement, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPopupBottomAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPopupBottomAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view has no layout parameters until a caller adds it to a
    // container.
    return ViewDataBinding.<ViewPopupBottomAgreementBinding>inflateInternal(inflater, R.layout.view_popup_bottom_agreement, null, false, component);
  }

  public static ViewPopupBottomAgreementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPopupBottomAgreementBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects the root view of a tree inflated from this layout.
    return (ViewPopupBottomAgreementBinding)bind(component, view, R.layout.view_popup_bottom_agreement);
  }
}
