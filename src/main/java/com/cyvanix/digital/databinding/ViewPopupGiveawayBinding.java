/*
 * Exposes the twelve views of the giveaway popup, including the EditText etPhone and the
 * ConstraintLayout ctlUser, and builds the binding from R.layout.view_popup_giveaway. The inflate
 * overloads go through ViewDataBinding.inflateInternal and the bind overloads through the
 * runtime's bind, each returning the concrete subclass the runtime registers for that layout. The
 * binding reads no input and sets no listeners, so callers read the text in etPhone through the
 * field.
 */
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.R;

public abstract class ViewPopupGiveawayBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout ctlUser;

  /**
   * Typed as EditText, so callers can attach text watchers or call getText() directly; no binding
   * expression writes to it.
   */
  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView ivClearPhone;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivUserIcon;

  @NonNull
  public final ImageView ivUserSelect;

  @NonNull
  public final LinearLayout llNoUser;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserPhone;

  @NonNull
  public final TextView tvUserTitle;

  /**
   * Called only by the concrete subclass; views arrive in alphabetical field order and are stored
   * as given.
   */
  protected ViewPopupGiveawayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout ctlUser, EditText etPhone, ImageView ivClearPhone, ImageView ivClose,
      ImageView ivUserIcon, ImageView ivUserSelect, LinearLayout llNoUser, LinearLayout llPhone,
      TextView tvNext, TextView tvTitle, TextView tvUserPhone, TextView tvUserTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctlUser = ctlUser;
    this.etPhone = etPhone;
    this.ivClearPhone = ivClearPhone;
    this.ivClose = ivClose;
    this.ivUserIcon = ivUserIcon;
    this.ivUserSelect = ivUserSelect;
    this.llNoUser = llNoUser;
    this.llPhone = llPhone;
    this.tvNext = tvNext;
    this.tvTitle = tvTitle;
    this.tvUserPhone = tvUserPhone;
    this.tvUserTitle = tvUserTitle;
  }

  @NonNull
  public static ViewPopupGiveawayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPopupGiveawayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewPopupGiveawayBinding>inflateInternal(inflater, R.layout.view_popup_giveaway, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPopupGiveawayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPopupGiveawayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return a detached root view.
    return ViewDataBinding.<ViewPopupGiveawayBinding>inflateInternal(inflater, R.layout.view_popup_giveaway, null, false, component);
  }

  public static ViewPopupGiveawayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPopupGiveawayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the runtime returning the subclass for R.layout.view_popup_giveaway, so
    // view must be that layout's root.
    return (ViewPopupGiveawayBinding)bind(component, view, R.layout.view_popup_giveaway);
  }
}
