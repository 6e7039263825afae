/*
 * Concrete binding for popup_layout with no bound expressions: it maps the five views, stores the
 * fragment variable, and its rebind pass only clears the dirty flag. Child views are located
 * through the sViewsWithIds id map. No LiveData is observed, so onFieldChange always reports no
 * change.
 */
package com.ralvavel.physicsquestions.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvavel.physicsquestions.R;
import com.ralvavel.physicsquestions.ui.ModuleFragment;

public class PopupLayoutBindingImpl extends PopupLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each child view id to its slot in the bindings array, 1 to 4; slot 0 is the root
        // ScrollView, which the constructor casts from bindings[0].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleText, 1);
        sViewsWithIds.put(R.id.adInfoTitle, 2);
        sViewsWithIds.put(R.id.adInfo, 3);
        sViewsWithIds.put(R.id.messageButton, 4);
    }

    public PopupLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus the four ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PopupLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, so nothing is observed and onFieldChange is never given a slot to
        // handle.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (Button) bindings[4]
            , (ScrollView) bindings[0]
            , (TextView) bindings[1]
            );
        // Only the root's tag is reset here; the four id-mapped children keep theirs.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only dirty bit this class uses; it just marks a pending pass.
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
        // 2: bibleSelectorFragment
        if (2 == variableId) {
            setBibleSelectorFragment((ModuleFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBibleSelectorFragment(@Nullable ModuleFragment BibleSelectorFragment) {
        // Only stores the fragment: no flag is set and no rebind is requested, and executeBindings
        // reads no variable.
        this.mBibleSelectorFragment = BibleSelectorFragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, so hasPendingBindings returns false afterwards
            // until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
