/*
 * Declares the typed binding for the activity_pay layout. Its public final fields hold the
 * layout's views, and a bindable PayViewModel field feeds the generated subclass that writes to
 * those views. Every static inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * bind with R.layout.activity_pay, and the non-deprecated overloads supply DataBindingUtil's
 * default component. Callers hand over the model through setPayVm, whose body lives in the
 * subclass, so that model changes reach the views.
 */
package com.cyvanix.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.R;
import com.cyvanix.digital.vieww.DrawableTextView;
import com.cyvanix.digital.vieww.GradientText;
import com.cyvanix.digital.vieww.HeadNavigationView;
import com.cyvanix.digital.vm.PayViewModel;

public abstract class ActivityPayBinding extends ViewDataBinding {
  @NonNull
  public final DrawableTextView dtvBankCard;

  @NonNull
  public final HeadNavigationView hnvHead;

  @NonNull
  public final ImageView iconPayAli;

  @NonNull
  public final ImageView iconPayLl;

  @NonNull
  public final ImageView iconPayWx;

  @NonNull
  public final ImageView ivBankSelected;

  @NonNull
  public final ImageView ivWxSelected;

  @NonNull
  public final ImageView ivZfbSelected;

  @NonNull
  public final GradientText paySubmit;

  @NonNull
  public final RelativeLayout rlLl;

  @NonNull
  public final RelativeLayout rlLlPay;

  @NonNull
  public final RelativeLayout rlPayWay;

  @NonNull
  public final RelativeLayout rlWxPay;

  @NonNull
  public final RelativeLayout rlZfbWay;

  @NonNull
  public final TextView selectTitle;

  @NonNull
  public final TextView tvBankNo;

  @NonNull
  public final TextView tvLlPayTitle;

  @NonNull
  public final TextView tvTotalMoney;

  /**
   * Holds the model last passed to setPayVm. It is null until one is set, and getPayVm returns it
   * as is.
   */
  @Bindable
  protected PayViewModel mPayVm;

  /**
   * Receives the views the subclass already found and only stores them. The local field count
   * tells the base class how many observable fields the subclass tracks.
   */
  protected ActivityPayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawableTextView dtvBankCard, HeadNavigationView hnvHead, ImageView iconPayAli,
      ImageView iconPayLl, ImageView iconPayWx, ImageView ivBankSelected, ImageView ivWxSelected,
      ImageView ivZfbSelected, GradientText paySubmit, RelativeLayout rlLl, RelativeLayout rlLlPay,
      RelativeLayout rlPayWay, RelativeLayout rlWxPay, RelativeLayout rlZfbWay,
      TextView selectTitle, TextView tvBankNo, TextView tvLlPayTitle, TextView tvTotalMoney) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dtvBankCard = dtvBankCard;
    this.hnvHead = hnvHead;
    this.iconPayAli = iconPayAli;
    this.iconPayLl = iconPayLl;
    this.iconPayWx = iconPayWx;
    this.ivBankSelected = ivBankSelected;
    this.ivWxSelected = ivWxSelected;
    this.ivZfbSelected = ivZfbSelected;
    this.paySubmit = paySubmit;
    this.rlLl = rlLl;
    this.rlLlPay = rlLlPay;
    this.rlPayWay = rlPayWay;
    this.rlWxPay = rlWxPay;
    this.rlZfbWay = rlZfbWay;
    this.selectTitle = selectTitle;
    this.tvBankNo = tvBankNo;
    this.tvLlPayTitle = tvLlPayTitle;
    this.tvTotalMoney = tvTotalMoney;
  }

  /**
   * Abstract so that the subclass can mark the model dirty and schedule a rebind as well as
   * storing it.
   */
  public abstract void setPayVm(@Nullable PayViewModel payVm);

  @Nullable
  public PayViewModel getPayVm() {
    return mPayVm;
  }

  /**
   * Inflates activity_pay under the given parent. attachToRoot decides whether the inflated root
   * is added to that parent.
   */
  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Works like the three-argument form, but passes an explicit binding component straight through
   * to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPayBinding>inflateInternal(inflater, R.layout.activity_pay, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place the returned root view
   * itself.
   */
  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPayBinding>inflateInternal(inflater, R.layout.activity_pay, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from activity_pay instead of inflating a new one.
   */
  public static ActivityPayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of the base bind call for this view and layout id to the pay binding type.
   */
  @Deprecated
  public static ActivityPayBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPayBinding)bind(component, view, R.layout.activity_pay);
  }
}
