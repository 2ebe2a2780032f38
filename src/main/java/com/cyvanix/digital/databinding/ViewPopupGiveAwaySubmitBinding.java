/*
 * Exposes seventeen views of the give-away submit popup layout as final fields, so callers reach
 * each one without findViewById. The static inflate and bind factories all pass
 * R.layout.view_popup_give_away_submit to the ViewDataBinding runtime, which builds the concrete
 * subclass and returns it typed as this class. Fields are set once in the constructor, so each
 * keeps pointing at the same view for the life of the binding, and all text, images and visibility
 * are left for callers to set.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.R;

public abstract class ViewPopupGiveAwaySubmitBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivProductPhoto;

  /**
   * llGivingCode, llPrompt, llSuccess and rlContent are containers; the binding sets no visibility
   * on them, so any showing or hiding is done by callers.
   */
  @NonNull
  public final LinearLayout llGivingCode;

  @NonNull
  public final LinearLayout llPrompt;

  @NonNull
  public final LinearLayout llSuccess;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvGivingCode;

  @NonNull
  public final TextView tvGivingName;

  @NonNull
  public final TextView tvGivingTime;

  @NonNull
  public final TextView tvGivingUser;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvProductOwner;

  @NonNull
  public final TextView tvPublisher;

  @NonNull
  public final TextView tvReceiver;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the seventeen views alphabetically by field name, which differs from the order in which
   * the subclass numbered the slots.
   */
  protected ViewPopupGiveAwaySubmitBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, ImageView ivProductPhoto,
      LinearLayout llGivingCode, LinearLayout llPrompt, LinearLayout llSuccess,
      RelativeLayout rlContent, TextView tvGivingCode, TextView tvGivingName, TextView tvGivingTime,
      TextView tvGivingUser, TextView tvNo, TextView tvProductName, TextView tvProductOwner,
      TextView tvPublisher, TextView tvReceiver, TextView tvSubmit, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivProductPhoto = ivProductPhoto;
    this.llGivingCode = llGivingCode;
    this.llPrompt = llPrompt;
    this.llSuccess = llSuccess;
    this.rlContent = rlContent;
    this.tvGivingCode = tvGivingCode;
    this.tvGivingName = tvGivingName;
    this.tvGivingTime = tvGivingTime;
    this.tvGivingUser = tvGivingUser;
    this.tvNo = tvNo;
    this.tvProductName = tvProductName;
    this.tvProductOwner = tvProductOwner;
    this.tvPublisher = tvPublisher;
    this.tvReceiver = tvReceiver;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ViewPopupGiveAwaySubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPopupGiveAwaySubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root as part of this call.
    return ViewDataBinding.<ViewPopupGiveAwaySubmitBinding>inflateInternal(inflater, R.layout.view_popup_give_away_submit, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPopupGiveAwaySubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPopupGiveAwaySubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root view comes back detached, with no layout parameters from a parent.
    return ViewDataBinding.<ViewPopupGiveAwaySubmitBinding>inflateInternal(inflater, R.layout.view_popup_give_away_submit, null, false, component);
  }

  public static ViewPopupGiveAwaySubmitBinding bind(@NonNull View view) {
    // view must be the root of a tree inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPopupGiveAwaySubmitBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ViewPopupGiveAwaySubmitBinding)bind(component, view, R.layout.view_popup_give_away_submit);
  }
}
