/*
 * Turns the fragment_main view tree into a binding whose nine icon listeners all forward to the
 * current MainFragment. The constructor collects the tagged views, replaces their binding tags
 * with module numbers, creates one click listener per icon, and marks everything dirty with
 * invalidateAll. The first executeBindings attaches the listeners, and later clicks reach
 * _internalCallbackOnClick, which reads mMainFragment at that moment.
 */
package com.ralvavel.physicsquestions.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvavel.physicsquestions.generated.callback.OnClickListener;
import com.ralvavel.physicsquestions.ui.MainFragment;

/**
 * Sends clicks on the nine module icons to mainFragment.clickModule. Each icon's tag is its module
 * number, "1" to "9", which clickModule reads.
 */
public class FragmentMainBindingImpl extends FragmentMainBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    // listeners, source ids 1 to 9 in module order
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback12;
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback14;
    private final View.OnClickListener mCallback15;
    private final View.OnClickListener mCallback16;
    // 0x1: mainFragment changed, 0x2: listeners not yet attached
    private long mDirtyFlags = -1L;

    public FragmentMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the ScrollView root, slots 1 to 9 the icons (tags binding_1 to binding_9).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * bindings[2] is electronics and bindings[3] is electromag, so they are passed swapped to
     * match the superclass's name-ordered parameters.
     */
    private FragmentMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            );
        // These tags overwrite the binding_N tags that mapBindings used to find the views, so they
        // can only be set after super has stored the fields.
        this.electricity.setTag("1");
        this.electromag.setTag("3");
        this.electronics.setTag("2");
        this.forceenergy.setTag("4");
        this.motion.setTag("5");
        this.optics.setTag("6");
        this.radtherm.setTag("7");
        this.speciarelativity.setTag("8");
        this.wavesparticles.setTag("9");
        this.mboundView0 = (ScrollView) bindings[0];
        // Clearing the root's binding tag removes the last binding_N marker, and setRootTag links
        // the root back to this binding so the runtime can find it from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 1);
        // The second argument is the source id handed back on each click. Ids follow module order,
        // so this one, id 2, goes to electronics, and mCallback10, id 3, goes to electromag.
        mCallback9 = new OnClickListener(this, 2);
        mCallback10 = new OnClickListener(this, 3);
        mCallback11 = new OnClickListener(this, 4);
        mCallback12 = new OnClickListener(this, 5);
        mCallback13 = new OnClickListener(this, 6);
        mCallback14 = new OnClickListener(this, 7);
        mCallback15 = new OnClickListener(this, 8);
        mCallback16 = new OnClickListener(this, 9);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops a pending 0x1 bit, which carries no work of
                // its own.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 3 is BR.mainFragment; any other id returns false so the caller knows this layout has
        // no such variable. A value that is not a MainFragment fails the cast.
        boolean variableSet = true;
        // 3: mainFragment
        if (3 == variableId) {
            setMainFragment((MainFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMainFragment(@Nullable MainFragment MainFragment) {
        this.mMainFragment = MainFragment;
        synchronized(this) {
            // executeBindings clears this bit without touching a view, since the new fragment is
            // read directly on the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields there is nothing to react to, so no field change ever triggers
        // a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under the lock means a change made during binding sets
        // fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners never change, so they are attached only on a full rebind. mainFragment is
        // read when a click arrives.
        if ((dirtyFlags & 0x2L) != 0) {

                this.electricity.setOnClickListener(mCallback8);
                this.electromag.setOnClickListener(mCallback10);
                this.electronics.setOnClickListener(mCallback9);
                this.forceenergy.setOnClickListener(mCallback11);
                this.motion.setOnClickListener(mCallback12);
                this.optics.setOnClickListener(mCallback13);
                this.radtherm.setOnClickListener(mCallback14);
                this.speciarelativity.setOnClickListener(mCallback15);
                this.wavesparticles.setOnClickListener(mCallback16);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Every source id calls clickModule with the clicked icon. With no fragment the click is
        // ignored.
        MainFragment mainFragment = mMainFragment;

        // clickModule receives the icon view itself, so the number tag set in the constructor is
        // what tells the modules apart.
        if (mainFragment != null) {
            mainFragment.clickModule(callbackArg_0);
        }
    }
}
