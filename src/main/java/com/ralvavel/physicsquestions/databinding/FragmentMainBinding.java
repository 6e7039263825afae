/*
 * Declares the typed view fields and factory methods for the fragment_main layout, leaving
 * variable handling to FragmentMainBindingImpl. Every inflate and bind path passes
 * R.layout.fragment_main to the data-binding runtime. The runtime then picks the concrete class
 * through the registered mapper, which builds the Impl once the root tag matches.
 */
package com.ralvavel.physicsquestions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvavel.physicsquestions.R;
import com.ralvavel.physicsquestions.ui.MainFragment;

/**
 * Holds the nine module icons of the fragment_main layout. Clicks on them go to mainFragment.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView electricity;

  @NonNull
  public final ImageView electromag;

  @NonNull
  public final ImageView electronics;

  @NonNull
  public final ImageView forceenergy;

  @NonNull
  public final ImageView motion;

  @NonNull
  public final ImageView optics;

  @NonNull
  public final ImageView radtherm;

  @NonNull
  public final ImageView speciarelativity;

  @NonNull
  public final ImageView wavesparticles;

  /**
   * Set only through setMainFragment in the subclass; marked bindable so that a change notifies
   * property id 3, which is BR.mainFragment.
   */
  @Bindable
  protected MainFragment mMainFragment;

  /**
   * The icon parameters are in name order, so electromag comes before electronics, and a subclass
   * must pass each view in that order. _localFieldCount is the number of observable fields the
   * binding watches.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView electricity, ImageView electromag, ImageView electronics, ImageView forceenergy,
      ImageView motion, ImageView optics, ImageView radtherm, ImageView speciarelativity,
      ImageView wavesparticles) {
    super(_bindingComponent, _root, _localFieldCount);
    this.electricity = electricity;
    this.electromag = electromag;
    this.electronics = electronics;
    this.forceenergy = forceenergy;
    this.motion = motion;
    this.optics = optics;
    this.radtherm = radtherm;
    this.speciarelativity = speciarelativity;
    this.wavesparticles = wavesparticles;
  }

  public abstract void setMainFragment(@Nullable MainFragment mainFragment);

  @Nullable
  public MainFragment getMainFragment() {
    return mMainFragment;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component from DataBindingUtil, which is null unless one has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, null, false, component);
  }

  /**
   * The view must be a fragment_main root still carrying its layout/fragment_main_0 tag; the
   * mapper rejects any other tag.
   */
  public static FragmentMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
  }
}
