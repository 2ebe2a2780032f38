/*
 * Abstract binding for the bank-card list layout, holding four view references and a bindable
 * BankCardListViewModel. The static inflate and bind factories resolve activity_bank_card_list
 * through the data-binding runtime, which returns the concrete subclass. That subclass implements
 * setBankCardListVm and pushes the model into the views.
 */
package com.cyvanix.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.digital.R;
import com.cyvanix.digital.vieww.HeadNavigationView;
import com.cyvanix.digital.vm.BankCardListViewModel;

public abstract class ActivityBankCardListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addBankCard;

  @NonNull
  public final HeadNavigationView hnv;

  @NonNull
  public final RelativeLayout rlHead;

  @NonNull
  public final RecyclerView rvCard;

  @Bindable
  protected BankCardListViewModel mBankCardListVm;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; the subclass passes 0.
   */
  protected ActivityBankCardListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addBankCard, HeadNavigationView hnv, RelativeLayout rlHead, RecyclerView rvCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addBankCard = addBankCard;
    this.hnv = hnv;
    this.rlHead = rlHead;
    this.rvCard = rvCard;
  }

  public abstract void setBankCardListVm(@Nullable BankCardListViewModel bankCardListVm);

  @Nullable
  public BankCardListViewModel getBankCardListVm() {
    return mBankCardListVm;
  }

  /**
   * The overloads without a component argument fill it in with the default component from
   * DataBindingUtil.
   */
  @NonNull
  public static ActivityBankCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBankCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by resource id and returns the binding the runtime
    // creates for it.
    return ViewDataBinding.<ActivityBankCardListBinding>inflateInternal(inflater, R.layout.activity_bank_card_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBankCardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBankCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBankCardListBinding>inflateInternal(inflater, R.layout.activity_bank_card_list, null, false, component);
  }

  /**
   * Binds an existing view to this layout; the cast depends on the runtime returning a binding
   * made for activity_bank_card_list.
   */
  public static ActivityBankCardListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBankCardListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBankCardListBinding)bind(component, view, R.layout.activity_bank_card_list);
  }
}
