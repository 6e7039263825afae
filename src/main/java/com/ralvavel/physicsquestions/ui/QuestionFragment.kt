/*
 * Shows one generated physics question, picked by a module index and an element index from the
 * navigation arguments, and lets the user type an answer, reveal the prepared check, formula and
 * worked calculation, and keep notes in a scratchpad. onCreateView builds the binding, and
 * onViewCreated reads the two indices and resets every widget through loadActivity. The click
 * methods are not called from this class; binding.questionFragment gives the layout access to
 * them. clickQuestion stores the QuestionText returned by getQuestion, and clickShowCalc later
 * passes its calcNumbers to showCalc, so a question must be started before a calculation can be
 * shown. ScreenMetricsCompat supplies the screen width for the centred popup.
 */
package com.ralvavel.physicsquestions.ui

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.PopupWindow
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import com.ralvavel.physicsquestions.AppViewModel
import com.ralvavel.physicsquestions.ApplicationGlobal
import com.ralvavel.physicsquestions.ModuleElectricity
import com.ralvavel.physicsquestions.ModuleElectromag
import com.ralvavel.physicsquestions.ModuleElectronics
import com.ralvavel.physicsquestions.ModuleForceEnergy
import com.ralvavel.physicsquestions.ModuleMotion
import com.ralvavel.physicsquestions.ModuleOptics
import com.ralvavel.physicsquestions.ModuleRadTherm
import com.ralvavel.physicsquestions.ModuleSpecialRelativity
import com.ralvavel.physicsquestions.ModuleWavesParticles
import com.ralvavel.physicsquestions.R
import com.ralvavel.physicsquestions.databinding.FragmentQuestionBinding

class QuestionFragment : Fragment() {

    /**
     * Log tag used by the lifecycle methods in this class.
     */
    private val TAG = "QuestionFragment"
    /**
     * Set in onCreateView; every other method reaches the widgets through it, so none of them may
     * run before the view is created.
     */
    lateinit var binding: FragmentQuestionBinding
    /**
     * Written only by clickQuestion and read by showCalc; being lateinit, reading it before the
     * first clickQuestion throws instead of returning defaults.
     */
    private lateinit var questionText: QuestionText
    private var appViewModel: AppViewModel? = null
    /**
     * Stays null until onViewCreated copies it from the arguments; with null, getQuestion and
     * showCalc fall through to their outer else branch and yield the "Something went wrong!" text.
     */
    private var module: Int? = null
    /**
     * Index inside the chosen module; an index the module's when block has no case for gives an
     * empty QuestionText from getQuestion and the error string from showCalc.
     */
    private var moduleElement: Int? = null
    /**
     * Everything one question needs on screen: clickQuestion copies the five strings into labels,
     * and calcNumbers is kept so showCalc can rebuild the worked calculation for the same numbers.
     */
    data class QuestionText(
        var lblQuestionText: String = "",
        var lblAnswerCheck: String = "",
        var lblAnswerType: String = "",
        var lblAnswerUnits: String = "",
        var lblFormulaText: String = "",
        var calcNumbers: CalcNumbers = CalcNumbers())

    /**
     * Numbers carried from a question generator to its matching showCalc method; this class only
     * passes the object through and never reads its fields. The defaults are lists holding one
     * zero or one empty string, not empty lists.
     */
    data class CalcNumbers(
        var whichAns: Int = 0,
        var whichQues: Int = 0,
        var whichNotAns: Int = 0,
        var varValues: MutableList<Double> = mutableListOf(0.0),
        var multFactor: MutableList<Int> = mutableListOf(0),
        var varLabels: MutableList<String> = mutableListOf(""))


    /**
     * Inflates the layout through data binding and wires the info icon, which opens a small popup
     * anchored under it.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.v(TAG, "onCreateView QuestionFragment")

        // Initialise the binding adapter
        binding = FragmentQuestionBinding.inflate(inflater, container, false)
        /**
         * Exposes this fragment to the layout as the questionFragment variable, the route by which
         * the layout can reach the click methods.
         */
        binding.questionFragment = this

        // allows binded lifecycle to operate as Fragment
        binding.lifecycleOwner = viewLifecycleOwner

        /**
         * The listener is set here, but loadActivity and clickQuestion keep the icon invisible
         * until clickAnswer shows it.
         */
        binding.imgQuestionMark.setOnClickListener { v: View? ->
            val inflater = requireActivity().baseContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated with a null root, so the popup layout's root gets no parent layout params;
            // the PopupWindow sizes it to wrap its content.
            val popupView: View = inflater.inflate(R.layout.fragment_popup, null)
            // The three-argument constructor leaves the popup non-focusable, unlike the one built
            // in clickPopupButton.
            val popupWindow = PopupWindow(
                popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // Closing the popup window on button click
            val btnDismiss = popupView.findViewById<Button>(R.id.dismiss)
            // The popup closes only through its own dismiss button here.
            btnDismiss.setOnClickListener { popupWindow.dismiss() }
            // Offsets are in pixels relative to the icon's bottom-left corner: 50 to the right and
            // 30 upward.
            popupWindow.showAsDropDown(binding.imgQuestionMark, 50, -30)
        }

       return binding.root
    }

