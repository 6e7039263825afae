/*
 * Declares the five views and the one bindable variable of popup_layout, and supplies static ways
 * to inflate or bind it. Every inflate and bind overload ends in ViewDataBinding with
 * R.layout.popup_layout; the overloads without a component argument pass DataBindingUtil's default
 * component. The concrete subclass decides what setting the fragment variable does.
 */
package com.ralvavel.physicsquestions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvavel.physicsquestions.R;
import com.ralvavel.physicsquestions.ui.ModuleFragment;

public abstract class PopupLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView adInfo;

  @NonNull
  public final TextView adInfoTitle;

  @NonNull
  public final Button messageButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleText;

  /**
   * Backing field returned by getBibleSelectorFragment; the subclass assigns it in
   * setBibleSelectorFragment.
   */
  @Bindable
  protected ModuleFragment mBibleSelectorFragment;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks. The view references are
   * final, fixed here and never reassigned.
   */
  protected PopupLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adInfo, TextView adInfoTitle, Button messageButton, ScrollView scrollView,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adInfo = adInfo;
    this.adInfoTitle = adInfoTitle;
    this.messageButton = messageButton;
    this.scrollView = scrollView;
    this.titleText = titleText;
  }

  public abstract void setBibleSelectorFragment(@Nullable ModuleFragment bibleSelectorFragment);

  @Nullable
  public ModuleFragment getBibleSelectorFragment() {
    return mBibleSelectorFragment;
  }

  @NonNull
  public static PopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates popup_layout and returns its binding, attaching to root only when
    // attachToRoot is true.
    return ViewDataBinding.<PopupLayoutBinding>inflateInternal(inflater, R.layout.popup_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the result is never attached to anything.
    return ViewDataBinding.<PopupLayoutBinding>inflateInternal(inflater, R.layout.popup_layout, null, false, component);
  }

  public static PopupLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from popup_layout.
    return (PopupLayoutBinding)bind(component, view, R.layout.popup_layout);
  }
}
