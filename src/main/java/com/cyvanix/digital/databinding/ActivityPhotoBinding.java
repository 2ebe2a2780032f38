/*
 * Declares the typed binding for the activity_photo layout. It exposes the audio player, header,
 * photo pager and video player views as public final fields, plus a bindable PhotoViewModel that
 * the subclass stores. Every inflate and bind overload resolves to ViewDataBinding.inflateInternal
 * or bind with R.layout.activity_photo, and the non-deprecated overloads supply DataBindingUtil's
 * default component.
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
import com.cyvanix.digital.vieww.AudioSampleVideo;
import com.cyvanix.digital.vieww.HeadNavigationView;
import com.cyvanix.digital.vieww.PhotoViewPager;
import com.cyvanix.digital.vm.PhotoViewModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public abstract class ActivityPhotoBinding extends ViewDataBinding {
  @NonNull
  public final AudioSampleVideo audioPlayer;

  @NonNull
  public final HeadNavigationView hnv;

  @NonNull
  public final PhotoViewPager photoViewVp;

  @NonNull
  public final StandardGSYVideoPlayer player;

  /**
   * Null until setPhotoVm is called; getPhotoVm returns whatever was last stored.
   */
  @Bindable
  protected PhotoViewModel mPhotoVm;

  /**
   * Only stores the four views the subclass found in the inflated tree.
   */
  protected ActivityPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AudioSampleVideo audioPlayer, HeadNavigationView hnv, PhotoViewPager photoViewVp,
      StandardGSYVideoPlayer player) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioPlayer = audioPlayer;
    this.hnv = hnv;
    this.photoViewVp = photoViewVp;
    this.player = player;
  }

  public abstract void setPhotoVm(@Nullable PhotoViewModel photoVm);

  @Nullable
  public PhotoViewModel getPhotoVm() {
    return mPhotoVm;
  }

  /**
   * attachToRoot decides whether the inflated root is added to the given parent.
   */
  @NonNull
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPhotoBinding>inflateInternal(inflater, R.layout.activity_photo, root, attachToRoot, component);
  }

  /**
   * Uses no parent and no attachment, so the caller must add the returned root view itself.
   */
  @NonNull
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPhotoBinding>inflateInternal(inflater, R.layout.activity_photo, null, false, component);
  }

  /**
   * Binds an already inflated activity_photo view instead of inflating a new one.
   */
  public static ActivityPhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPhotoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPhotoBinding)bind(component, view, R.layout.activity_photo);
  }
}