    /**
     * Runs after onCreateView, so the binding exists when loadActivity is called from here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.v(TAG, "onViewCreated")

        // Without arguments, module and moduleElement stay null and loadActivity is not run,
        // leaving the widgets in their layout state.
        if (arguments == null) {
            Log.e(TAG, "did not receive args")
        } else {
            // retrieve calculation module and module element
            val myargs = QuestionFragmentArgs.fromBundle(requireArguments())
            // Both indices are fixed for the life of this fragment view; nothing else in the class
            // writes them.
            module = myargs.module
            moduleElement = myargs.moduleElement

            // load shared Preferences file
            val sharedPref = context
            if (sharedPref != null) {
                val fileKey = getString(R.string.app_id)
                sharedPref.getSharedPreferences(fileKey, Context.MODE_PRIVATE)
            }
            // Resets all widgets to the state before any question has been started.
            loadActivity()
        }
    }

    // Initial activity load/clear activity
    fun loadActivity() {

        // clear variables for an initial start, not a start new/re-check
        binding.lblQuestion.text = getString(R.string.question_lbl)
        // The start button text switches to a second string once clickQuestion has run, so this
        // line marks the reset state.
        binding.btnStartQuestion.text = getString(R.string.startquestion_btn1)
        binding.lblQuestionText.text = getString(R.string.question_text)
        binding.lblAnswer.text = getString(R.string.answer_lbl)
        binding.lblAnswerType.text = ""
        // Answer input starts empty and disabled; clickQuestion is the only place that enables it.
        binding.txtInputAnswer.setText("")
        binding.txtInputAnswer.isEnabled = false
        // Each call to loadActivity attaches one more watcher to the same field; listeners added
        // earlier stay attached.
        binding.txtInputAnswer.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The watcher only enables the check button once any text is typed; it never
                // disables it, so loadActivity and clickQuestion switch it off again.
                if (s.isNotEmpty()) binding.btnCheckAnswer.isEnabled = true
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        binding.lblAnswerUnits.text = ""
        binding.lblAnswerCheck.text = ""
        // The check verdict, info icon and calculation button stay hidden until clickAnswer
        // reveals them.
        binding.lblAnswerCheck.visibility = View.INVISIBLE
        binding.imgQuestionMark.visibility = View.INVISIBLE
        // Requires the fragment to be attached, since context!! throws when it is null.
        val myIcon = ApplicationGlobal.resizeDrawable(context!!, R.drawable.imginfo, 22, 22)
        binding.imgQuestionMark.setImageDrawable(myIcon)
        binding.imgQuestionMark.visibility = View.INVISIBLE
        binding.btnCheckAnswer.text = getString(R.string.checkanswer_btn)
        // Stays disabled until the user types into the answer field.
        binding.btnCheckAnswer.isEnabled = false
        binding.btnShowCalc.text = getString(R.string.showcalc_btn)
        // Show-calculation stays hidden until an answer is checked, because showCalc needs the
        // questionText that clickQuestion sets.
        binding.btnShowCalc.visibility = View.INVISIBLE
        binding.lblScratchpad.text = getString(R.string.scratchpad_lbl)
        binding.txtScratchpad.setText("")
        // On every finger lift over the scratchpad, a ScrollPadRunnable is posted with a 200 ms
        // delay, so it runs after the touch has been handled.
        binding.txtScratchpad.setOnTouchListener { v: View?, event: MotionEvent ->
            if (MotionEvent.ACTION_UP == event.action) {
                // scroll the pad after a short delay
                binding.scrollView.postDelayed(this.ScrollPadRunnable(this), 200)
            }
            // Returning false leaves the event unconsumed, so the EditText still handles the touch
            // itself (focus and cursor placement).
            false
        }
        binding.btnShowFormula.text = getString(R.string.showformula_btn)
        // The formula button is only enabled after clickQuestion has loaded a formula.
        binding.btnShowFormula.isEnabled = false
        binding.btnClearPad.text = getString(R.string.clearpad_btn)
        binding.lblFormulaText.text = ""

        //scrollview to top
        binding.scrollView.scrollTo(0,0)

        // keep the soft keyboard hidden
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    /**
     * Run after the delay posted by the scratchpad touch listener: it scrolls the outer view back
     * to the top and places the cursor after the last character. The constructor argument is not
     * used.
     */
    internal inner class ScrollPadRunnable(fragment: Fragment?) : Runnable {
        override fun run() {
            binding.scrollView.smoothScrollTo(0, 0)
            val txtScratchpad = binding.txtScratchpad
            // setSelection at text length puts the cursor after the last character; for an empty
            // pad that is position 0.
            txtScratchpad.setSelection(txtScratchpad.text.length) // set Cursor to end of text
        }
    }

