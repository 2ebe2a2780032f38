/*
 * Gives typed access to the views with ids in the activity_myblind_list layout and holds its
 * BlindViewModel. Callers get an instance through inflate or bind, which pass the layout id to
 * ViewDataBinding so it can inflate or map the view tree and return the binding for that id. After
 * that, callers read hnv, smartRefresh and recy directly and may set the view model through the
 * abstract setter.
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
import com.cyvanix.digital.ui.acitivity.blind.BlindViewModel;
import com.cyvanix.digital.vieww.HeadNavigationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Base type for the my blind box list layout. It exposes the header, refresh and list views plus the view model
 * field.
 */
public abstract class ActivityMyblindListBinding extends ViewDataBinding {
  @NonNull
  public final HeadNavigationView hnv;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  /**
   * Set by setBlindMyVm in the subclass. No expression in this layout reads it.
   */
  @Bindable
  protected BlindViewModel mBlindMyVm;

  /**
   * Stores the three views found in the tree. They are final, so a binding keeps the same view
   * objects for its whole life.
   */
  protected ActivityMyblindListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeadNavigationView hnv, RecyclerView recy, SmartRefreshLayout smartRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hnv = hnv;
    this.recy = recy;
    this.smartRefresh = smartRefresh;
  }

  public abstract void setBlindMyVm(@Nullable BlindViewModel blindMyVm);

  @Nullable
  public BlindViewModel getBlindMyVm() {
    // Returns null until setBlindMyVm has been called with a value.
    return mBlindMyVm;
  }

  @NonNull
  public static ActivityMyblindListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyblindListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates with the given parent used for layout parameters. With attachToRoot true, the new
    // tree is also added to root.
    return ViewDataBinding.<ActivityMyblindListBinding>inflateInternal(inflater, R.layout.activity_myblind_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyblindListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyblindListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root's layout parameters are not resolved against any
    // container until the caller adds it.
    return ViewDataBinding.<ActivityMyblindListBinding>inflateInternal(inflater, R.layout.activity_myblind_list, null, false, component);
  }

  public static ActivityMyblindListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyblindListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_myblind_list layout for the cast to hold.
    return (ActivityMyblindListBinding)bind(component, view, R.layout.activity_myblind_list);
  }
}
