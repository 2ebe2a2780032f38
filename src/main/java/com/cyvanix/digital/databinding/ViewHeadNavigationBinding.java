/*
 * Holds the three views of view_head_navigation, which are a back image, a close image and a
 * header text, all fixed at construction. The layout has no bound variables, so the class offers
 * only inflate and bind factories. All of them resolve through ViewDataBinding with
 * R.layout.view_head_navigation, and the overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent().
 */
package com.cyvanix.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.R;

public abstract class ViewHeadNavigationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView goBack;

  @NonNull
  public final ImageView ivcloseX;

  @NonNull
  public final TextView tvHead;

  /**
   * Views are assigned by position in the order goBack, ivcloseX, tvHead. The two ImageView
   * parameters could be swapped without a compile error.
   */
  protected ViewHeadNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView goBack, ImageView ivcloseX, TextView tvHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goBack = goBack;
    this.ivcloseX = ivcloseX;
    this.tvHead = tvHead;
  }

  /**
   * With attachToRoot true, the inflated tree is added to root. With false, root only supplies
   * layout parameters and may be null.
   */
  @NonNull
  public static ViewHeadNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static ViewHeadNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This call and the other deprecated inflate are the only places the layout resource is named.
    return ViewDataBinding.<ViewHeadNavigationBinding>inflateInternal(inflater, R.layout.view_head_navigation, root, attachToRoot, component);
  }

  @NonNull
  public static ViewHeadNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static ViewHeadNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewHeadNavigationBinding>inflateInternal(inflater, R.layout.view_head_navigation, null, false, component);
  }

  /**
   * The view must be the root of an inflated view_head_navigation tree for the cast below to hold.
   */
  @NonNull
  public static ViewHeadNavigationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}.
   */
  @Deprecated
  @NonNull
  public static ViewHeadNavigationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewHeadNavigationBinding)bind(component, view, R.layout.view_head_navigation);
  }
}
