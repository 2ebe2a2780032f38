/*
 * Declares the typed view holder for the fragment_my layout: eighteen final view references set
 * once by the constructor, plus a bindable MyViewModel slot whose setter is left to a subclass.
 * Every static inflate and bind factory ends in a ViewDataBinding helper with
 * R.layout.fragment_my. The overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent() to their deprecated counterparts. After inflation, callers
 * read views through the public fields and hand over a view model through setMyVm. getMyVm only
 * returns what the subclass stored.
 */
package com.cyvanix.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.R;
import com.cyvanix.digital.vieww.DrawableTextView;
import com.cyvanix.digital.vm.MyViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class FragmentMyBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout ctlUser;

  @NonNull
  public final DrawableTextView dtvChainCode;

  @NonNull
  public final CircleImageView ivUserIcon;

  @NonNull
  public final ImageView ivUserRealName;

  @NonNull
  public final LinearLayout rlAbout;

  @NonNull
  public final LinearLayout rlBlindBox;

  @NonNull
  public final LinearLayout rlCollectRecords;

  @NonNull
  public final LinearLayout rlErjiBox;

  @NonNull
  public final LinearLayout rlErjiBox1;

  @NonNull
  public final LinearLayout rlMessage;

  @NonNull
  public final RelativeLayout rlOrder;

  @NonNull
  public final LinearLayout rlSetting;

  @NonNull
  public final LinearLayout rlShare;

  @NonNull
  public final RelativeLayout rlSpace;

  @NonNull
  public final RelativeLayout rlSubscribe;

  @NonNull
  public final LinearLayout rlSynthesis;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserPhone;

  @Bindable
  protected MyViewModel mMyVm;

  /**
   * Views are assigned by position, so the subclass must pass them in exactly this order. Many
   * parameters share the LinearLayout type, so a swapped pair would still compile but would wire
   * the wrong view to a field.
   */
  protected FragmentMyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout ctlUser, DrawableTextView dtvChainCode, CircleImageView ivUserIcon,
      ImageView ivUserRealName, LinearLayout rlAbout, LinearLayout rlBlindBox,
      LinearLayout rlCollectRecords, LinearLayout rlErjiBox, LinearLayout rlErjiBox1,
      LinearLayout rlMessage, RelativeLayout rlOrder, LinearLayout rlSetting, LinearLayout rlShare,
      RelativeLayout rlSpace, RelativeLayout rlSubscribe, LinearLayout rlSynthesis,
      TextView tvUserName, TextView tvUserPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctlUser = ctlUser;
    this.dtvChainCode = dtvChainCode;
    this.ivUserIcon = ivUserIcon;
    this.ivUserRealName = ivUserRealName;
    this.rlAbout = rlAbout;
    this.rlBlindBox = rlBlindBox;
    this.rlCollectRecords = rlCollectRecords;
    this.rlErjiBox = rlErjiBox;
    this.rlErjiBox1 = rlErjiBox1;
    this.rlMessage = rlMessage;
    this.rlOrder = rlOrder;
    this.rlSetting = rlSetting;
    this.rlShare = rlShare;
    this.rlSpace = rlSpace;
    this.rlSubscribe = rlSubscribe;
    this.rlSynthesis = rlSynthesis;
    this.tvUserName = tvUserName;
    this.tvUserPhone = tvUserPhone;
  }

  /**
   * Abstract so that the implementation can mark the binding dirty and schedule a rebind along
   * with storing the value. Passing null removes the click listeners on the next pass.
   */
  public abstract void setMyVm(@Nullable MyViewModel myVm);

  @Nullable
  public MyViewModel getMyVm() {
    return mMyVm;
  }

  /**
   * With attachToRoot true, the inflated tree is added to root. With false, root only supplies
   * layout parameters and may be null.
   */
  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This call and the deprecated one below are the only places the layout resource is named, so
    // every inflate overload ends up using fragment_my.
    return ViewDataBinding.<FragmentMyBinding>inflateInternal(inflater, R.layout.fragment_my, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is attached nowhere and gets no parent-derived
    // layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMyBinding>inflateInternal(inflater, R.layout.fragment_my, null, false, component);
  }

  /**
   * Wraps an already inflated view. The cast in the overload below assumes the view is the root of
   * a fragment_my tree.
   */
  @NonNull
  public static FragmentMyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}.
   */
  @Deprecated
  @NonNull
  public static FragmentMyBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMyBinding)bind(component, view, R.layout.fragment_my);
  }
}
