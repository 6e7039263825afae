/*
 * Declares the typed view holder for the module grid layout. It keeps final references to twelve
 * module images, their twelve labels, an info icon and five row containers, plus two bindable
 * variables: the app view model and the module fragment. A concrete subclass supplies the views
 * through the constructor and implements the two setters. Callers get an instance from the static
 * inflate overloads, which inflate R.layout.fragment_module, or from bind, which attaches to a
 * view already inflated from that layout.
 */
package com.ralvavel.physicsquestions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvavel.physicsquestions.AppViewModel;
import com.ralvavel.physicsquestions.R;
import com.ralvavel.physicsquestions.ui.ModuleFragment;

/**
 * Abstract so that the setters, which decide whether storing a variable schedules a rebind, live
 * in the subclass; the getters here just return the stored fields.
 */
public abstract class FragmentModuleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgModule1;

  @NonNull
  public final ImageView imgModule10;

  @NonNull
  public final ImageView imgModule11;

  @NonNull
  public final ImageView imgModule12;

  @NonNull
  public final ImageView imgModule2;

  @NonNull
  public final ImageView imgModule3;

  @NonNull
  public final ImageView imgModule4;

  @NonNull
  public final ImageView imgModule5;

  @NonNull
  public final ImageView imgModule6;

  @NonNull
  public final ImageView imgModule7;

  @NonNull
  public final ImageView imgModule8;

  @NonNull
  public final ImageView imgModule9;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView lblModule1;

  @NonNull
  public final TextView lblModule10;

  @NonNull
  public final TextView lblModule11;

  @NonNull
  public final TextView lblModule12;

  @NonNull
  public final TextView lblModule2;

  @NonNull
  public final TextView lblModule3;

  @NonNull
  public final TextView lblModule4;

  @NonNull
  public final TextView lblModule5;

  @NonNull
  public final TextView lblModule6;

  @NonNull
  public final TextView lblModule7;

  @NonNull
  public final TextView lblModule8;

  @NonNull
  public final TextView lblModule9;

  @NonNull
  public final LinearLayout row1;

  @NonNull
  public final LinearLayout row2;

  @NonNull
  public final LinearLayout row3;

  @NonNull
  public final LinearLayout row4;

  @NonNull
  public final LinearLayout row5;

  /**
   * Holds whatever setAvm last stored, and may be null.
   */
  @Bindable
  protected AppViewModel mAvm;

  /**
   * Holds whatever setModuleFragment last stored. The subclass reads it when filling images and
   * labels and again when a click arrives, so a null here leaves the grid empty and drops clicks.
   */
  @Bindable
  protected ModuleFragment mModuleFragment;

  /**
   * Views arrive sorted by name, so imgModule10 to imgModule12 come right after imgModule1. A
   * subclass must pass them in exactly this order, because swapping two views of the same type
   * compiles and silently exchanges the fields.
   */
  protected FragmentModuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgModule1, ImageView imgModule10, ImageView imgModule11, ImageView imgModule12,
      ImageView imgModule2, ImageView imgModule3, ImageView imgModule4, ImageView imgModule5,
      ImageView imgModule6, ImageView imgModule7, ImageView imgModule8, ImageView imgModule9,
      ImageView infoIcon, TextView lblModule1, TextView lblModule10, TextView lblModule11,
      TextView lblModule12, TextView lblModule2, TextView lblModule3, TextView lblModule4,
      TextView lblModule5, TextView lblModule6, TextView lblModule7, TextView lblModule8,
      TextView lblModule9, LinearLayout row1, LinearLayout row2, LinearLayout row3,
      LinearLayout row4, LinearLayout row5) {
    // _localFieldCount tells the base class how many observable fields it must track for this
    // layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgModule1 = imgModule1;
    this.imgModule10 = imgModule10;
    this.imgModule11 = imgModule11;
    this.imgModule12 = imgModule12;
    this.imgModule2 = imgModule2;
    this.imgModule3 = imgModule3;
    this.imgModule4 = imgModule4;
    this.imgModule5 = imgModule5;
    this.imgModule6 = imgModule6;
    this.imgModule7 = imgModule7;
    this.imgModule8 = imgModule8;
    this.imgModule9 = imgModule9;
    this.infoIcon = infoIcon;
    this.lblModule1 = lblModule1;
    this.lblModule10 = lblModule10;
    this.lblModule11 = lblModule11;
    this.lblModule12 = lblModule12;
    this.lblModule2 = lblModule2;
    this.lblModule3 = lblModule3;
    this.lblModule4 = lblModule4;
    this.lblModule5 = lblModule5;
    this.lblModule6 = lblModule6;
    this.lblModule7 = lblModule7;
    this.lblModule8 = lblModule8;
    this.lblModule9 = lblModule9;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
    this.row5 = row5;
  }

  /**
   * Abstract because the subclass decides whether storing the view model marks anything dirty.
   */
  public abstract void setAvm(@Nullable AppViewModel avm);

  @Nullable
  public AppViewModel getAvm() {
    return mAvm;
  }

  public abstract void setModuleFragment(@Nullable ModuleFragment moduleFragment);

  @Nullable
  public ModuleFragment getModuleFragment() {
    return mModuleFragment;
  }

  /**
   * Convenience form that fills in the default binding component held by DataBindingUtil.
   */
  @NonNull
  public static FragmentModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new views are not
    // added to it.
    return ViewDataBinding.<FragmentModuleBinding>inflateInternal(inflater, R.layout.fragment_module, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container until the
    // caller adds it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false means the caller owns placing the returned root view.
    return ViewDataBinding.<FragmentModuleBinding>inflateInternal(inflater, R.layout.fragment_module, null, false, component);
  }

  /**
   * Binds to a view that was inflated from fragment_module elsewhere, using the default binding
   * component.
   */
  public static FragmentModuleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentModuleBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed to the base bind selects which binding type is built for the view, and
    // the cast relies on that type being this one.
    return (FragmentModuleBinding)bind(component, view, R.layout.fragment_module);
  }
}
