/*
 * Declares the binding for the activity_test layout, which exposes no view handles and only a
 * bindable TextViewModel. A subclass supplies setViewModel and the count of observed fields. The
 * static inflate and bind methods pass R.layout.activity_test to ViewDataBinding, either inflating
 * a new tree, with or without a parent, or wrapping one that is already inflated.
 */
package com.cyvanix.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.R;
import com.cyvanix.digital.vm.TextViewModel;

public abstract class ActivityTestBinding extends ViewDataBinding {
  /**
   * Set by the subclass setter and returned by getViewModel; it is null until a model is set.
   */
  @Bindable
  protected TextViewModel mViewModel;

  /**
   * No view handles are passed, so the layout's views are reached only through the subclass.
   */
  protected ActivityTestBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(TextViewModel viewModel);

  public TextViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Uses the default component. root supplies layout parameters and becomes the parent when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTestBinding>inflateInternal(inflater, R.layout.activity_test, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root is not attached and gets no layout parameters from a
    // container.
    return ViewDataBinding.<ActivityTestBinding>inflateInternal(inflater, R.layout.activity_test, null, false, component);
  }

  public static ActivityTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTestBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityTestBinding)bind(component, view, R.layout.activity_test);
  }
}
