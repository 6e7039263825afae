package com.ralvavel.physicsquestions.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.ralvavel.physicsquestions.AppViewModel
import com.ralvavel.physicsquestions.R
import com.ralvavel.physicsquestions.databinding.FragmentModuleBinding
import kotlin.math.roundToInt

class ModuleFragment : Fragment() {
    private val TAG: String = "ModuleFragment"
    private var appViewModel: AppViewModel?  = null
    private var module: Int? = null
    private lateinit var binding: FragmentModuleBinding
    private lateinit var mainActivity: MainActivity
    private var haveModule: Boolean = false
    private var instance: ModuleFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View  {
        Log.v(TAG,"onCreateView ModuleFragment")

        // Inflate the binding, set its lifecycle owner and expose this fragment to the layout.
        binding = FragmentModuleBinding.inflate(inflater, container,false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.moduleFragment = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.v(TAG,"onViewCreated")

        // Get arguments
        if (arguments == null) {Log.e(TAG,"did not receive args"); return}
        module = ModuleFragmentArgs.fromBundle(requireArguments()).module
        val aModuleList = resources.getString(R.string.modules_elements).split(",")
        // modules_elements is a comma-separated list indexed by module; its entry is the icon
        // count for that module and must not exceed the 12 icons listed below.
        val numModules = aModuleList[module!!].toInt()

        // Hide icons corresponding to modules in which there are no questions.
        val aImg = listOf(binding.imgModule1, binding.imgModule2, binding.imgModule3, binding.imgModule4, binding.imgModule5, binding.imgModule6,
            binding.imgModule7, binding.imgModule8, binding.imgModule9, binding.imgModule10, binding.imgModule11, binding.imgModule12)
        val aLabel = listOf(binding.lblModule1, binding.lblModule2, binding.lblModule3, binding.lblModule4, binding.lblModule5, binding.lblModule6,
            binding.lblModule7, binding.lblModule8, binding.lblModule9, binding.lblModule10, binding.lblModule11, binding.lblModule12)
        val (iconWidth, iconHeight) = iconSizeModuleScreen() // Icon size derived from the screen width
        aImg.forEach {
            it?.layoutParams?.height = iconHeight
            it?.layoutParams?.width = iconWidth
        }
        (aImg.indices).forEach {aImg[it]?.visibility = if (it < numModules) View.VISIBLE else View.INVISIBLE}  // INVISIBLE keeps the space of hidden icons in the grid

        // Determine if this module has been purchased. If it has, make all the icons active, otherwise, all but the first icon is shown "greyed out".
        val iModuleScore = resources.getIdentifier("PurchaseKey" + (module!! + 1).toString(), "string", context!!.packageName)
        haveModule = requireContext().getSharedPreferences(getString(R.string.app_id), 0).getBoolean(
            getString(iModuleScore),
            false
        )
        // Loop through icons that are to be included in this module.
        (1..numModules - 1).forEach {
            if (haveModule) {
                aImg[it]?.alpha = 1f
                aLabel[it]?.alpha = 1f
            }
            else {
                aImg[it]?.alpha = 0.4f
                aLabel[it]?.alpha =0.4f
            }
        }

        // BannerAd is part of the mainActivity
        mainActivity = activity as MainActivity
        // clickImgModule relies on mainActivity being assigned here before any icon is clicked.
        mainActivity.loadBanner()

    }

    override fun onResume() {
        super.onResume()
    }

    // Returns the icon image for the given index in this module
    public fun imgModuleImage(index: Int) : Drawable {
        // Image names begin with the module name, so need to look up the module number in the module string table
        val arrayModule = resources.getString(R.string.modules).split(",")
        // Lowercased because Android drawable names must be lowercase; imgModuleName uses the name
        // as written.
        val moduleName = arrayModule[module!!].lowercase()

        // Fall back to the "pixel" drawable when no image exists for this index
        val resId: Int = resources.getIdentifier("img" + moduleName + "_" + index, "drawable", context!!.packageName)
        val retId: Int = if (resId == 0) resources.getIdentifier("pixel", "drawable", context!!.packageName) else resId
        return resources.getDrawable(retId, context?.theme)
    }

    fun imgModuleName(index: Int) : String {
        // Image names begin with the module name, so need to look up the module number in the module string table
        val arrayModule = resources.getString(R.string.modules).split(",")
        val moduleName = arrayModule[module!!]

        val resId = resources.getIdentifier(moduleName + "_" + index, "string", context!!.packageName)
        // An empty label is returned when no string exists for this index.
        return if (resId != 0) resources.getString(resId) else ""
    }

    fun iconSizeModuleScreen(): Pair<Int,Int> {
        val windowMetrics = QuestionFragment.ScreenMetricsCompat.getScreenSize(requireContext())
        val screenWidth = windowMetrics.width
        val margin = (resources.getDimension(R.dimen.margin_std))
        // With a screen width of 1080 and a margin of 16, each icon is 360 - 24 = 336 pixels
        // square, fitting three per row.
        var iconWidth: Double = screenWidth / 3 -  1.5 * margin
        return Pair(iconWidth.roundToInt(), iconWidth.roundToInt())
    }

    public fun clickImgModule(view: View?) {
        // The view tag holds the 1-based icon number, converted here to a 0-based question index;
        // the tag must parse as an integer.
        val iQuestion: Int = view?.tag.toString().toInt() - 1
        // Unpurchased modules show an interstitial for every question except the first, which
        // matches the greying above.
        val actionModuleFragmentToQuestionFragment = if ((!haveModule) and (iQuestion != 0)) {
            mainActivity.showInterstitial()
            Log.v(TAG,"mainActivity.loadBanner(true) l155 ModuleFragment")
            mainActivity.loadBanner(true)
            ModuleFragmentDirections.actionModuleFragmentToQuestionFragment(module!!,iQuestion)
        } else {
            ModuleFragmentDirections.actionModuleFragmentToQuestionFragment(module!!,iQuestion)
        }
        Navigation.findNavController(requireView()).navigate(actionModuleFragmentToQuestionFragment)
    }

    fun showPopupWindow(view: View) {
        val inflater = view.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.popup_layout, null)

        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable so the popup receives key events such as back while it is shown.
        val focusable = true
        val popupWindow = PopupWindow(layout, width, height, focusable)

        // Show the popup window
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)

        // Set a click listener for the dismiss button
        val dismissButton = layout.findViewById<Button>(R.id.messageButton)
        dismissButton.setOnClickListener {
            popupWindow.dismiss()  // Dismiss the popup when the button is clicked
        }
    }

}
