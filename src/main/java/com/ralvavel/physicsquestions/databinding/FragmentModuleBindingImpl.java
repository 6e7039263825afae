/*
 * Binds the module grid to a ModuleFragment. When the fragment is set, executeBindings asks it for
 * the image and name of modules 1 to 12 and pushes each into the matching image and label view. On
 * the first pass it also attaches thirteen click listeners, each carrying a source id: 1 to 12 for
 * the module images and 13 for the info icon. Every listener routes back into
 * _internalCallbackOnClick, which forwards the click to the fragment. A bit mask guarded by the
 * object lock records pending work: setters and invalidateAll set bits and request a rebind, and
 * executeBindings takes and clears the mask before it does anything.
 */
package com.ralvavel.physicsquestions.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralvavel.physicsquestions.AppViewModel;
import com.ralvavel.physicsquestions.R;
import com.ralvavel.physicsquestions.ui.ModuleFragment;

/**
 * Implements the listener interface so that one method can serve all thirteen click listeners
 * built in the constructor, with the source id telling them apart.
 */
public class FragmentModuleBindingImpl extends FragmentModuleBinding implements com.ralvavel.physicsquestions.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because the layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that have an id but no binding expression, together with the slot each takes in
     * the array returned by mapBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The five row containers take slots 26 to 30, after the twenty-six bound views in slots 0
        // to 25; mapBindings is asked for 31 slots to fit them all.
        sViewsWithIds.put(R.id.row1, 26);
        sViewsWithIds.put(R.id.row2, 27);
        sViewsWithIds.put(R.id.row3, 28);
        sViewsWithIds.put(R.id.row4, 29);
        sViewsWithIds.put(R.id.row5, 30);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback27;
    /**
     * Each listener is tied to its view by the source id given in the constructor, not by the
     * number in its name.
     */
    private final android.view.View.OnClickListener mCallback23;
    private final android.view.View.OnClickListener mCallback19;
    private final android.view.View.OnClickListener mCallback30;
    private final android.view.View.OnClickListener mCallback28;
    private final android.view.View.OnClickListener mCallback24;
    private final android.view.View.OnClickListener mCallback25;
    private final android.view.View.OnClickListener mCallback21;
    private final android.view.View.OnClickListener mCallback29;
    private final android.view.View.OnClickListener mCallback20;
    private final android.view.View.OnClickListener mCallback26;
    private final android.view.View.OnClickListener mCallback22;
    private final android.view.View.OnClickListener mCallback18;
    // 0x1: moduleFragment changed, 0x4: listeners not yet attached
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated tree and returns the views in fixed slots, which the private
     * constructor below casts to their field types.
     */
    public FragmentModuleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private FragmentModuleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the ScrollView root. Odd slots 1 to 23 hold module images 1 to 12, even slots
        // 2 to 24 hold their labels, slot 25 holds the info icon and slots 26 to 30 hold the rows.
        // For example, imgModule10 is slot 2*10-1 = 19 and lblModule10 is slot 20. The 0 passed as
        // field count means no observable fields are watched.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[30]
            );
        // Each module image gets its module number as a string tag, so the clicked view handed to
        // the fragment carries that number in its tag.
        this.imgModule1.setTag("1");
        this.imgModule10.setTag("10");
        this.imgModule11.setTag("11");
        this.imgModule12.setTag("12");
        this.imgModule2.setTag("2");
        this.imgModule3.setTag("3");
        this.imgModule4.setTag("4");
        this.imgModule5.setTag("5");
        this.imgModule6.setTag("6");
        this.imgModule7.setTag("7");
        this.imgModule8.setTag("8");
        this.imgModule9.setTag("9");
        // The remaining bound views get a null tag.
        this.infoIcon.setTag(null);
        this.lblModule1.setTag(null);
        this.lblModule10.setTag(null);
        this.lblModule11.setTag(null);
        this.lblModule12.setTag(null);
        this.lblModule2.setTag(null);
        this.lblModule3.setTag(null);
        this.lblModule4.setTag(null);
        this.lblModule5.setTag(null);
        this.lblModule6.setTag(null);
        this.lblModule7.setTag(null);
        this.lblModule8.setTag(null);
        this.lblModule9.setTag(null);
        // The root ScrollView has no public field and is kept only here.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag marks the root so that DataBindingUtil can later find this binding from the
        // root view.
        setRootTag(root);
        // listeners
        mCallback27 = new com.ralvavel.physicsquestions.generated.callback.OnClickListener(this, 10);
        mCallback23 = new com.ralvavel.physicsquestions.generated.callback.OnClickListener(this, 6);
        mCallback19 = new com.ralvavel.physicsquestions.generated.callback.OnClickListener(this, 2);
        mCallback30 = new com.ralvavel.physicsquestions.generated.callback.OnClickListener(this, 13);
        mCallback28 = new com.ralvavel.physicsquestions.generated.callback.OnClickListener(this, 11);
        mCallback24 = new com.ralvavel.physicsquestions.generated.callback.OnClickListener(this, 7);
        mCallback25 = new com.ralvavel.physicsquestions.generated.callback.OnClickListener(this, 8);
        mCallback21 = new com.ralvavel.physicsquestions.generated.callback.OnClickListener(this, 4);
        mCallback29 = new com.ralvavel.physicsquestions.generated.callback.OnClickListener(this, 12);
        mCallback20 = new com.ralvavel.physicsquestions.generated.callback.OnClickListener(this, 3);
        mCallback26 = new com.ralvavel.physicsquestions.generated.callback.OnClickListener(this, 9);
        mCallback22 = new com.ralvavel.physicsquestions.generated.callback.OnClickListener(this, 5);
        mCallback18 = new com.ralvavel.physicsquestions.generated.callback.OnClickListener(this, 1);
        // Sets the listener bit and schedules the first executeBindings; until that pass runs, no
        // listener, image or label text is in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 instead of OR-ing replaces the mask. Because 0x4 & 0x5 = 4 is
                // nonzero, a full invalidate refreshes the images and labels as well as
                // reattaching the listeners.
                mDirtyFlags = 0x4L;
        }
        // requestRebind schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work left.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 5 is the same id that setModuleFragment reports through notifyPropertyChanged; id 1
        // routes to setAvm.
        if (5 == variableId) {
            setModuleFragment((com.ralvavel.physicsquestions.ui.ModuleFragment) variable);
        }
        else if (1 == variableId) {
            setAvm((com.ralvavel.physicsquestions.AppViewModel) variable);
        }
        else {
            // An unknown id changes nothing and returns false, which tells the caller this layout
            // has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the lock is taken, so a rebind that takes the mask afterwards
     * sees the new fragment. Setting 0x1, notifying property 5 and requesting a rebind then
     * refreshes images and labels, but not listeners.
     */
    public void setModuleFragment(@Nullable ModuleFragment ModuleFragment) {
        this.mModuleFragment = ModuleFragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Only stores the view model: it sets no dirty bit and requests no rebind, and nothing in
     * executeBindings or the click handler reads it, so changing it leaves the views untouched.
     */
    public void setAvm(@Nullable AppViewModel Avm) {
        this.mAvm = Avm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the layout watches no observable fields, so no field change can
        // mark bindings dirty.
        return false;
    }

    /**
     * Runs on the rebind scheduled by requestRebind. It reads all values first and then writes to
     * the views, doing only the blocks whose bits were set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the mask in one locked step means a setter that runs during
            // binding sets a fresh bit and triggers another pass, instead of having its change
            // wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable moduleFragmentImgModuleImage9 = null;
        java.lang.String moduleFragmentImgModuleName10 = null;
        android.graphics.drawable.Drawable moduleFragmentImgModuleImage5 = null;
        // Read once into a local so the null check and all twenty-four calls below use the same
        // fragment, even if the field changes meanwhile.
        com.ralvavel.physicsquestions.ui.ModuleFragment moduleFragment = mModuleFragment;
        java.lang.String moduleFragmentImgModuleName9 = null;
        java.lang.String moduleFragmentImgModuleName12 = null;
        java.lang.String moduleFragmentImgModuleName2 = null;
        android.graphics.drawable.Drawable moduleFragmentImgModuleImage8 = null;
        android.graphics.drawable.Drawable moduleFragmentImgModuleImage1 = null;
        java.lang.String moduleFragmentImgModuleName8 = null;
        android.graphics.drawable.Drawable moduleFragmentImgModuleImage3 = null;
        android.graphics.drawable.Drawable moduleFragmentImgModuleImage6 = null;
        java.lang.String moduleFragmentImgModuleName6 = null;
        android.graphics.drawable.Drawable moduleFragmentImgModuleImage10 = null;
        android.graphics.drawable.Drawable moduleFragmentImgModuleImage12 = null;
        java.lang.String moduleFragmentImgModuleName5 = null;
        java.lang.String moduleFragmentImgModuleName1 = null;
        java.lang.String moduleFragmentImgModuleName7 = null;
        android.graphics.drawable.Drawable moduleFragmentImgModuleImage11 = null;
        java.lang.String moduleFragmentImgModuleName11 = null;
        java.lang.String moduleFragmentImgModuleName3 = null;
        java.lang.String moduleFragmentImgModuleName4 = null;
        android.graphics.drawable.Drawable moduleFragmentImgModuleImage4 = null;
        android.graphics.drawable.Drawable moduleFragmentImgModuleImage2 = null;
        android.graphics.drawable.Drawable moduleFragmentImgModuleImage7 = null;

        // After setModuleFragment alone the mask is 0x1, and 0x1 & 0x5 = 1, so images and names
        // are read. After invalidateAll it is 0x4, and 0x4 & 0x5 = 4, so they are read then too.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null fragment every local stays null, and the block below pushes null
                // drawables and null text into all twelve images and labels.
                if (moduleFragment != null) {
                    // read moduleFragment.imgModuleImage(9)
                    moduleFragmentImgModuleImage9 = moduleFragment.imgModuleImage(9);
                    // read moduleFragment.imgModuleImage(8)
                    moduleFragmentImgModuleImage8 = moduleFragment.imgModuleImage(8);
                    // read moduleFragment.imgModuleName(5)
                    moduleFragmentImgModuleName5 = moduleFragment.imgModuleName(5);
                    // read moduleFragment.imgModuleName(4)
                    moduleFragmentImgModuleName4 = moduleFragment.imgModuleName(4);
                    // read moduleFragment.imgModuleName(8)
                    moduleFragmentImgModuleName8 = moduleFragment.imgModuleName(8);
                    // read moduleFragment.imgModuleImage(1)
                    moduleFragmentImgModuleImage1 = moduleFragment.imgModuleImage(1);
                    // read moduleFragment.imgModuleName(7)
                    moduleFragmentImgModuleName7 = moduleFragment.imgModuleName(7);
                    // read moduleFragment.imgModuleImage(3)
                    moduleFragmentImgModuleImage3 = moduleFragment.imgModuleImage(3);
                    // read moduleFragment.imgModuleImage(2)
                    moduleFragmentImgModuleImage2 = moduleFragment.imgModuleImage(2);
                    // read moduleFragment.imgModuleName(6)
                    moduleFragmentImgModuleName6 = moduleFragment.imgModuleName(6);
                    // read moduleFragment.imgModuleName(1)
                    moduleFragmentImgModuleName1 = moduleFragment.imgModuleName(1);
                    // read moduleFragment.imgModuleImage(4)
                    moduleFragmentImgModuleImage4 = moduleFragment.imgModuleImage(4);
                    // read moduleFragment.imgModuleImage(11)
                    moduleFragmentImgModuleImage11 = moduleFragment.imgModuleImage(11);
                    // read moduleFragment.imgModuleImage(10)
                    moduleFragmentImgModuleImage10 = moduleFragment.imgModuleImage(10);
                    // read moduleFragment.imgModuleName(11)
                    moduleFragmentImgModuleName11 = moduleFragment.imgModuleName(11);
                    // read moduleFragment.imgModuleImage(5)
                    moduleFragmentImgModuleImage5 = moduleFragment.imgModuleImage(5);
                    // read moduleFragment.imgModuleImage(12)
                    moduleFragmentImgModuleImage12 = moduleFragment.imgModuleImage(12);
                    // read moduleFragment.imgModuleName(10)
                    moduleFragmentImgModuleName10 = moduleFragment.imgModuleName(10);
                    // read moduleFragment.imgModuleImage(6)
                    moduleFragmentImgModuleImage6 = moduleFragment.imgModuleImage(6);
                    // read moduleFragment.imgModuleName(9)
                    moduleFragmentImgModuleName9 = moduleFragment.imgModuleName(9);
                    // read moduleFragment.imgModuleName(3)
                    moduleFragmentImgModuleName3 = moduleFragment.imgModuleName(3);
                    // read moduleFragment.imgModuleName(2)
                    moduleFragmentImgModuleName2 = moduleFragment.imgModuleName(2);
                    // read moduleFragment.imgModuleImage(7)
                    moduleFragmentImgModuleImage7 = moduleFragment.imgModuleImage(7);
                    // read moduleFragment.imgModuleName(12)
                    moduleFragmentImgModuleName12 = moduleFragment.imgModuleName(12);
                }
        }
        // Listeners are attached only on a 0x4 pass. A later setModuleFragment sets just 0x1, so
        // the listeners stay in place and pick up the new fragment by reading the field at click
        // time.
        if ((dirtyFlags & 0x4L) != 0) {

                // A listener's source id equals its module number: imgModule1 gets mCallback18
                // with id 1, and imgModule10 gets mCallback27 with id 10.
                this.imgModule1.setOnClickListener(mCallback18);
                this.imgModule10.setOnClickListener(mCallback27);
                this.imgModule11.setOnClickListener(mCallback28);
                this.imgModule12.setOnClickListener(mCallback29);
                this.imgModule2.setOnClickListener(mCallback19);
                this.imgModule3.setOnClickListener(mCallback20);
                this.imgModule4.setOnClickListener(mCallback21);
                this.imgModule5.setOnClickListener(mCallback22);
                this.imgModule6.setOnClickListener(mCallback23);
                this.imgModule7.setOnClickListener(mCallback24);
                this.imgModule8.setOnClickListener(mCallback25);
                this.imgModule9.setOnClickListener(mCallback26);
                // The info icon's listener carries id 13, the only case that opens the popup
                // instead of selecting a module.
                this.infoIcon.setOnClickListener(mCallback30);
        }
        // Same test as the read block, so the views are written only on passes where their values
        // were just read.
        if ((dirtyFlags & 0x5L) != 0) {

            // Drawable n from imgModuleImage(n) goes to imgModuleN, and name n from
            // imgModuleName(n) goes to lblModuleN, for n from 1 to 12.
            ImageViewBindingAdapter.setImageDrawable(this.imgModule1, moduleFragmentImgModuleImage1);
            ImageViewBindingAdapter.setImageDrawable(this.imgModule10, moduleFragmentImgModuleImage10);
            ImageViewBindingAdapter.setImageDrawable(this.imgModule11, moduleFragmentImgModuleImage11);
            ImageViewBindingAdapter.setImageDrawable(this.imgModule12, moduleFragmentImgModuleImage12);
            ImageViewBindingAdapter.setImageDrawable(this.imgModule2, moduleFragmentImgModuleImage2);
            ImageViewBindingAdapter.setImageDrawable(this.imgModule3, moduleFragmentImgModuleImage3);
            ImageViewBindingAdapter.setImageDrawable(this.imgModule4, moduleFragmentImgModuleImage4);
            ImageViewBindingAdapter.setImageDrawable(this.imgModule5, moduleFragmentImgModuleImage5);
            ImageViewBindingAdapter.setImageDrawable(this.imgModule6, moduleFragmentImgModuleImage6);
            ImageViewBindingAdapter.setImageDrawable(this.imgModule7, moduleFragmentImgModuleImage7);
            ImageViewBindingAdapter.setImageDrawable(this.imgModule8, moduleFragmentImgModuleImage8);
            ImageViewBindingAdapter.setImageDrawable(this.imgModule9, moduleFragmentImgModuleImage9);
            TextViewBindingAdapter.setText(this.lblModule1, moduleFragmentImgModuleName1);
            TextViewBindingAdapter.setText(this.lblModule10, moduleFragmentImgModuleName10);
            TextViewBindingAdapter.setText(this.lblModule11, moduleFragmentImgModuleName11);
            TextViewBindingAdapter.setText(this.lblModule12, moduleFragmentImgModuleName12);
            TextViewBindingAdapter.setText(this.lblModule2, moduleFragmentImgModuleName2);
            TextViewBindingAdapter.setText(this.lblModule3, moduleFragmentImgModuleName3);
            TextViewBindingAdapter.setText(this.lblModule4, moduleFragmentImgModuleName4);
            TextViewBindingAdapter.setText(this.lblModule5, moduleFragmentImgModuleName5);
            TextViewBindingAdapter.setText(this.lblModule6, moduleFragmentImgModuleName6);
            TextViewBindingAdapter.setText(this.lblModule7, moduleFragmentImgModuleName7);
            TextViewBindingAdapter.setText(this.lblModule8, moduleFragmentImgModuleName8);
            TextViewBindingAdapter.setText(this.lblModule9, moduleFragmentImgModuleName9);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads the fragment field at click time and does nothing if it is null, so
        // clicks before setModuleFragment, or after it is set back to null, are dropped. Ids 1 to
        // 12 call clickImgModule with the clicked view; an id outside 1 to 13 matches no case and
        // is ignored.
        switch(sourceId) {
            // Id 10 comes from imgModule10's listener.
            case 10: {
                // localize variables for thread safety
                // moduleFragment != null
                boolean moduleFragmentJavaLangObjectNull = false;
                // moduleFragment
                com.ralvavel.physicsquestions.ui.ModuleFragment moduleFragment = mModuleFragment;



                // The check and the call both use the local copy, so a concurrent
                // setModuleFragment(null) cannot turn this into a call on null.
                moduleFragmentJavaLangObjectNull = (moduleFragment) != (null);
                if (moduleFragmentJavaLangObjectNull) {




                    moduleFragment.clickImgModule(callbackArg_0);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // moduleFragment != null
                boolean moduleFragmentJavaLangObjectNull = false;
                // moduleFragment
                com.ralvavel.physicsquestions.ui.ModuleFragment moduleFragment = mModuleFragment;



                moduleFragmentJavaLangObjectNull = (moduleFragment) != (null);
                if (moduleFragmentJavaLangObjectNull) {




                    moduleFragment.clickImgModule(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // moduleFragment != null
                boolean moduleFragmentJavaLangObjectNull = false;
                // moduleFragment
                com.ralvavel.physicsquestions.ui.ModuleFragment moduleFragment = mModuleFragment;



                moduleFragmentJavaLangObjectNull = (moduleFragment) != (null);
                if (moduleFragmentJavaLangObjectNull) {




                    moduleFragment.clickImgModule(callbackArg_0);
                }
                break;
            }
            // Id 13 comes from the info icon and shows the popup window, passing the icon as the
            // anchor view argument.
            case 13: {
                // localize variables for thread safety
                // moduleFragment != null
                boolean moduleFragmentJavaLangObjectNull = false;
                // moduleFragment
                com.ralvavel.physicsquestions.ui.ModuleFragment moduleFragment = mModuleFragment;



                moduleFragmentJavaLangObjectNull = (moduleFragment) != (null);
                if (moduleFragmentJavaLangObjectNull) {




                    moduleFragment.showPopupWindow(callbackArg_0);
                }
                break;
            }
            case 11: {
                // localize variables for thread safety
                // moduleFragment != null
                boolean moduleFragmentJavaLangObjectNull = false;
                // moduleFragment
                com.ralvavel.physicsquestions.ui.ModuleFragment moduleFragment = mModuleFragment;



                moduleFragmentJavaLangObjectNull = (moduleFragment) != (null);
                if (moduleFragmentJavaLangObjectNull) {




                    moduleFragment.clickImgModule(callbackArg_0);
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // moduleFragment != null
                boolean moduleFragmentJavaLangObjectNull = false;
                // moduleFragment
                com.ralvavel.physicsquestions.ui.ModuleFragment moduleFragment = mModuleFragment;



                moduleFragmentJavaLangObjectNull = (moduleFragment) != (null);
                if (moduleFragmentJavaLangObjectNull) {




                    moduleFragment.clickImgModule(callbackArg_0);
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // moduleFragment != null
                boolean moduleFragmentJavaLangObjectNull = false;
                // moduleFragment
                com.ralvavel.physicsquestions.ui.ModuleFragment moduleFragment = mModuleFragment;



                moduleFragmentJavaLangObjectNull = (moduleFragment) != (null);
                if (moduleFragmentJavaLangObjectNull) {




                    moduleFragment.clickImgModule(callbackArg_0);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // moduleFragment != null
                boolean moduleFragmentJavaLangObjectNull = false;
                // moduleFragment
                com.ralvavel.physicsquestions.ui.ModuleFragment moduleFragment = mModuleFragment;



                moduleFragmentJavaLangObjectNull = (moduleFragment) != (null);
                if (moduleFragmentJavaLangObjectNull) {




                    moduleFragment.clickImgModule(callbackArg_0);
                }
                break;
            }
            case 12: {
                // localize variables for thread safety
                // moduleFragment != null
                boolean moduleFragmentJavaLangObjectNull = false;
                // moduleFragment
                com.ralvavel.physicsquestions.ui.ModuleFragment moduleFragment = mModuleFragment;



                moduleFragmentJavaLangObjectNull = (moduleFragment) != (null);
                if (moduleFragmentJavaLangObjectNull) {




                    moduleFragment.clickImgModule(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // moduleFragment != null
                boolean moduleFragmentJavaLangObjectNull = false;
                // moduleFragment
                com.ralvavel.physicsquestions.ui.ModuleFragment moduleFragment = mModuleFragment;



                moduleFragmentJavaLangObjectNull = (moduleFragment) != (null);
                if (moduleFragmentJavaLangObjectNull) {




                    moduleFragment.clickImgModule(callbackArg_0);
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // moduleFragment != null
                boolean moduleFragmentJavaLangObjectNull = false;
                // moduleFragment
                com.ralvavel.physicsquestions.ui.ModuleFragment moduleFragment = mModuleFragment;



                moduleFragmentJavaLangObjectNull = (moduleFragment) != (null);
                if (moduleFragmentJavaLangObjectNull) {




                    moduleFragment.clickImgModule(callbackArg_0);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // moduleFragment != null
                boolean moduleFragmentJavaLangObjectNull = false;
                // moduleFragment
                com.ralvavel.physicsquestions.ui.ModuleFragment moduleFragment = mModuleFragment;



                moduleFragmentJavaLangObjectNull = (moduleFragment) != (null);
                if (moduleFragmentJavaLangObjectNull) {




                    moduleFragment.clickImgModule(callbackArg_0);
                }
                break;
            }
            // Id 1 comes from imgModule1's listener.
            case 1: {
                // localize variables for thread safety
                // moduleFragment != null
                boolean moduleFragmentJavaLangObjectNull = false;
                // moduleFragment
                com.ralvavel.physicsquestions.ui.ModuleFragment moduleFragment = mModuleFragment;



                moduleFragmentJavaLangObjectNull = (moduleFragment) != (null);
                if (moduleFragmentJavaLangObjectNull) {




                    moduleFragment.clickImgModule(callbackArg_0);
                }
                break;
            }
        }
    }
}
