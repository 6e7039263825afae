/*
 * Concrete binding for fragment_make_purchase. It finds the root FrameLayout and the list, and it
 * keeps the mpvm variable without any view reading it. The constructor maps two view slots, clears
 * the root's marker tag, tags the root with this binding and invalidates. The next executeBindings
 * only clears the dirty flags.
 */
package com.ralvavel.physicsquestions.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavel.physicsquestions.MakePurchaseViewModel;
import com.ralvavel.physicsquestions.R;

/**
 * No expression in the layout reads mpvm, so the variable is only stored and executeBindings has
 * nothing to update. The list is filled by the fragment's adapter.
 */
public class FragmentMakePurchaseBindingImpl extends FragmentMakePurchaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the list is found by its id.
        sViewsWithIds = new SparseIntArray();
        // mapBindings fills slot 1 by this id, and the array it returns has 2 entries.
        sViewsWithIds.put(R.id.inapp_inventory, 1);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public FragmentMakePurchaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and returns the array that the private constructor casts
        // from.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentMakePurchaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the layout marker tag that mapBindings read on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2 is set. executeBindings tests no bit, so any nonzero value just marks a
                // bind as pending.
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
        boolean variableSet = true;
        // 6: mpvm
        if (6 == variableId) {
            // 6 is mpvm's BR id. Any other id is reported as not set, and a value of another type
            // throws ClassCastException.
            setMpvm((MakePurchaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMpvm(@Nullable MakePurchaseViewModel Mpvm) {
        // Only stores the value. No dirty bit is set and no rebind is requested, so nothing is
        // redrawn by this call.
        this.mMpvm = Mpvm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind; hasPendingBindings then returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
