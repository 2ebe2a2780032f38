/*
 * Exposes the views of the centered synthes popup (two title TextViews, a RecyclerView named recy,
 * a cancel TextView and a GradientText submit) and builds the binding from
 * R.layout.view_popup_center_synthes. Every factory reaches the ViewDataBinding runtime, which
 * returns the concrete subclass registered for that layout. The binding gives recy no adapter, so
 * the list shows nothing until a caller sets one.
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
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.digital.R;
import com.cyvanix.digital.vieww.GradientText;

public abstract class ViewPopupCenterSynthesBinding extends ViewDataBinding {
  @NonNull
  public final TextView boldTitle;

  @NonNull
  public final RecyclerView recy;

  /**
   * Here cancel is a plain TextView and submit a GradientText, the reverse of the types in the
   * center prompt binding.
   */
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final GradientText tvSubmit;

  @NonNull
  public final TextView tvTitle;

  protected ViewPopupCenterSynthesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView boldTitle, RecyclerView recy, TextView tvCancel, GradientText tvSubmit,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boldTitle = boldTitle;
    this.recy = recy;
    this.tvCancel = tvCancel;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ViewPopupCenterSynthesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPopupCenterSynthesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewPopupCenterSynthesBinding>inflateInternal(inflater, R.layout.view_popup_center_synthes, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPopupCenterSynthesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPopupCenterSynthesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, giving a detached root view.
    return ViewDataBinding.<ViewPopupCenterSynthesBinding>inflateInternal(inflater, R.layout.view_popup_center_synthes, null, false, component);
  }

  public static ViewPopupCenterSynthesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPopupCenterSynthesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for the root of a tree inflated from this layout.
    return (ViewPopupCenterSynthesBinding)bind(component, view, R.layout.view_popup_center_synthes);
  }
}
