/*
 * Concrete binding for the question screen. It maps 17 view slots and wraps six click listeners,
 * each carrying a source id, and it attaches them on the first rebind after invalidateAll. A click
 * goes through OnClickListener to _internalCallbackOnClick, which reads the current
 * questionFragment and calls the method for that id. Setting the variable sets bit 0x1 and
 * requests a rebind. executeBindings acts only on bit 0x2, so the listeners are not reattached
 * when the fragment changes.
 */
package com.ralvavel.physicsquestions.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvavel.physicsquestions.R;
import com.ralvavel.physicsquestions.ui.QuestionFragment;

/**
 * Binds the clicks of the question screen's five buttons and its answer field to questionFragment.
 * The help icon's click is set by QuestionFragment itself, so it is not bound here.
 */
public class FragmentQuestionBindingImpl extends FragmentQuestionBinding implements com.ralvavel.physicsquestions.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root ScrollView and slots 1 to 6 the views bound to a click.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 7 to 16 are found by id only. Each number is the index used in the constructor's
        // casts below.
        sViewsWithIds.put(R.id.lblQuestion, 7);
        sViewsWithIds.put(R.id.lblQuestionText, 8);
        sViewsWithIds.put(R.id.lblAnswer, 9);
        sViewsWithIds.put(R.id.lblAnswerType, 10);
        sViewsWithIds.put(R.id.lblAnswerUnits, 11);
        sViewsWithIds.put(R.id.imgQuestionMark, 12);
        sViewsWithIds.put(R.id.lblAnswerCheck, 13);
        sViewsWithIds.put(R.id.lblScratchpad, 14);
        sViewsWithIds.put(R.id.txtScratchpad, 15);
        sViewsWithIds.put(R.id.lblFormulaText, 16);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Each mCallbackN wraps source id N, which equals the slot of the view it is attached to. For
     * example, mCallback3 goes on slot 3, btnCheckAnswer, and a tap ends in clickAnswer.
     */
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback6;
    // 0x1: questionFragment changed, 0x2: listeners not yet attached
    private long mDirtyFlags = -1L;

    public FragmentQuestionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 17 slots, 0 for the root ScrollView through 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentQuestionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass's alphabetical parameter order, so the slot indexes
        // jump. btnStartQuestion is slot 1 but is the fifth view passed.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[15]
            );
        // These are the views that carry layout marker tags, the root and the six clickable ones;
        // the id-only views have no marker to clear.
        this.btnCheckAnswer.setTag(null);
        this.btnClearPad.setTag(null);
        this.btnShowCalc.setTag(null);
        this.btnShowFormula.setTag(null);
        this.btnStartQuestion.setTag(null);
        this.scrollView.setTag(null);
        this.txtInputAnswer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.ralvavel.physicsquestions.generated.callback.OnClickListener(this, 1);
        // The binding passes itself as the Listener, so every wrapper calls back into
        // _internalCallbackOnClick with its own id.
        mCallback2 = new com.ralvavel.physicsquestions.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.ralvavel.physicsquestions.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.ralvavel.physicsquestions.generated.callback.OnClickListener(this, 4);
        mCallback5 = new com.ralvavel.physicsquestions.generated.callback.OnClickListener(this, 5);
        mCallback6 = new com.ralvavel.physicsquestions.generated.callback.OnClickListener(this, 6);
        // Runs after the callbacks exist, because the rebind it schedules attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ors, so both the initial -1 and a pending 0x1 become 0x2,
                // the bit that attaches the listeners.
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
        // 7: questionFragment
        if (7 == variableId) {
            // 7 is questionFragment's BR id; a value of another type throws ClassCastException.
            setQuestionFragment((com.ralvavel.physicsquestions.ui.QuestionFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setQuestionFragment(@Nullable QuestionFragment QuestionFragment) {
        // The field is written before the flag, so a click after this call sees the new fragment
        // even before any rebind.
        this.mQuestionFragment = QuestionFragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding's property 7, the id @Bindable gave the variable.
        notifyPropertyChanged(7);
        // Unless 0x2 is also pending, the rebind this schedules finds only 0x1 and changes no
        // view.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears under the lock, so a setter that runs during the rebind marks a
            // new pending bind and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners read questionFragment when clicked, so a new fragment needs no new
        // listeners: they are attached once per invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {

                this.btnCheckAnswer.setOnClickListener(mCallback3);
                this.btnClearPad.setOnClickListener(mCallback6);
                this.btnShowCalc.setOnClickListener(mCallback4);
                this.btnShowFormula.setOnClickListener(mCallback5);
                this.btnStartQuestion.setOnClickListener(mCallback1);
                // Tapping the answer field calls clickInput through source id 2.
                this.txtInputAnswer.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Read once into a local; with no fragment the click is ignored.
        com.ralvavel.physicsquestions.ui.QuestionFragment questionFragment = mQuestionFragment;
        if (questionFragment == null) {
            return;
        }
        // An unknown id matches no case and the click does nothing. For example, tapping
        // btnShowFormula carries id 5 and runs clickShowFormula.
        switch(sourceId) {
            case 1: {
                questionFragment.clickQuestion();
                break;
            }
            case 2: {
                questionFragment.clickInput();
                break;
            }
            case 3: {
                questionFragment.clickAnswer();
                break;
            }
            case 4: {
                questionFragment.clickShowCalc();
                break;
            }
            case 5: {
                questionFragment.clickShowFormula();
                break;
            }
            case 6: {
                questionFragment.clickClearPad();
                break;
            }
        }
    }
}