    /**
     * Starts a new question: resets the answer area, clears the scratchpad, fetches a fresh
     * QuestionText and shows its question, type and units. The check and formula texts are loaded
     * now but kept hidden for later buttons. Each call replaces questionText, so a later showCalc
     * always refers to the latest question.
     */
    fun clickQuestion() {
        // Go to beginning of question

        // scrollview to top
        binding.scrollView.scrollTo(0,0)
        // From here on the start button shows the second label, since pressing it again gives a
        // new question.
        binding.btnStartQuestion.text = getString(R.string.startquestion_btn2)
        // The formula of the previous question is hidden again even though its text is replaced
        // below.
        binding.lblFormulaText.visibility = View.INVISIBLE
        binding.btnShowFormula.isEnabled = true
        binding.lblAnswerCheck.visibility = View.INVISIBLE
        binding.lblAnswerCheck.text = ""
        binding.imgQuestionMark.visibility = View.INVISIBLE
        binding.btnShowCalc.visibility = View.INVISIBLE
        // Disabled until the user types, because setText("") on the next line does not enable it.
        binding.btnCheckAnswer.isEnabled = false
        binding.txtInputAnswer.setText("")
        // This is the only place the answer field is enabled.
        binding.txtInputAnswer.isEnabled = true
        binding.txtInputAnswer.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD

        // Clear scratchpad for new calculation
        binding.txtScratchpad.setText("")

        // Hides any keyboard left open from the previous question before the new text is shown.
        DismissKeyboard()

        // Get question values
        questionText = getQuestion()

        // display question values
        binding.lblQuestionText.text = questionText.lblQuestionText
        // The answer type and units are shown right away, unlike the check and formula texts.
        binding.lblAnswerType.text = questionText.lblAnswerType
        binding.lblAnswerType.visibility = View.VISIBLE
        binding.lblAnswerUnits.text = questionText.lblAnswerUnits
        binding.lblAnswerUnits.visibility = View.VISIBLE
        // Written now but still invisible; clickAnswer makes it visible.
        binding.lblAnswerCheck.text = questionText.lblAnswerCheck
        // Written now but hidden; clickShowFormula reveals it.
        binding.lblFormulaText.text = questionText.lblFormulaText
    }

    fun clickInput() {
        binding.txtInputAnswer.text.length
    }

    // Click on the check answer button
    fun clickAnswer() {
        // The verdict shown is the lblAnswerCheck prepared in clickQuestion; nothing here reads
        // txtInputAnswer.
        binding.lblAnswerCheck.visibility = View.VISIBLE
        binding.imgQuestionMark.visibility = View.VISIBLE
        // Revealing this button is what lets showCalc be reached, and only after a question has
        // set questionText.
        binding.btnShowCalc.visibility = View.VISIBLE
        DismissKeyboard()
    }

    // Click the show calculation button
    fun clickShowCalc() {
        // Builds the worked calculation for the current question and appends it to the scratchpad.
        DismissKeyboard()
        // Get values
        val calcString = showCalc()

        // Display question
        if (binding.txtScratchpad.text.isNotEmpty()) {
            // Appends after a newline so earlier notes stay; for example, a pad holding "my work"
            // becomes "my work", a line break, then the calculation. An empty pad gets the
            // calculation alone.
            binding.txtScratchpad.setText("""${binding.txtScratchpad.text}
$calcString""")
        } else binding.txtScratchpad.setText(calcString)
    }

    /**
     * ScrollView clamps the scroll position to its content range, so using the view's bottom edge
     * lands at or near the end, where the formula label sits.
     */
    fun clickShowFormula() {
        binding.scrollView.scrollTo(0, binding.scrollView.bottom)
        // Only visibility changes; the text was set by clickQuestion.
        binding.lblFormulaText.visibility = View.VISIBLE
    }

    fun clickClearPad() {
        // Clears user notes and any appended calculations together.
        binding.txtScratchpad.setText("")
    }

