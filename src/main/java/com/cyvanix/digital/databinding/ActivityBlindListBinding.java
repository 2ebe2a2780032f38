/*
 * Abstract binding for the blind list layout, exposing a header, a title TextView, a
 * SmartRefreshLayout and the RecyclerView it wraps, plus a bindable BlindViewModel. The static
 * inflate and bind factories resolve activity_blind_list through the data-binding runtime, which
 * creates the concrete subclass; that subclass implements setBlindVm.
 */
package com.cyvanix.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.digital.R;
import com.cyvanix.digital.ui.acitivity.blind.BlindViewModel;
import com.cyvanix.digital.vieww.HeadNavigationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ActivityBlindListBinding extends ViewDataBinding {
  @NonNull
  public final HeadNavigationView hnv;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final RelativeLayout rlHead;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tvMyBlind;

  /**
   * Read by getBlindVm; only the subclass setter writes it.
   */
  @Bindable
  protected BlindViewModel mBlindVm;

  /**
   * The views arrive already cast from the subclass's bindings array; _localFieldCount is the
   * subclass's observed-field count.
   */
  protected ActivityBlindListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeadNavigationView hnv, RecyclerView recy, RelativeLayout rlHead,
      SmartRefreshLayout smartRefresh, TextView tvMyBlind) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hnv = hnv;
    this.recy = recy;
    this.rlHead = rlHead;
    this.smartRefresh = smartRefresh;
    this.tvMyBlind = tvMyBlind;
  }

  public abstract void setBlindVm(@Nullable BlindViewModel blindVm);

  @Nullable
  public BlindViewModel getBlindVm() {
    return mBlindVm;
  }

  /**
   * Uses the default component from DataBindingUtil and delegates to the four-argument overload.
   */
  @NonNull
  public static ActivityBlindListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBlindListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime inflates activity_blind_list and returns the binding it creates for that layout.
    return ViewDataBinding.<ActivityBlindListBinding>inflateInternal(inflater, R.layout.activity_blind_list, root, attachToRoot, component);
  }

  /**
   * Without a parent, the overload below inflates with a null root and attachToRoot false.
   */
  @NonNull
  public static ActivityBlindListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBlindListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBlindListBinding>inflateInternal(inflater, R.layout.activity_blind_list, null, false, component);
  }

  /**
   * Binds an already inflated view; the cast relies on the runtime producing a binding for
   * activity_blind_list.
   */
  public static ActivityBlindListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBlindListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBlindListBinding)bind(component, view, R.layout.activity_blind_list);
  }
}
