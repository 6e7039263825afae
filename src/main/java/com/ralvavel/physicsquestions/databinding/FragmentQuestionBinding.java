/*
 * Declares the binding for the fragment_question layout: 17 final view fields and the
 * questionFragment variable. The views are five buttons, two edit texts, eight text views, an
 * image and the root scroll view. The subclass passes the views in through the constructor and
 * writes the variable in setQuestionFragment. The static inflate and bind methods reach that
 * subclass through ViewDataBinding with the fragment_question layout id.
 */
package com.ralvavel.physicsquestions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvavel.physicsquestions.R;
import com.ralvavel.physicsquestions.ui.QuestionFragment;

/**
 * Holds the views of the fragment_question layout. Its six buttons and the answer field call back
 * into the questionFragment variable.
 */
public abstract class FragmentQuestionBinding extends ViewDataBinding {
  /**
   * The button fields are filled in the constructor and never reassigned; the concrete binding
   * attaches their click listeners.
   */
  @NonNull
  public final Button btnCheckAnswer;

  @NonNull
  public final Button btnClearPad;

  @NonNull
  public final Button btnShowCalc;

  @NonNull
  public final Button btnShowFormula;

  @NonNull
  public final Button btnStartQuestion;

  @NonNull
  public final ImageView imgQuestionMark;

  @NonNull
  public final TextView lblAnswer;

  @NonNull
  public final TextView lblAnswerCheck;

  @NonNull
  public final TextView lblAnswerType;

  @NonNull
  public final TextView lblAnswerUnits;

  @NonNull
  public final TextView lblFormulaText;

  @NonNull
  public final TextView lblQuestion;

  @NonNull
  public final TextView lblQuestionText;

  @NonNull
  public final TextView lblScratchpad;

  /**
   * Slot 0 of the concrete binding, the layout's root, so this is the same view as getRoot().
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Only its click is bound to the fragment; its typed text is not bound.
   */
  @NonNull
  public final EditText txtInputAnswer;

  @NonNull
  public final EditText txtScratchpad;

  /**
   * The concrete binding reads this on each click, and a null value makes clicks do nothing.
   */
  @Bindable
  protected QuestionFragment mQuestionFragment;

  /**
   * Parameters follow the alphabetical order of the field names, and the subclass casts its slots
   * to match. Adding a view with an id to the layout changes this signature.
   */
  protected FragmentQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCheckAnswer, Button btnClearPad, Button btnShowCalc, Button btnShowFormula,
      Button btnStartQuestion, ImageView imgQuestionMark, TextView lblAnswer,
      TextView lblAnswerCheck, TextView lblAnswerType, TextView lblAnswerUnits,
      TextView lblFormulaText, TextView lblQuestion, TextView lblQuestionText,
      TextView lblScratchpad, ScrollView scrollView, EditText txtInputAnswer,
      EditText txtScratchpad) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCheckAnswer = btnCheckAnswer;
    this.btnClearPad = btnClearPad;
    this.btnShowCalc = btnShowCalc;
    this.btnShowFormula = btnShowFormula;
    this.btnStartQuestion = btnStartQuestion;
    this.imgQuestionMark = imgQuestionMark;
    this.lblAnswer = lblAnswer;
    this.lblAnswerCheck = lblAnswerCheck;
    this.lblAnswerType = lblAnswerType;
    this.lblAnswerUnits = lblAnswerUnits;
    this.lblFormulaText = lblFormulaText;
    this.lblQuestion = lblQuestion;
    this.lblQuestionText = lblQuestionText;
    this.lblScratchpad = lblScratchpad;
    this.scrollView = scrollView;
    this.txtInputAnswer = txtInputAnswer;
    this.txtScratchpad = txtScratchpad;
  }

  /**
   * The concrete version marks the variable dirty, notifies property observers and requests a
   * rebind.
   */
  public abstract void setQuestionFragment(@Nullable QuestionFragment questionFragment);

  @Nullable
  public QuestionFragment getQuestionFragment() {
    return mQuestionFragment;
  }

  @NonNull
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: when true, the inflated root is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentQuestionBinding>inflateInternal(inflater, R.layout.fragment_question, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout params declared on the XML root are not applied.
    return ViewDataBinding.<FragmentQuestionBinding>inflateInternal(inflater, R.layout.fragment_question, null, false, component);
  }

  public static FragmentQuestionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentQuestionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from fragment_question, or the cast will not hold.
    return (FragmentQuestionBinding)bind(component, view, R.layout.fragment_question);
  }
}
