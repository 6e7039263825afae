/*
 * Binds one purchasable item card. It reads a fragment, a sku string and a SkuDetails object,
 * derives the card's title, description, price label, button text, text colours and icon from
 * them, and sends a card click back to the fragment. The three setters and the four LiveData
 * change handlers only record bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits, recomputes just the expressions whose inputs changed, and writes
 * them to the views. Bits 0x1 to 0x8 mark LiveData values, 0x10 to 0x40 the three variables and
 * 0x80 a full invalidate; higher bits live only in executeBindings' local copy and record which
 * LiveData values were null.
 */
package com.ralvavel.physicsquestions.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.ralvavel.physicsquestions.MakePurchaseViewModel;
import com.ralvavel.physicsquestions.generated.callback.OnClickListener;
import com.ralvavel.physicsquestions.ui.MakePurchaseFragment;

/**
 * Implements OnClickListener.Listener so that the shared click callback object can call back into
 * _internalCallbackOnClick.
 */
public class InventoryItemBindingImpl extends InventoryItemBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final CardView mboundView0;
    /**
     * A single listener is created in the constructor with source id 1; it forwards clicks to
     * _internalCallbackOnClick and is attached to the card root only on a full rebind.
     */
    private final View.OnClickListener mCallback7;

    public InventoryItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 6 slots: index 0 is the CardView root and 1 to 5 are the bound child
        // views. sIncludes and sViewsWithIds are both null, so no included layouts or id-only
        // views are looked up.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private InventoryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the count of LiveData local fields, ids 0 to 3, matching the cases in
        // onFieldChange; the casts reorder the slots into the superclass's argument order.
        super(bindingComponent, root, 4
            , (AppCompatButton) bindings[4]
            , (AppCompatTextView) bindings[3]
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[2]
            );
        // Each bound view's tag is reset to null once the bindings array exists; skuTitle's tag is
        // set again to the sku in executeBindings.
        this.buyButton.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.skuDescription.setTag(null);
        this.skuImage.setTag(null);
        this.skuPrice.setTag(null);
        this.skuTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new OnClickListener(this, 1);
        // Leaves only the 0x80 bit set, and every input mask in executeBindings contains it, so
        // the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces the bits instead of OR-ing into them. That is harmless
                // because 0x80 is part of every input mask, so it covers any bits it overwrites.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x80 left by the constructor, means a bind pass is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unknown ids return false so a caller setting variables by id can tell that this layout does
     * not declare them.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4: makePurchaseFragment, 9: sku, 10: skuDetails
        if (4 == variableId) {
            setMakePurchaseFragment((MakePurchaseFragment) variable);
        }
        else if (9 == variableId) {
            setSku((String) variable);
        }
        else if (10 == variableId) {
            setSkuDetails((MakePurchaseViewModel.SkuDetails) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the fragment, marks bit 0x10, notifies observers of property 4 and schedules a
     * rebind. Every text and colour expression calls a fragment method, so all of them are
     * recomputed.
     */
    @Override
    public void setMakePurchaseFragment(@Nullable MakePurchaseFragment MakePurchaseFragment) {
        this.mMakePurchaseFragment = MakePurchaseFragment;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Bit 0x20 is in every input mask except 0xc0 and 0x80. A new sku therefore recomputes all
     * texts, colours and the title tag, but not the icon or the listener.
     */
    @Override
    public void setSku(@Nullable String Sku) {
        this.mSku = Sku;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    /**
     * Bit 0x40 appears only in masks 0xf1 and 0xc0, so a new SkuDetails refreshes just the
     * description and the icon. The click handler reads mSkuDetails directly at click time.
     */
    @Override
    public void setSkuDetails(@Nullable MakePurchaseViewModel.SkuDetails SkuDetails) {
        this.mSkuDetails = SkuDetails;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0 for the
     * description, 1 for setPackageInAppText, 2 for skuTitle and 3 for setBuyButtonText. The
     * handlers set bit 0x1, 0x2, 0x4 or 0x8 respectively.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSkuDetailsDescription((LiveData<String>) object, fieldId);
            case 1 :
                return onChangeMakePurchaseFragmentSetPackageInAppTextSku((LiveData<CharSequence>) object, fieldId);
            case 2 :
                return onChangeMakePurchaseFragmentSkuTitleSku((LiveData<CharSequence>) object, fieldId);
            case 3 :
                return onChangeMakePurchaseFragmentSetBuyButtonTextSku((LiveData<CharSequence>) object, fieldId);
        }
        // Slots outside 0 to 3 report no change.
        return false;
    }
    private boolean onChangeSkuDetailsDescription(LiveData<String> SkuDetailsDescription, int fieldId) {
        // Only fieldId 0 counts as a change; any other id leaves the flags untouched and returns
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMakePurchaseFragmentSetPackageInAppTextSku(LiveData<CharSequence> MakePurchaseFragmentSetPackageInAppTextSku, int fieldId) {
        // Same rule, for bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMakePurchaseFragmentSkuTitleSku(LiveData<CharSequence> MakePurchaseFragmentSkuTitleSku, int fieldId) {
        // Same rule, for bit 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMakePurchaseFragmentSetBuyButtonTextSku(LiveData<CharSequence> MakePurchaseFragmentSetBuyButtonTextSku, int fieldId) {
        // Same rule, for bit 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change arriving mid-bind sets
        // fresh bits for another pass instead of being wiped out at the end of this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so the whole pass works from one set of inputs
        // even if a setter runs meanwhile.
        MakePurchaseFragment makePurchaseFragment = mMakePurchaseFragment;
        String sku = mSku;
        MakePurchaseViewModel.SkuDetails skuDetails = mSkuDetails;
        LiveData<CharSequence> makePurchaseFragmentSetPackageInAppTextSku = null;
        CharSequence makePurchaseFragmentSetPackageInAppTextSkuGetValue = null;
        Drawable skuDetailsIconDrawable = null;
        LiveData<String> skuDetailsDescription = null;
        int makePurchaseFragmentSetPackageInAppTextColor = 0;
        CharSequence makePurchaseFragmentSkuTitleSkuGetValue = null;
        LiveData<CharSequence> makePurchaseFragmentSetBuyButtonTextSku = null;
        int makePurchaseFragmentSetBuyButtonTextColor = 0;
        CharSequence makePurchaseFragmentSetBuyButtonTextSkuGetValue = null;
        int skuDetailsIconDrawableId = 0;
        boolean skuDetailsDescriptionGetValueNull = false;
        LiveData<CharSequence> makePurchaseFragmentSkuTitleSku = null;
        boolean makePurchaseFragmentSkuTitleSkuGetValueNull = false;
        boolean makePurchaseFragmentSetBuyButtonTextSkuGetValueNull = false;
        String makePurchaseFragmentSetPackageInAppTextSkuOffline = null;
        String makePurchaseFragmentSkuTitleSkuOffline = null;
        boolean makePurchaseFragmentSetPackageInAppTextSkuGetValueNull = false;
        String makePurchaseFragmentSkuDetailsDescriptionSkuDetailsDescription = null;
        String makePurchaseFragmentSetBuyButtonTextSkuOffline = null;
        String skuDetailsDescriptionGetValue = null;
        String makePurchaseFragmentSkuDetailsDescriptionSkuDetailsDescriptionOffline = null;

        // 0xbe is the union of the four fragment-driven masks below; when none of their bits is
        // set, the fragment is not called at all.
        if ((dirtyFlags & 0xbeL) != 0) {


            // 0xb2 combines invalidate 0x80, sku 0x20, fragment 0x10 and price LiveData 0x02.
            // Example: setSku alone gives 0x20, which passes this check and also 0xb4, 0xb0 and
            // 0xb8, but fails 0xc0.
            if ((dirtyFlags & 0xb2L) != 0) {
                    if (makePurchaseFragment != null) {
                        // read makePurchaseFragment.setPackageInAppText(sku)
                        makePurchaseFragmentSetPackageInAppTextSku = makePurchaseFragment.setPackageInAppText(sku);
                    }
                // Points slot 1 at the new LiveData, or clears it when the value is null, so that
                // later value changes arrive at onFieldChange as slot 1.
                updateLiveDataRegistration(1, makePurchaseFragmentSetPackageInAppTextSku);


                if (makePurchaseFragmentSetPackageInAppTextSku != null) {
                    // read makePurchaseFragment.setPackageInAppText(sku).getValue()
                    makePurchaseFragmentSetPackageInAppTextSkuGetValue = makePurchaseFragmentSetPackageInAppTextSku.getValue();
                }


                // A missing LiveData and a null value are treated alike: both lead to the offline
                // fallback text.
                makePurchaseFragmentSetPackageInAppTextSkuGetValueNull = (makePurchaseFragmentSetPackageInAppTextSkuGetValue) == (null);
                if((dirtyFlags & 0xb2L) != 0) {
                    if(makePurchaseFragmentSetPackageInAppTextSkuGetValueNull) {
                            // 0x8000 and 0x4000 exist only in this local copy. 0x8000 later
                            // triggers the offline(sku, 4) lookup used for skuPrice.
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }

            // 0xb4 covers the title: the same three variable bits plus title LiveData bit 0x04. A
            // null value sets 0x200, which later selects offline(sku, 1).
            if ((dirtyFlags & 0xb4L) != 0) {


                    if (makePurchaseFragment != null) {
                        // read makePurchaseFragment.skuTitle(sku)
                        makePurchaseFragmentSkuTitleSku = makePurchaseFragment.skuTitle(sku);
                    }
                updateLiveDataRegistration(2, makePurchaseFragmentSkuTitleSku);


                if (makePurchaseFragmentSkuTitleSku != null) {
                    // read makePurchaseFragment.skuTitle(sku).getValue()
                    makePurchaseFragmentSkuTitleSkuGetValue = makePurchaseFragmentSkuTitleSku.getValue();
                }


                makePurchaseFragmentSkuTitleSkuGetValueNull = (makePurchaseFragmentSkuTitleSkuGetValue) == (null);
                if((dirtyFlags & 0xb4L) != 0) {
                    if(makePurchaseFragmentSkuTitleSkuGetValueNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }

            // The colours come from no LiveData, only from invalidate, sku or fragment. Without a
            // fragment both colours stay 0.
            if ((dirtyFlags & 0xb0L) != 0) {
                    if (makePurchaseFragment != null) {
                        // read setPackageInAppTextColor(sku)
                        makePurchaseFragmentSetPackageInAppTextColor = makePurchaseFragment.setPackageInAppTextColor(sku);
                        // read setBuyButtonTextColor(sku)
                        makePurchaseFragmentSetBuyButtonTextColor = makePurchaseFragment.setBuyButtonTextColor(sku);
                    }
            }

            // 0xb8 covers the button text with LiveData bit 0x08. A null value sets 0x2000, which
            // later selects offline(sku, 3).
            if ((dirtyFlags & 0xb8L) != 0) {


                    if (makePurchaseFragment != null) {
                        // read makePurchaseFragment.setBuyButtonText(sku)
                        makePurchaseFragmentSetBuyButtonTextSku = makePurchaseFragment.setBuyButtonText(sku);
                    }
                updateLiveDataRegistration(3, makePurchaseFragmentSetBuyButtonTextSku);


                if (makePurchaseFragmentSetBuyButtonTextSku != null) {
                    // read makePurchaseFragment.setBuyButtonText(sku).getValue()
                    makePurchaseFragmentSetBuyButtonTextSkuGetValue = makePurchaseFragmentSetBuyButtonTextSku.getValue();
                }


                makePurchaseFragmentSetBuyButtonTextSkuGetValueNull = (makePurchaseFragmentSetBuyButtonTextSkuGetValue) == (null);
                if((dirtyFlags & 0xb8L) != 0) {
                    if(makePurchaseFragmentSetBuyButtonTextSkuGetValueNull) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
            }
        }

        // 0xf1 covers the description: invalidate, skuDetails 0x40, sku, fragment and LiveData bit
        // 0x01. sku and fragment are included because the fragment produces the shown text and
        // offline(sku, 2) supplies its null fallback.
        if ((dirtyFlags & 0xf1L) != 0) {



                    if (skuDetails != null) {
                        // read skuDetails.getDescription()
                        skuDetailsDescription = skuDetails.getDescription();
                    }
                // Slot 0 tracks SkuDetails.getDescription(), so a later value change sets 0x1 and
                // reruns this block.
                updateLiveDataRegistration(0, skuDetailsDescription);


                if (skuDetailsDescription != null) {
                    // read skuDetails.getDescription().getValue()
                    skuDetailsDescriptionGetValue = skuDetailsDescription.getValue();
                }


                // A null description sets 0x800 (fallback) and a non-null one sets 0x400
                // (formatted through the fragment).
                skuDetailsDescriptionGetValueNull = (skuDetailsDescriptionGetValue) == (null);
                if((dirtyFlags & 0xf1L) != 0) {
                    if(skuDetailsDescriptionGetValueNull) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

            // This check sits inside the 0xf1 block, but every bit of 0xc0 is also in 0xf1, so the
            // icon still reloads on invalidate or on a new SkuDetails.
            if ((dirtyFlags & 0xc0L) != 0) {
                    if (skuDetails != null) {
                        // read skuDetails.getIconDrawableId()
                        skuDetailsIconDrawableId = skuDetails.getIconDrawableId();
                    }

                    skuDetailsIconDrawable = getRoot().getContext().getDrawable(skuDetailsIconDrawableId);
            }
        }

        // The derived bits are used here: only 0x400, a non-null description value, asks the
        // fragment to turn that value into the displayed text.
        if ((dirtyFlags & 0xae00L) != 0) {

                    if ((dirtyFlags & 0x400L) != 0) {

                                if (makePurchaseFragment != null) {
                                    // read makePurchaseFragment.skuDetailsDescription(skuDetails.getDescription().getValue())
                                    makePurchaseFragmentSkuDetailsDescriptionSkuDetailsDescription = makePurchaseFragment.skuDetailsDescription(skuDetailsDescriptionGetValue);
                                }
                    }
        }

        // Each null-value bit fetches its own fallback from fragment.offline using the sku.
        // Without a fragment the fallback stays null and the view is given null text.
        if ((dirtyFlags & 0xaa00L) != 0) {

                    if ((dirtyFlags & 0x8000L) != 0) {

                                if (makePurchaseFragment != null) {
                                    // read makePurchaseFragment.offline(sku, 4)
                                    makePurchaseFragmentSetPackageInAppTextSkuOffline = makePurchaseFragment.offline(sku, 4);
                                }
                    }
                    if ((dirtyFlags & 0x2000L) != 0) {

                                if (makePurchaseFragment != null) {
                                    // read makePurchaseFragment.offline(sku, 3)
                                    makePurchaseFragmentSetBuyButtonTextSkuOffline = makePurchaseFragment.offline(sku, 3);
                                }
                    }
                    if ((dirtyFlags & 0x200L) != 0) {

                                if (makePurchaseFragment != null) {
                                    // read makePurchaseFragment.offline(sku, 1)
                                    makePurchaseFragmentSkuTitleSkuOffline = makePurchaseFragment.offline(sku, 1);
                                }
                    }
                    if ((dirtyFlags & 0x800L) != 0) {

                                if (makePurchaseFragment != null) {
                                    // read makePurchaseFragment.offline(sku, 2)
                                    makePurchaseFragmentSkuDetailsDescriptionSkuDetailsDescriptionOffline = makePurchaseFragment.offline(sku, 2);
                                }
                    }
        }
        // Writes run only for the groups that were recomputed, so an unchanged title is not
        // rewritten when, for example, only the icon changed.
        if ((dirtyFlags & 0xb4L) != 0) {

                CharSequence makePurchaseFragmentSkuTitleSkuGetValue_2 = null;
                // The null test from the read phase chooses between the LiveData value and its
                // offline fallback.
                if (makePurchaseFragmentSkuTitleSkuGetValueNull) {

                        makePurchaseFragmentSkuTitleSkuGetValue_2 = makePurchaseFragmentSkuTitleSkuOffline;
                    }
                else {

                        makePurchaseFragmentSkuTitleSkuGetValue_2 = makePurchaseFragmentSkuTitleSkuGetValue;
                    }

                TextViewBindingAdapter.setText(this.skuTitle, makePurchaseFragmentSkuTitleSkuGetValue_2);
        }
        if ((dirtyFlags & 0xb0L) != 0) {

                this.buyButton.setTextColor(makePurchaseFragmentSetBuyButtonTextColor);
                this.skuPrice.setTextColor(makePurchaseFragmentSetPackageInAppTextColor);
        }
        // The listener object never changes, so it is attached only on a full invalidate.
        if ((dirtyFlags & 0x80L) != 0) {

                this.mboundView0.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0xf1L) != 0) {

                String skuDetailsDescriptionText = null;
                if (skuDetailsDescriptionGetValueNull) {

                        skuDetailsDescriptionText = makePurchaseFragmentSkuDetailsDescriptionSkuDetailsDescriptionOffline;
                    }
                else {

                        skuDetailsDescriptionText = makePurchaseFragmentSkuDetailsDescriptionSkuDetailsDescription;
                    }

                TextViewBindingAdapter.setText(this.skuDescription, skuDetailsDescriptionText);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

                ImageViewBindingAdapter.setImageDrawable(this.skuImage, skuDetailsIconDrawable);
        }
        if ((dirtyFlags & 0xb2L) != 0) {

                // Same choice for skuPrice: the setPackageInAppText value, or offline(sku, 4) when
                // it was null.
                CharSequence makePurchaseFragmentSetPackageInAppTextSkuGetValue_2 = null;
                if (makePurchaseFragmentSetPackageInAppTextSkuGetValueNull) {

                        makePurchaseFragmentSetPackageInAppTextSkuGetValue_2 = makePurchaseFragmentSetPackageInAppTextSkuOffline;
                    }
                else {

                        makePurchaseFragmentSetPackageInAppTextSkuGetValue_2 = makePurchaseFragmentSetPackageInAppTextSkuGetValue;
                    }

                TextViewBindingAdapter.setText(this.skuPrice, makePurchaseFragmentSetPackageInAppTextSkuGetValue_2);
        }
        if ((dirtyFlags & 0xb8L) != 0) {

                CharSequence makePurchaseFragmentSetBuyButtonTextSkuGetValue_2 = null;
                if (makePurchaseFragmentSetBuyButtonTextSkuGetValueNull) {

                        makePurchaseFragmentSetBuyButtonTextSkuGetValue_2 = makePurchaseFragmentSetBuyButtonTextSkuOffline;
                    }
                else {

                        makePurchaseFragmentSetBuyButtonTextSkuGetValue_2 = makePurchaseFragmentSetBuyButtonTextSkuGetValue;
                    }

                TextViewBindingAdapter.setText(this.buyButton, makePurchaseFragmentSetBuyButtonTextSkuGetValue_2);
        }
        // skuTitle's tag carries the current sku and is refreshed on invalidate or a sku change
        // (0xa0).
        if ((dirtyFlags & 0xa0L) != 0) {

                this.skuTitle.setTag(sku);
        }
    }
    /**
     * sourceId is not checked because mCallback7 is the only callback. A click before both the
     * fragment and the SkuDetails are set does nothing; otherwise the SkuDetails' own sku, not
     * mSku, is passed on.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // local copies of the bound variables
        MakePurchaseViewModel.SkuDetails skuDetails = mSkuDetails;
        MakePurchaseFragment makePurchaseFragment = mMakePurchaseFragment;

        if (makePurchaseFragment != null && skuDetails != null) {


            makePurchaseFragment.makePurchaseOrSetSelected(skuDetails.getSku());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
