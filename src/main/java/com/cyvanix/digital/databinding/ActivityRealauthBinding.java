/*
 * Declares the typed binding for the activity_realauth layout. It gives direct access to the
 * layout's two EditText inputs, the header, the dtvAward view and the submit view, along with a
 * bindable RealAuthViewModel. The inflate and bind overloads all resolve through ViewDataBinding
 * with R.layout.activity_realauth, and the non-deprecated ones use DataBindingUtil's default
 * component. The body of setRealAuthVm is left to the generated subclass.
 */
package com.cyvanix.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.R;
import com.cyvanix.digital.vieww.DrawableTextView;
import com.cyvanix.digital.vieww.GradientText;
import com.cyvanix.digital.vieww.HeadNavigationView;
import com.cyvanix.digital.vm.RealAuthViewModel;

public abstract class ActivityRealauthBinding extends ViewDataBinding {
  @NonNull
  public final DrawableTextView dtvAward;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etUserName;

  @NonNull
  public final HeadNavigationView hnvHead;

  @NonNull
  public final GradientText tvSubmit;

  /**
   * Null until setRealAuthVm stores a model; getRealAuthVm returns it unchanged.
   */
  @Bindable
  protected RealAuthViewModel mRealAuthVm;

  /**
   * Only stores the views the subclass found, and passes the local field count on to the base
   * class.
   */
  protected ActivityRealauthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawableTextView dtvAward, EditText etCode, EditText etUserName, HeadNavigationView hnvHead,
      GradientText tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dtvAward = dtvAward;
    this.etCode = etCode;
    this.etUserName = etUserName;
    this.hnvHead = hnvHead;
    this.tvSubmit = tvSubmit;
  }

  /**
   * Abstract so that the subclass decides how storing a model affects pending bindings.
   */
  public abstract void setRealAuthVm(@Nullable RealAuthViewModel realAuthVm);

  @Nullable
  public RealAuthViewModel getRealAuthVm() {
    return mRealAuthVm;
  }

  /**
   * attachToRoot decides whether the inflated root joins the given parent.
   */
  @NonNull
  public static ActivityRealauthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the three-argument form, but takes an explicit binding component.
   */
  @NonNull
  @Deprecated
  public static ActivityRealauthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRealauthBinding>inflateInternal(inflater, R.layout.activity_realauth, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, leaving placement of the root to the caller.
   */
  @NonNull
  public static ActivityRealauthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRealauthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRealauthBinding>inflateInternal(inflater, R.layout.activity_realauth, null, false, component);
  }

  /**
   * Binds an activity_realauth view that is already inflated, instead of inflating a new one.
   */
  public static ActivityRealauthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base bind result for this view and layout id to the realauth binding type.
   */
  @Deprecated
  public static ActivityRealauthBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityRealauthBinding)bind(component, view, R.layout.activity_realauth);
  }
}
