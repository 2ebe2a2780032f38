/*
 * Exposes the five views of the centered prompt popup, two of them of type GradientText, and
 * creates the binding from R.layout.view_popup_center_prompt. Inflating goes through
 * ViewDataBinding.inflateInternal and attaching to an existing view goes through the runtime's
 * bind, so the concrete subclass registered for this layout is what gets returned. Nothing here
 * sets text or listeners; callers work with the public fields.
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
import com.cyvanix.digital.vieww.GradientText;

public abstract class ViewPopupCenterPromptBinding extends ViewDataBinding {
  @NonNull
  public final TextView boldTitle;

  /**
   * Declared as GradientText, so the layout entry with this id must inflate to that type or the
   * subclass's cast throws ClassCastException.
   */
  @NonNull
  public final GradientText tvCancel;

  @NonNull
  public final GradientText tvOk;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  protected ViewPopupCenterPromptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView boldTitle, GradientText tvCancel, GradientText tvOk, TextView tvSubmit,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boldTitle = boldTitle;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ViewPopupCenterPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot true adds the inflated view to root
    // during this call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPopupCenterPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewPopupCenterPromptBinding>inflateInternal(inflater, R.layout.view_popup_center_prompt, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPopupCenterPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPopupCenterPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<ViewPopupCenterPromptBinding>inflateInternal(inflater, R.layout.view_popup_center_prompt, null, false, component);
  }

  public static ViewPopupCenterPromptBinding bind(@NonNull View view) {
    // view must be the root of a tree inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPopupCenterPromptBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ViewPopupCenterPromptBinding)bind(component, view, R.layout.view_popup_center_prompt);
  }
}
