/*
 * Declares the typed view holder for share_layout: sixteen final view references and a bindable
 * ShareViewModel slot whose setter is left to a subclass. The inflate and bind factories all
 * resolve through ViewDataBinding with R.layout.share_layout. Overloads without a component
 * argument forward DataBindingUtil.getDefaultComponent() to their deprecated counterparts. Callers
 * reach views through the public fields and supply a model through setShareVm.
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
import com.cyvanix.digital.vieww.RoundCornerImageView;
import com.cyvanix.digital.vm.ShareViewModel;

public abstract class ShareLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnShareCopy;

  @NonNull
  public final LinearLayout btnShareQq;

  @NonNull
  public final LinearLayout btnShareWb;

  @NonNull
  public final LinearLayout btnShareWx;

  @NonNull
  public final RelativeLayout popCancel;

  /**
   * Filled from slot 0 of the mapped array, the same slot that mapBindings gives the root it is
   * called with.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView saveIcon;

  @NonNull
  public final RelativeLayout shareContent;

  @NonNull
  public final LinearLayout shareDownload;

  @NonNull
  public final ImageView shareIconCopy;

  @NonNull
  public final ImageView shareIconQq;

  @NonNull
  public final ImageView shareIconWb;

  @NonNull
  public final ImageView shareIconWx;

  @NonNull
  public final LinearLayout shareIcons;

  @NonNull
  public final RoundCornerImageView shareImgMain;

  @NonNull
  public final ImageView shareImgOrcode;

  /**
   * Null until setShareVm stores a model. The implementation reads it when it attaches click
   * listeners.
   */
  @Bindable
  protected ShareViewModel mShareVm;

  /**
   * Parameters are assigned by position, so the subclass must pass views in this exact order.
   * Several share a type, so a mix-up would still compile.
   */
  protected ShareLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnShareCopy, LinearLayout btnShareQq, LinearLayout btnShareWb,
      LinearLayout btnShareWx, RelativeLayout popCancel, RelativeLayout rootView,
      ImageView saveIcon, RelativeLayout shareContent, LinearLayout shareDownload,
      ImageView shareIconCopy, ImageView shareIconQq, ImageView shareIconWb, ImageView shareIconWx,
      LinearLayout shareIcons, RoundCornerImageView shareImgMain, ImageView shareImgOrcode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShareCopy = btnShareCopy;
    this.btnShareQq = btnShareQq;
    this.btnShareWb = btnShareWb;
    this.btnShareWx = btnShareWx;
    this.popCancel = popCancel;
    this.rootView = rootView;
    this.saveIcon = saveIcon;
    this.shareContent = shareContent;
    this.shareDownload = shareDownload;
    this.shareIconCopy = shareIconCopy;
    this.shareIconQq = shareIconQq;
    this.shareIconWb = shareIconWb;
    this.shareIconWx = shareIconWx;
    this.shareIcons = shareIcons;
    this.shareImgMain = shareImgMain;
    this.shareImgOrcode = shareImgOrcode;
  }

  /**
   * Storing the model also marks the binding dirty in the implementation. Null removes the six
   * click listeners on the next pass.
   */
  public abstract void setShareVm(@Nullable ShareViewModel shareVm);

  @Nullable
  public ShareViewModel getShareVm() {
    return mShareVm;
  }

  /**
   * With attachToRoot true, the inflated tree is added to root. With false, root only supplies
   * layout parameters and may be null.
   */
  @NonNull
  public static ShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static ShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This call and the other deprecated inflate are the only places the layout resource is named.
    return ViewDataBinding.<ShareLayoutBinding>inflateInternal(inflater, R.layout.share_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ShareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static ShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShareLayoutBinding>inflateInternal(inflater, R.layout.share_layout, null, false, component);
  }

  /**
   * The view must be the root of an inflated share_layout tree for the cast in the overload below
   * to hold.
   */
  @NonNull
  public static ShareLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}.
   */
  @Deprecated
  @NonNull
  public static ShareLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ShareLayoutBinding)bind(component, view, R.layout.share_layout);
  }
}
