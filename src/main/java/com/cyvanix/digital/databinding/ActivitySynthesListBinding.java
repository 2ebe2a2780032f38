/*
 * Declares the binding for the activity_synthes_list layout. It holds handles to a RelativeLayout,
 * a HeadNavigationView, a TextView, a SmartRefreshLayout and a RecyclerView, plus the bindable
 * SynthesisViewModel slot. A subclass passes already-resolved views to the constructor and
 * supplies setSynthesVm. The static inflate and bind methods all funnel into ViewDataBinding with
 * R.layout.activity_synthes_list, either building a new view tree or wrapping one that already
 * exists.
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
import com.cyvanix.digital.ui.acitivity.synthesis.SynthesisViewModel;
import com.cyvanix.digital.vieww.HeadNavigationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ActivitySynthesListBinding extends ViewDataBinding {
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
   * Written by the subclass setter and read back by getSynthesVm; it is null until a model is set.
   */
  @Bindable
  protected SynthesisViewModel mSynthesVm;

  protected ActivitySynthesListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeadNavigationView hnv, RecyclerView recy, RelativeLayout rlHead,
      SmartRefreshLayout smartRefresh, TextView tvMyBlind) {
    // _localFieldCount is the number of observable fields the subclass tracks, and the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.hnv = hnv;
    this.recy = recy;
    this.rlHead = rlHead;
    this.smartRefresh = smartRefresh;
    this.tvMyBlind = tvMyBlind;
  }

  public abstract void setSynthesVm(SynthesisViewModel synthesVm);

  public SynthesisViewModel getSynthesVm() {
    return mSynthesVm;
  }

  /**
   * Uses the default binding component. root supplies layout parameters, and when attachToRoot is
   * true it also receives the inflated view as a child.
   */
  @NonNull
  public static ActivitySynthesListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySynthesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySynthesListBinding>inflateInternal(inflater, R.layout.activity_synthes_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the root view gets no layout parameters from a
   * container until it is added to one.
   */
  @NonNull
  public static ActivitySynthesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySynthesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySynthesListBinding>inflateInternal(inflater, R.layout.activity_synthes_list, null, false, component);
  }

  /**
   * Wraps a view tree that was already inflated from this layout, instead of creating a new one.
   */
  public static ActivitySynthesListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySynthesListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for the view, and the result is
    // cast to this type.
    return (ActivitySynthesListBinding)bind(component, view, R.layout.activity_synthes_list);
  }
}
