/*
 * Binds the activity_mysynthes_list layout: three final view handles for hnv, smartRefresh and
 * recy, plus a SynthesisViewModel slot that only the subclass's setter writes. The static inflate
 * overloads and bind all reduce to ViewDataBinding calls keyed on
 * R.layout.activity_mysynthes_list. The returned object is the binding for that layout, cast to
 * this type.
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
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.digital.R;
import com.cyvanix.digital.ui.acitivity.synthesis.SynthesisViewModel;
import com.cyvanix.digital.vieww.HeadNavigationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Base type for the my synthesis list layout. It exposes the header, refresh and list views plus the view model
 * field.
 */
public abstract class ActivityMysynthesListBinding extends ViewDataBinding {
  @NonNull
  public final HeadNavigationView hnv;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  /**
   * Set by setSynthesMyVm in the subclass. No expression in this layout reads it.
   */
  @Bindable
  protected SynthesisViewModel mSynthesMyVm;

  /**
   * _localFieldCount is the number of observable fields the binding watches. The subclass passes
   * 0, so no field change triggers a rebind.
   */
  protected ActivityMysynthesListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeadNavigationView hnv, RecyclerView recy, SmartRefreshLayout smartRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hnv = hnv;
    this.recy = recy;
    this.smartRefresh = smartRefresh;
  }

  public abstract void setSynthesMyVm(@Nullable SynthesisViewModel synthesMyVm);

  @Nullable
  public SynthesisViewModel getSynthesMyVm() {
    // Null until setSynthesMyVm stores a view model. Reading it does not schedule any rebinding.
    return mSynthesMyVm;
  }

  @NonNull
  public static ActivityMysynthesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using DataBindingUtil's default component, which is null
    // unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMysynthesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMysynthesListBinding>inflateInternal(inflater, R.layout.activity_mysynthes_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMysynthesListBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the null-parent overload below, so the tree is created detached and the caller
    // attaches it, for example with setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMysynthesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMysynthesListBinding>inflateInternal(inflater, R.layout.activity_mysynthes_list, null, false, component);
  }

  public static ActivityMysynthesListBinding bind(@NonNull View view) {
    // Maps an already-inflated tree instead of creating one, so views are found by id under the
    // given root.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMysynthesListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_mysynthes_list layout for the cast to hold.
    return (ActivityMysynthesListBinding)bind(component, view, R.layout.activity_mysynthes_list);
  }
}
