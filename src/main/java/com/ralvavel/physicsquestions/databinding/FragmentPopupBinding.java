/*
 * Holds the four views of the popup layout: a constraint layout, a content container, a dismiss
 * button and a title container, with no bindable variables. Instances come from the inflate
 * overloads, which inflate R.layout.fragment_popup, or from bind on a view already inflated from
 * that layout, each defaulting to the binding component held by DataBindingUtil.
 */
package com.ralvavel.physicsquestions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvavel.physicsquestions.R;

public abstract class FragmentPopupBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LinearLayout contentText;

  @NonNull
  public final Button dismiss;

  @NonNull
  public final LinearLayout title;

  /**
   * Views arrive sorted by name. Swapping the two LinearLayout arguments would compile and
   * silently exchange contentText and title.
   */
  protected FragmentPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, LinearLayout contentText, Button dismiss,
      LinearLayout title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.contentText = contentText;
    this.dismiss = dismiss;
    this.title = title;
  }

  @NonNull
  public static FragmentPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated views are not
    // added to it.
    return ViewDataBinding.<FragmentPopupBinding>inflateInternal(inflater, R.layout.fragment_popup, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must place the returned root view itself.
    return ViewDataBinding.<FragmentPopupBinding>inflateInternal(inflater, R.layout.fragment_popup, null, false, component);
  }

  public static FragmentPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPopupBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed to the base bind selects the binding type built for the view, and the
    // cast relies on it being this one.
    return (FragmentPopupBinding)bind(component, view, R.layout.fragment_popup);
  }
}
