/*
 * Declares the binding for the fragment_make_purchase layout: one RecyclerView field and the mpvm
 * view model variable. Every static inflate and bind method ends in ViewDataBinding's
 * inflateInternal or bind with this layout id, and the concrete subclass that the library pairs
 * with that layout is what comes back. The overloads without a component pass DataBindingUtil's
 * default component.
 */
package com.ralvavel.physicsquestions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavel.physicsquestions.MakePurchaseViewModel;
import com.ralvavel.physicsquestions.R;

/**
 * Holds the purchase list of the fragment_make_purchase layout and its view model variable.
 */
public abstract class FragmentMakePurchaseBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view found for the list's id, and never reassigned.
   */
  @NonNull
  public final RecyclerView inappInventory;

  @Bindable
  protected MakePurchaseViewModel mMpvm;

  protected FragmentMakePurchaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView inappInventory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inappInventory = inappInventory;
  }

  /**
   * Abstract, so each concrete binding decides whether setting the variable schedules a rebind.
   */
  public abstract void setMpvm(@Nullable MakePurchaseViewModel mpvm);

  @Nullable
  public MakePurchaseViewModel getMpvm() {
    return mMpvm;
  }

  @NonNull
  public static FragmentMakePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: when true, the inflated root is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMakePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMakePurchaseBinding>inflateInternal(inflater, R.layout.fragment_make_purchase, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMakePurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMakePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout params declared on the XML root are not applied.
    return ViewDataBinding.<FragmentMakePurchaseBinding>inflateInternal(inflater, R.layout.fragment_make_purchase, null, false, component);
  }

  public static FragmentMakePurchaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMakePurchaseBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from fragment_make_purchase, or the cast will not hold.
    return (FragmentMakePurchaseBinding)bind(component, view, R.layout.fragment_make_purchase);
  }
}