    /**
     * Opens the same popup layout as the info icon, but centred in the window and sized to 80% of
     * the screen width; for a 1080-pixel-wide screen that is 864 pixels. The final true makes it
     * focusable.
     */
    fun clickPopupButton(view: View) {
        // Create a View object off the inflate method
        val inflater = requireActivity().baseContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Null root for the same reason as in onCreateView: the PopupWindow gives the size.
        val popupView: View = inflater.inflate(R.layout.fragment_popup, null)

        // Create the popup window
        // set to 80% of screen width to guarantee screen fit
        val popupWindow = PopupWindow(
            popupView,
            (ScreenMetricsCompat.getScreenSize(requireContext()).width * 0.8).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true)

        // Closing the popup window on button click
        val btnDismiss = popupView.findViewById<Button>(R.id.dismiss)
        // Uses the named listener class instead of a lambda; the effect is the same dismiss call.
        btnDismiss.setOnClickListener(DismissPopupListener(popupWindow))
        // The passed view only supplies the window token; the popup is placed by Gravity.CENTER
        // with no offset.
        popupWindow.showAtLocation(
            view,  // Center the Popup
            Gravity.CENTER,
            0,
            0
        )
    }

    /**
     * Holds the popup it was built for and dismisses that one popup when its button is tapped.
     */
    private class DismissPopupListener( // On dismiss
        private var popupWindow: PopupWindow
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            popupWindow.dismiss()
        }
    }

    /**
     * Dims the content under a popup by 0.3. It must run after the popup is shown, because only
     * then does the popup's root view carry WindowManager.LayoutParams for the cast and
     * updateViewLayout to work on.
     */
    fun PopupWindow.dimBehind() {
        val container = contentView.rootView
        val context = contentView.context
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val p = container.layoutParams as WindowManager.LayoutParams
        // Adds the dim flag with a bitwise or, so flags already set on the window are kept.
        p.flags = p.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        p.dimAmount = 0.3f
        wm.updateViewLayout(container, p)
    }

    // dismiss the virtual keyboard
    fun DismissKeyboard() {
        // dismiss the keyboard
        val imm = requireActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the token of this fragment's view window; requireView throws if the view no longer
        // exists. Flags 0 means no special hide conditions.
        imm.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    // Get the desired question and associated answer
    fun getQuestion(): QuestionText {
        // Two-level dispatch from (module, moduleElement) to a question generator, with a new
        // generator instance for each call. The same index pair must map to the matching showCalc
        // method below, or the calculation would describe another question. Some pairs reuse
        // another module's generator: module 1 elements 0 and 1, module 7 element 0, and module 8
        // elements 0 and 3. For example, module 5 element 9 gives getQuestionPhotonEnergy here and
        // showCalcPhotonEnergy there.
        when (module) {
            0 -> { // calculation module 0 = electric
                when (moduleElement) {
                    // Each branch needs an attached fragment because of context!!.
                    0 -> return ModuleElectricity().getQuestionOhmsLaw(context!!)
                    1 -> return ModuleElectricity().getQuestionSeriesRes(context!!)
                    2 -> return ModuleElectricity().getQuestionParallelRes(context!!)
                    3 -> return ModuleElectricity().getQuestionCurrent(context!!)
                    4 -> return ModuleElectricity().getQuestionPower(context!!)
                    5 -> return ModuleElectricity().getQuestionElectricCharge(context!!)
                    6 -> return ModuleElectricity().getQuestionTransTurns(context!!)
                    else -> return QuestionText()
                }
            }
            1 -> { // calculation module 1 = electronics
                when (moduleElement) {
                    0 -> return ModuleElectricity().getQuestionOhmsLaw(context!!)
                    1 -> return ModuleElectricity().getQuestionPower(context!!)
                    2 -> return ModuleElectronics().getQuestionSimpleImpedance(context!!)
                    3 -> return ModuleElectronics().getQuestionCapReactance(context!!)
                    4 -> return ModuleElectronics().getQuestionIndReactance(context!!)
                    5 -> return ModuleElectronics().getQuestionComplexImpedance(context!!)
                    6 -> return ModuleElectronics().getQuestionCutoffFrequency(context!!)
                    7 -> return ModuleElectronics().getQuestionTimeConstants(context!!)
                    8 -> return ModuleElectronics().getQuestionResonantFrequency(context!!)
                    else -> return QuestionText()
                }
            }
            2 -> { // calculation module 2 = electromagnetism
                when (moduleElement) {
                    0 -> return ModuleElectromag().getQuestionCoulombForce(context!!)
                    1 -> return ModuleElectromag().getQuestionElectricField(context!!)
                    2 -> return ModuleElectromag().getQuestionMagneticField(context!!)
                    3 -> return ModuleElectromag().getQuestionMagneticForceParticle(context!!)
                    4 -> return ModuleElectromag().getQuestionMagneticForceConductor(context!!)
                    5 -> return ModuleElectromag().getQuestionTorque(context!!)
                    6 -> return ModuleElectromag().getQuestionMagneticFlux(context!!)
                    7 -> return ModuleElectromag().getQuestionElectricFlux(context!!)
                    8 -> return ModuleElectromag().getQuestionInducedEMF(context!!)
                    9 -> return ModuleElectromag().getQuestionParticleMotionMagneticField(context!!)
                    else -> return QuestionText()
                }
            }
            3 -> { // calculation module 3 = Force and Energy
                when (moduleElement) {
                    0 -> return ModuleForceEnergy().getQuestionForce(context!!)
                    1 -> return ModuleForceEnergy().getQuestionKineticEnergy(context!!)
                    2 -> return ModuleForceEnergy().getQuestionPotentialEnergy(context!!)
                    3 -> return ModuleForceEnergy().getQuestionCentripetalForce(context!!)
                    4 -> return ModuleForceEnergy().getQuestionWork(context!!)
                    5 -> return ModuleForceEnergy().getQuestionPower(context!!)
                    6 -> return ModuleForceEnergy().getQuestionGravitationalForce(context!!)
                    7 -> return ModuleForceEnergy().getQuestionKeplers3rdLaw(context!!)
                    8 -> return ModuleForceEnergy().getQuestionGravity(context!!)
                    9 -> return ModuleForceEnergy().getQuestionTorque(context!!)
                    else -> return QuestionText()
                }
            }
            4 -> { // calculation module 4, motion
                when (moduleElement) {
                    0 -> return ModuleMotion().getQuestionMeanVelocity(context!!)
                    1 -> return ModuleMotion().getQuestionvuat(context!!)
                    2 -> return ModuleMotion().getQuestionsut12at2(context!!)
                    3 -> return ModuleMotion().getQuestionv2u22as(context!!)
                    4 -> return ModuleMotion().getQuestionCentripetalVelocity(context!!)
                    5 -> return ModuleMotion().getQuestionCentripetalAcceleration(context!!)
                    6 -> return ModuleMotion().getQuestionMomentum(context!!)
                    7 -> return ModuleMotion().getQuestionImpulse(context!!)
                    else -> return QuestionText()
                }
            }
            5 -> { // calculation module 5 = Optics
                when (moduleElement) {
                    0 -> return ModuleOptics().getQuestionIndexofRefraction(context!!)
                    1 -> return ModuleOptics().getQuestionSnellsLaw(context!!)
                    2 -> return ModuleOptics().getQuestionCriticalAngle(context!!)
                    3 -> return ModuleOptics().getQuestionLensPower(context!!)
                    4 -> return ModuleOptics().getQuestionLensEquation(context!!)
                    5 -> return ModuleOptics().getQuestionLensmakersFormula(context!!)
                    6 -> return ModuleOptics().getQuestionDoubleSlit(context!!)
                    7 -> return ModuleOptics().getQuestionMaximumIntensity(context!!)
                    8 -> return ModuleOptics().getQuestionRayleighCriterion(context!!)
                    9 -> return ModuleOptics().getQuestionPhotonEnergy(context!!)
                    10 -> return ModuleOptics().getQuestionWaveEquation(context!!)
                    else -> return QuestionText()
                }
            }
            6 -> { // calculation module 6 = Radiation and Thermodynamics
                when (moduleElement) {
                    0 -> return ModuleRadTherm().getQuestionActivity(context!!)
                    1 -> return ModuleRadTherm().getQuestionDecay(context!!)
                    2 -> return ModuleRadTherm().getQuestionHalflife(context!!)
                    3 -> return ModuleRadTherm().getQuestionMassEnergy(context!!)
                    4 -> return ModuleRadTherm().getQuestionHeatCapacity(context!!)
                    5 -> return ModuleRadTherm().getQuestionLatentHeat(context!!)
                    6 -> return ModuleRadTherm().getQuestionCombinedGasLaw(context!!)
                    7 -> return ModuleRadTherm().getQuestionBoylesLaw(context!!)
                    8 -> return ModuleRadTherm().getQuestionCharlesLaw(context!!)
                    9 -> return ModuleRadTherm().getQuestionGayLussacsLaw(context!!)
                    10 -> return ModuleRadTherm().getQuestionIdealGasLaw(context!!)
                    else -> return QuestionText()
                }
            }

            7 -> { // calculation module 7 = Special Relativity
                when (moduleElement) {
                    0 -> return ModuleRadTherm().getQuestionMassEnergy(context!!)
                    1 -> return ModuleSpecialRelativity().getQuestionNuclearBindingEnergy(context!!)
                    2 -> return ModuleSpecialRelativity().getQuestionLorentzTransformation(context!!)
                    3 -> return ModuleSpecialRelativity().getQuestionLengthContraction(context!!)
                    4 -> return ModuleSpecialRelativity().getQuestionTimeDilation(context!!)
                    5 -> return ModuleSpecialRelativity().getQuestionRelativisticMass(context!!)
                    6 -> return ModuleSpecialRelativity().getQuestionRelativisticMomentum(context!!)
                    7 -> return ModuleSpecialRelativity().getQuestionRelativisticDopplerShift(context!!)
                    8 -> return ModuleSpecialRelativity().getQuestionEinsteinVelocityAddition(context!!)
                    else -> return QuestionText()
                }
            }
            8 -> { // calculation module 8 = Waves and Particles
                when (moduleElement) {
                    0 -> return ModuleOptics().getQuestionWaveEquation(context!!)
                    1 -> return ModuleWavesParticles().getQuestionWaveVelocity(context!!)
                    2 -> return ModuleWavesParticles().getQuestionPeriod(context!!)
                    3 -> return ModuleOptics().getQuestionPhotonEnergy(context!!)
                    4 -> return ModuleWavesParticles().getQuestionPhotoelectricEffect(context!!)
                    5 -> return ModuleWavesParticles().getQuestionDeBroglieWavelength(context!!)
                    6 -> return ModuleWavesParticles().getQuestionOpenPipes(context!!)
                    7 -> return ModuleWavesParticles().getQuestionClosedPipes(context!!)
                    8 -> return ModuleWavesParticles().getQuestionIntensity(context!!)
                    else -> return QuestionText()
                }
            }
            else -> {
                // An unknown or null module gives a QuestionText whose question label carries the
                // error text and whose other labels stay empty; an unknown element inside a module
                // gives all-empty labels instead.
                val module = QuestionText().apply { lblQuestionText = "Something went wrong!" }
                return module
            }
        }
    }

    /**
     * Mirrors getQuestion case by case and passes the stored calcNumbers, so the worked
     * calculation uses the numbers of the question on screen. It reads questionText, so it may
     * only run after clickQuestion. Unknown elements and modules both return "Something went
     * wrong!".
     */
    fun showCalc(): String {
        // Cases per module must match getQuestion exactly: 7, 9, 10, 10, 8, 11, 11, 9 and 9
        // elements for modules 0 to 8.
        when (module) {
            0 -> { // calculation module 0 = electric
                when (moduleElement) {
                    0 -> return ModuleElectricity().showCalcOhmsLaw(context!!, questionText.calcNumbers)
                    1 -> return ModuleElectricity().showCalcSeriesRes(context!!, questionText.calcNumbers)
                    2 -> return ModuleElectricity().showCalcParallelRes(context!!, questionText.calcNumbers)
                    3 -> return ModuleElectricity().showCalcCurrent(context!!, questionText.calcNumbers)
                    4 -> return ModuleElectricity().showCalcPower(context!!, questionText.calcNumbers)
                    5 -> return ModuleElectricity().showCalcElectricCharge(context!!, questionText.calcNumbers)
                    6 -> return ModuleElectricity().showCalcTransTurns(context!!, questionText.calcNumbers)
                    else -> return "Something went wrong!"
                }
            }
            1 -> { // calculation module 1 = electronics
                when (moduleElement) {
                    0 -> return ModuleElectricity().showCalcOhmsLaw(context!!, questionText.calcNumbers)
                    1 -> return ModuleElectricity().showCalcPower(context!!, questionText.calcNumbers)
                    2 -> return ModuleElectronics().showCalcSimpleImpedance(context!!, questionText.calcNumbers)
                    3 -> return ModuleElectronics().showCalcCapReactance(context!!, questionText.calcNumbers)
                    4 -> return ModuleElectronics().showCalcIndReactance(context!!, questionText.calcNumbers)
                    5 -> return ModuleElectronics().showCalcComplexImpedance(context!!, questionText.calcNumbers)
                    6 -> return ModuleElectronics().showCalcCutoffFrequency(context!!, questionText.calcNumbers)
                    7 -> return ModuleElectronics().showCalcTimeConstants(context!!, questionText.calcNumbers)
                    8 -> return ModuleElectronics().showCalcResonantFrequency(context!!, questionText.calcNumbers)
                    else -> return "Something went wrong!"
                }
            }
            2 -> { // calculation module 2 = electromagnetism
                when (moduleElement) {
                    0 -> return ModuleElectromag().showCalcCoulombForce(context!!, questionText.calcNumbers)
                    1 -> return ModuleElectromag().showCalcElectricField(context!!, questionText.calcNumbers)
                    2 -> return ModuleElectromag().showCalcMagneticField(context!!, questionText.calcNumbers)
                    3 -> return ModuleElectromag().showCalcMagneticForceParticle(context!!, questionText.calcNumbers)
                    4 -> return ModuleElectromag().showCalcMagneticForceConductor(context!!, questionText.calcNumbers)
                    5 -> return ModuleElectromag().showCalcTorque(context!!, questionText.calcNumbers)
                    6 -> return ModuleElectromag().showCalcMagneticFlux(context!!, questionText.calcNumbers)
                    7 -> return ModuleElectromag().showCalcElectricFlux(context!!, questionText.calcNumbers)
                    8 -> return ModuleElectromag().showCalcInducedEMF(context!!, questionText.calcNumbers)
                    9 -> return ModuleElectromag().showCalcParticleMotionMagneticField(context!!, questionText.calcNumbers)
                    else -> return "Something went wrong!"
                }
            }
            3 -> { // calculation module 3 = Force and Energy
                when (moduleElement) {
                    0 -> return ModuleForceEnergy().showCalcForce(context!!, questionText.calcNumbers)
                    1 -> return ModuleForceEnergy().showCalcKineticEnergy(context!!, questionText.calcNumbers)
                    2 -> return ModuleForceEnergy().showCalcPotentialEnergy(context!!, questionText.calcNumbers)
                    3 -> return ModuleForceEnergy().showCalcCentripetalForce(context!!, questionText.calcNumbers)
                    4 -> return ModuleForceEnergy().showCalcWork(context!!, questionText.calcNumbers)
                    5 -> return ModuleForceEnergy().showCalcPower(context!!, questionText.calcNumbers)
                    6 -> return ModuleForceEnergy().showCalcGravitationalForce(context!!, questionText.calcNumbers)
                    7 -> return ModuleForceEnergy().showCalcKeplers3rdLaw(context!!, questionText.calcNumbers)
                    8 -> return ModuleForceEnergy().showCalcGravity(context!!, questionText.calcNumbers)
                    9 -> return ModuleForceEnergy().showCalcTorque(context!!, questionText.calcNumbers)
                    else -> return "Something went wrong!"
                }
            }
            4 -> { // calculation module 4, motion
                when (moduleElement) {
                    0 -> return ModuleMotion().showCalcMeanVelocity(context!!, questionText.calcNumbers)
                    1 -> return ModuleMotion().showCalcvuat(context!!, questionText.calcNumbers)
                    2 -> return ModuleMotion().showCalcsut12at2(context!!, questionText.calcNumbers)
                    3 -> return ModuleMotion().showCalcv2u22as(context!!, questionText.calcNumbers)
                    4 -> return ModuleMotion().showCalcCentripetalVelocity(context!!, questionText.calcNumbers)
                    5 -> return ModuleMotion().showCalcCentripetalAcceleration(context!!, questionText.calcNumbers)
                    6 -> return ModuleMotion().showCalcMomentum(context!!, questionText.calcNumbers)
                    7 -> return ModuleMotion().showCalcImpulse(context!!, questionText.calcNumbers)
                    else -> return "Something went wrong!"
                }
            }
            5 -> { // calculation module 5 = Optics
                when (moduleElement) {
                    0 -> return ModuleOptics().showCalcIndexofRefraction(context!!, questionText.calcNumbers)
                    1 -> return ModuleOptics().showCalcSnellsLaw(context!!, questionText.calcNumbers)
                    2 -> return ModuleOptics().showCalcCriticalAngle(context!!, questionText.calcNumbers)
                    3 -> return ModuleOptics().showCalcLensPower(context!!, questionText.calcNumbers)
                    4 -> return ModuleOptics().showCalcLensEquation(context!!, questionText.calcNumbers)
                    5 -> return ModuleOptics().showCalcLensmakersFormula(context!!, questionText.calcNumbers)
                    6 -> return ModuleOptics().showCalcDoubleSlit(context!!, questionText.calcNumbers)
                    7 -> return ModuleOptics().showCalcMaximumIntensity(context!!, questionText.calcNumbers)
                    8 -> return ModuleOptics().showCalcRayleighCriterion(context!!, questionText.calcNumbers)
                    9 -> return ModuleOptics().showCalcPhotonEnergy(context!!, questionText.calcNumbers)
                    10 -> return ModuleOptics().showCalcWaveEquation(context!!, questionText.calcNumbers)
                    else -> return "Something went wrong!"
                }
            }
            6 -> { // calculation module 6 = Radiation and Thermodynamics
                when (moduleElement) {
                    0 -> return ModuleRadTherm().showCalcActivity(context!!, questionText.calcNumbers)
                    1 -> return ModuleRadTherm().showCalcDecay(context!!, questionText.calcNumbers)
                    2 -> return ModuleRadTherm().showCalcHalflife(context!!, questionText.calcNumbers)
                    3 -> return ModuleRadTherm().showCalcMassEnergy(context!!, questionText.calcNumbers)
                    4 -> return ModuleRadTherm().showCalcHeatCapacity(context!!, questionText.calcNumbers)
                    5 -> return ModuleRadTherm().showCalcLatentHeat(context!!, questionText.calcNumbers)
                    6 -> return ModuleRadTherm().showCalcCombinedGasLaw(context!!, questionText.calcNumbers)
                    7 -> return ModuleRadTherm().showCalcBoylesLaw(context!!, questionText.calcNumbers)
                    8 -> return ModuleRadTherm().showCalcCharlesLaw(context!!, questionText.calcNumbers)
                    9 -> return ModuleRadTherm().showCalcGayLussacsLaw(context!!, questionText.calcNumbers)
                    10 -> return ModuleRadTherm().showCalcIdealGasLaw(context!!, questionText.calcNumbers)
                    else -> return "Something went wrong!"
                }
            }

            7 -> { // calculation module 7 = Special Relativity
                when (moduleElement) {
                    0 -> return ModuleRadTherm().showCalcMassEnergy(context!!, questionText.calcNumbers)
                    1 -> return ModuleSpecialRelativity().showCalcNuclearBindingEnergy(context!!, questionText.calcNumbers)
                    2 -> return ModuleSpecialRelativity().showCalcLorentzTransformation(context!!, questionText.calcNumbers)
                    3 -> return ModuleSpecialRelativity().showCalcLengthContraction(context!!, questionText.calcNumbers)
                    4 -> return ModuleSpecialRelativity().showCalcTimeDilation(context!!, questionText.calcNumbers)
                    5 -> return ModuleSpecialRelativity().showCalcRelativisticMass(context!!, questionText.calcNumbers)
                    6 -> return ModuleSpecialRelativity().showCalcRelativisticMomentum(context!!, questionText.calcNumbers)
                    7 -> return ModuleSpecialRelativity().showCalcRelativisticDopplerShift(context!!, questionText.calcNumbers)
                    8 -> return ModuleSpecialRelativity().showCalcEinsteinVelocityAddition(context!!, questionText.calcNumbers)
                    else -> return "Something went wrong!"
                }
            }
            8 -> { // calculation module 8 = Waves and Particles
                when (moduleElement) {
                    0 -> return ModuleOptics().showCalcWaveEquation(context!!, questionText.calcNumbers)
                    1 -> return ModuleWavesParticles().showCalcWaveVelocity(context!!, questionText.calcNumbers)
                    2 -> return ModuleWavesParticles().showCalcPeriod(context!!, questionText.calcNumbers)
                    3 -> return ModuleOptics().showCalcPhotonEnergy(context!!, questionText.calcNumbers)
                    4 -> return ModuleWavesParticles().showCalcPhotoelectricEffect(context!!, questionText.calcNumbers)
                    5 -> return ModuleWavesParticles().showCalcDeBroglieWavelength(context!!, questionText.calcNumbers)
                    6 -> return ModuleWavesParticles().showCalcOpenPipes(context!!, questionText.calcNumbers)
                    7 -> return ModuleWavesParticles().showCalcClosedPipes(context!!, questionText.calcNumbers)
                    8 -> return ModuleWavesParticles().showCalcIntensity(context!!, questionText.calcNumbers)
                    else -> return "Something went wrong!"
                }
            }
            else -> {
                // Builds a throwaway QuestionText only to return its label, which is the same
                // string the inner else branches return.
                val module = QuestionText().apply { lblQuestionText = "Something went wrong!" }
                return module.lblQuestionText
            }
        }
    }


    /**
     * Gives one screen-size call that works on both sides of API level 30, where the older
     * display-metrics route is replaced by window metrics.
     */
    object ScreenMetricsCompat {

        /**
         * The implementation is chosen once, when the object is first used, from the running SDK
         * version.
         */
        private val api: Api =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ApiLevel30() else Api()

        /**
         * Returns the screen size in pixels as a [Size]
         */
        fun getScreenSize(context: Context): Size = api.getScreenSize(context)

        /**
         * Implementation of Screen Metrics for API levels below 30
         */
        @SuppressWarnings("deprecation")
        private open class Api {
            // Reads the real size of the default display, system bars included; if no display is
            // returned it falls back to the system resources' metrics.
            open fun getScreenSize(context: Context): Size {
                val display = context.getSystemService(WindowManager::class.java).defaultDisplay
                val displayMetrics = if (display != null) {
                    DisplayMetrics().also(display::getRealMetrics)
                } else {
                    Resources.getSystem().displayMetrics
                }
                return Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
            }
        }

        /**
         * Screen Metrics Implementation for API level 30 and above
         */
        @RequiresApi(api = Build.VERSION_CODES.R)
        private class ApiLevel30 : Api() {
            /**
             * On API 30 and above, the size is the bounds of the current window, which can be
             * smaller than the display, for example in multi-window mode.
             */
            override fun getScreenSize(context: Context): Size =
                context.getSystemService(WindowManager::class.java).currentWindowMetrics.bounds.let {
                    Size(it.width(), it.height())
                }
        }
    }

}
