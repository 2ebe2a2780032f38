/*
 * Declares the binding for the fragment_collection2 layout. It holds typed handles to an
 * AppBarLayout with a CollapsingToolbarLayout, two HeadNavigationViews, a RelativeLayout and a
 * Toolbar, two ImageViews, a GradientText, a SmartRefreshLayout, a RecyclerView and a
 * LinearLayout, plus a bindable CollectionViewModel. A subclass resolves the views, passes them to
 * the constructor in a fixed order, and supplies setCollectionVm. The static inflate and bind
 * methods hand R.layout.fragment_collection2 to ViewDataBinding, which builds a new tree or wraps
 * an existing one.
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
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.digital.R;
import com.cyvanix.digital.vieww.GradientText;
import com.cyvanix.digital.vieww.HeadNavigationView;
import com.cyvanix.digital.vm.CollectionViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class FragmentCollection2Binding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final GradientText gtHome;

  @NonNull
  public final HeadNavigationView hnv;

  @NonNull
  public final HeadNavigationView hnv2;

  @NonNull
  public final ImageView ivCreate;

  @NonNull
  public final ImageView ivCreate2;

  @NonNull
  public final LinearLayout loginCangpingNodata;

  @NonNull
  public final RelativeLayout rlHead;

  /**
   * Unlike rlHead, this handle is typed as a Toolbar, not a RelativeLayout.
   */
  @NonNull
  public final Toolbar rlHead2;

  @NonNull
  public final RecyclerView rvCollection;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Null until the subclass setter runs; it is read back through getCollectionVm.
   */
  @Bindable
  protected CollectionViewModel mCollectionVm;

  /**
   * Parameters arrive in alphabetical order of field name, and the subclass must cast each
   * bindings slot to match. Swapping two views of the same type, such as hnv and hnv2 or ivCreate
   * and ivCreate2, would still compile but bind the wrong views.
   */
  protected FragmentCollection2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, GradientText gtHome, HeadNavigationView hnv, HeadNavigationView hnv2,
      ImageView ivCreate, ImageView ivCreate2, LinearLayout loginCangpingNodata,
      RelativeLayout rlHead, Toolbar rlHead2, RecyclerView rvCollection,
      SmartRefreshLayout smartRefresh, CollapsingToolbarLayout toolbarLayout) {
    // The subclass passes 0 for _localFieldCount, so no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.gtHome = gtHome;
    this.hnv = hnv;
    this.hnv2 = hnv2;
    this.ivCreate = ivCreate;
    this.ivCreate2 = ivCreate2;
    this.loginCangpingNodata = loginCangpingNodata;
    this.rlHead = rlHead;
    this.rlHead2 = rlHead2;
    this.rvCollection = rvCollection;
    this.smartRefresh = smartRefresh;
    this.toolbarLayout = toolbarLayout;
  }

  public abstract void setCollectionVm(CollectionViewModel collectionVm);

  public CollectionViewModel getCollectionVm() {
    return mCollectionVm;
  }

  @NonNull
  public static FragmentCollection2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Uses the default component. root supplies layout parameters and becomes the parent when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCollection2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCollection2Binding>inflateInternal(inflater, R.layout.fragment_collection2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCollection2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCollection2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent container.
    return ViewDataBinding.<FragmentCollection2Binding>inflateInternal(inflater, R.layout.fragment_collection2, null, false, component);
  }

  /**
   * Wraps a fragment_collection2 tree that was already inflated, instead of creating one.
   */
  public static FragmentCollection2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCollection2Binding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCollection2Binding)bind(component, view, R.layout.fragment_collection2);
  }
}
