/*
 * Declares the typed handle for the activity_address_editor2 layout, which has two groups of
 * inputs. One group holds name, phone and street fields for an address; the other holds card
 * number and card phone fields. The layout also has a tvAddressProvincesCities text, an hnv
 * header, a submit GradientText and the llAddress, llCard and llSelectAddress containers. Every
 * static inflate and bind overload resolves the layout through ViewDataBinding and returns this
 * type, using DataBindingUtil's default component unless one is given. The
 * AddressAndCardEditViewModel variable is stored here, but it is set through an abstract method.
 */
package com.cyvanix.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.R;
import com.cyvanix.digital.vieww.GradientText;
import com.cyvanix.digital.vieww.HeadNavigationView;
import com.cyvanix.digital.vm.AddressAndCardEditViewModel;

public abstract class ActivityAddressEditor2Binding extends ViewDataBinding {
  @NonNull
  public final EditText etAddressPhone;

  @NonNull
  public final EditText etAddressStreet;

  @NonNull
  public final EditText etAddressUserName;

  @NonNull
  public final EditText etCardNo;

  @NonNull
  public final EditText etCardPhone;

  @NonNull
  public final HeadNavigationView hnv;

  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final LinearLayout llCard;

  @NonNull
  public final LinearLayout llSelectAddress;

  @NonNull
  public final TextView tvAddressProvincesCities;

  @NonNull
  public final GradientText tvSubmit;

  @Bindable
  protected AddressAndCardEditViewModel mEditViewModel;

  protected ActivityAddressEditor2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etAddressPhone, EditText etAddressStreet,
      EditText etAddressUserName, EditText etCardNo, EditText etCardPhone, HeadNavigationView hnv,
      LinearLayout llAddress, LinearLayout llCard, LinearLayout llSelectAddress,
      TextView tvAddressProvincesCities, GradientText tvSubmit) {
    // The parent sizes its observed-field table from the local field count, and each view goes
    // into its final field in parameter order, so argument positions must match the field they
    // fill.
    super(_bindingComponent, _root, _localFieldCount);
    this.etAddressPhone = etAddressPhone;
    this.etAddressStreet = etAddressStreet;
    this.etAddressUserName = etAddressUserName;
    this.etCardNo = etCardNo;
    this.etCardPhone = etCardPhone;
    this.hnv = hnv;
    this.llAddress = llAddress;
    this.llCard = llCard;
    this.llSelectAddress = llSelectAddress;
    this.tvAddressProvincesCities = tvAddressProvincesCities;
    this.tvSubmit = tvSubmit;
  }

  /**
   * Abstract here; the concrete subclass stores the model and decides what a new or null model
   * refreshes.
   */
  public abstract void setEditViewModel(@Nullable AddressAndCardEditViewModel editViewModel);

  @Nullable
  public AddressAndCardEditViewModel getEditViewModel() {
    return mEditViewModel;
  }

  @NonNull
  public static ActivityAddressEditor2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot decides whether the new view is added to root or
    // only takes its layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddressEditor2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the parentless variant, both fixed to
    // R.layout.activity_address_editor2.
    return ViewDataBinding.<ActivityAddressEditor2Binding>inflateInternal(inflater, R.layout.activity_address_editor2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAddressEditor2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and gets no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddressEditor2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAddressEditor2Binding>inflateInternal(inflater, R.layout.activity_address_editor2, null, false, component);
  }

  public static ActivityAddressEditor2Binding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_address_editor2, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddressEditor2Binding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAddressEditor2Binding)bind(component, view, R.layout.activity_address_editor2);
  }
}
