/*
 * Declares the typed handle for the activity_about layout. It exposes the clickable RelativeLayout
 * rows, each with its paired ImageView, plus the back button, icon area and toolbar, as final view
 * fields, and it holds the AboutViewModel variable. Every static inflate and bind overload ends in
 * ViewDataBinding using R.layout.activity_about and returns this type. The overloads without a
 * component pass DataBindingUtil's default one. Setting the view model is abstract, so the
 * concrete subclass decides how a new model triggers a refresh.
 */
package com.cyvanix.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.R;
import com.cyvanix.digital.vm.AboutViewModel;

public abstract class ActivityAboutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout collectYinsi;

  @NonNull
  public final ImageView collectYinsiGo;

  @NonNull
  public final RelativeLayout goBack;

  @NonNull
  public final LinearLayout llIcon;

  @NonNull
  public final RelativeLayout sdkPermiss;

  @NonNull
  public final ImageView sdkPermissGo;

  @NonNull
  public final RelativeLayout sdkYinsi;

  @NonNull
  public final ImageView sdkYinsiGo;

  @NonNull
  public final RelativeLayout shareYinsi;

  @NonNull
  public final ImageView shareYinsiGo;

  @NonNull
  public final RelativeLayout toolBar;

  @NonNull
  public final RelativeLayout xieyiYinsi;

  @NonNull
  public final ImageView xieyiYinsiGo;

  @NonNull
  public final RelativeLayout xieyiYonghu;

  @NonNull
  public final ImageView xieyiYonghuGo;

  @Bindable
  protected AboutViewModel mAboutVm;

  protected ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout collectYinsi, ImageView collectYinsiGo, RelativeLayout goBack,
      LinearLayout llIcon, RelativeLayout sdkPermiss, ImageView sdkPermissGo,
      RelativeLayout sdkYinsi, ImageView sdkYinsiGo, RelativeLayout shareYinsi,
      ImageView shareYinsiGo, RelativeLayout toolBar, RelativeLayout xieyiYinsi,
      ImageView xieyiYinsiGo, RelativeLayout xieyiYonghu, ImageView xieyiYonghuGo) {
    // The local field count goes to the parent, which sizes its table of observed fields with it;
    // each view is then stored in its final field exactly as passed.
    super(_bindingComponent, _root, _localFieldCount);
    this.collectYinsi = collectYinsi;
    this.collectYinsiGo = collectYinsiGo;
    this.goBack = goBack;
    this.llIcon = llIcon;
    this.sdkPermiss = sdkPermiss;
    this.sdkPermissGo = sdkPermissGo;
    this.sdkYinsi = sdkYinsi;
    this.sdkYinsiGo = sdkYinsiGo;
    this.shareYinsi = shareYinsi;
    this.shareYinsiGo = shareYinsiGo;
    this.toolBar = toolBar;
    this.xieyiYinsi = xieyiYinsi;
    this.xieyiYinsiGo = xieyiYinsiGo;
    this.xieyiYonghu = xieyiYonghu;
    this.xieyiYonghuGo = xieyiYonghuGo;
  }

  /**
   * Accepts null; the implementation stores the model, marks it dirty and requests a rebind.
   */
  public abstract void setAboutVm(@Nullable AboutViewModel aboutVm);

  @Nullable
  public AboutViewModel getAboutVm() {
    return mAboutVm;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot decides whether the inflated view is added to root
    // or only takes its layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and gets no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Both one-step inflate paths reach inflateInternal with the same layout id; only the parent
    // and attach arguments differ.
    return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, null, false, component);
  }

  public static ActivityAboutBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_about, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAboutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAboutBinding)bind(component, view, R.layout.activity_about);
  }
}
