/*
 * Declares the binding for one inventory_item card: five final AppCompat views and three @Bindable
 * variables, which are the fragment, the SKU string and its details. The setters are abstract, so
 * the concrete binding decides which views they refresh; the getters return the stored fields.
 * MakePurchaseAdapter sets all three for each position and then calls executePendingBindings. The
 * static inflate and bind methods go through ViewDataBinding with the inventory_item layout id,
 * using the default component where none is passed.
 */
package com.ralvavel.physicsquestions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvavel.physicsquestions.MakePurchaseViewModel;
import com.ralvavel.physicsquestions.R;
import com.ralvavel.physicsquestions.ui.MakePurchaseFragment;

/**
 * Holds the views of one inventory_item card: icon, title, description, buy button and price,
 * and the three variables the card is bound to.
 */
public abstract class InventoryItemBinding extends ViewDataBinding {
  /**
   * The view fields are set once in the constructor from the card's views and never reassigned.
   */
  @NonNull
  public final AppCompatButton buyButton;

  @NonNull
  public final AppCompatTextView skuDescription;

  @NonNull
  public final AppCompatImageView skuImage;

  @NonNull
  public final AppCompatTextView skuPrice;

  @NonNull
  public final AppCompatTextView skuTitle;

  /**
   * Set per card by MakePurchaseAdapter to the fragment that owns the list.
   */
  @Bindable
  protected MakePurchaseFragment mMakePurchaseFragment;

  /**
   * The SKU string of this card's list item, null until set.
   */
  @Bindable
  protected String mSku;

  /**
   * Set by the adapter from the view model's getSkuDetails for mSku.
   */
  @Bindable
  protected MakePurchaseViewModel.SkuDetails mSkuDetails;

  /**
   * Views come in the alphabetical order of their field names, not in layout order.
   */
  protected InventoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton buyButton, AppCompatTextView skuDescription, AppCompatImageView skuImage,
      AppCompatTextView skuPrice, AppCompatTextView skuTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buyButton = buyButton;
    this.skuDescription = skuDescription;
    this.skuImage = skuImage;
    this.skuPrice = skuPrice;
    this.skuTitle = skuTitle;
  }

  public abstract void setMakePurchaseFragment(@Nullable MakePurchaseFragment makePurchaseFragment);

  @Nullable
  public MakePurchaseFragment getMakePurchaseFragment() {
    return mMakePurchaseFragment;
  }

  public abstract void setSku(@Nullable String sku);

  @Nullable
  public String getSku() {
    return mSku;
  }

  public abstract void setSkuDetails(@Nullable MakePurchaseViewModel.SkuDetails skuDetails);

  @Nullable
  public MakePurchaseViewModel.SkuDetails getSkuDetails() {
    return mSkuDetails;
  }

  @NonNull
  public static InventoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, as MakePurchaseAdapter passes, the card gets layout params from the
    // parent but is left for the RecyclerView to add.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InventoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<InventoryItemBinding>inflateInternal(inflater, R.layout.inventory_item, root, attachToRoot, component);
  }

  @NonNull
  public static InventoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InventoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout params declared on the card's XML root are not applied.
    return ViewDataBinding.<InventoryItemBinding>inflateInternal(inflater, R.layout.inventory_item, null, false, component);
  }

  public static InventoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InventoryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from inventory_item, or the cast will not hold.
    return (InventoryItemBinding)bind(component, view, R.layout.inventory_item);
  }
}
