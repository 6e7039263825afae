/*
 * Main screen fragment that lays out the module icons, sizes them to the screen and sends a tap on
 * an icon to the module screen. onCreateView inflates the data-bound layout and gives it this
 * fragment, so layout expressions can reach its methods. onViewCreated stores the first-launch
 * time in shared preferences and publishes it through ApplicationGlobal.installDate. onResume runs
 * on every return to the screen: it resets the navigation drawer icons, resizes all nine icons and
 * dims each one whose module fails ApplicationGlobal.availabilityCheck.
 */
package com.ralvavel.physicsquestions.ui

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.google.android.material.navigation.NavigationView
import com.ralvavel.physicsquestions.AppViewModel
import com.ralvavel.physicsquestions.ApplicationGlobal
import com.ralvavel.physicsquestions.R
import com.ralvavel.physicsquestions.databinding.FragmentMainBinding
import java.util.Calendar
import java.util.Date
import kotlin.math.roundToInt

/**
 * Main screen showing the module icons.
 */
class MainFragment : Fragment() {

    private val TAG = "MainFragment"

    private var appViewModel: AppViewModel? = null

    private var instance: MainFragment? = null
    private lateinit var binding: FragmentMainBinding
    private lateinit var mainActivity: MainActivity

    private var isAdSupported: Boolean = ApplicationGlobal.gIsAdSupported

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        Log.v(TAG, "onCreateView MainFragment")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = FragmentMainBinding.inflate(inflater, container, false)

    // Lets LiveData used in binding expressions follow the view's lifecycle rather than the
    // fragment's.
    binding.lifecycleOwner = viewLifecycleOwner
    binding.mainFragment = this

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    Log.v(TAG,"onViewCreated")

    val physicsQuestionsRepository = (requireActivity().application as ApplicationGlobal).appContainer.physicsQuestionsRepository
    val hm = AppViewModel.AppViewModelFactory(physicsQuestionsRepository)

      // Record the first install date.
      val sharedPrefFile = context?.getSharedPreferences(
              getString(R.string.app_id),
              Context.MODE_PRIVATE
      )
      // A stored 0, a missing entry or a missing context all mean there is no install date yet, so
      // the current time is written once and later launches reuse it.
      var firstTime = sharedPrefFile?.getLong("installDate", 0L) ?: 0L
      if (firstTime == 0L) {
          firstTime = Calendar.getInstance().timeInMillis
          sharedPrefFile?.edit()?.putLong("installDate", firstTime)?.apply()
      }
      ApplicationGlobal.installDate = Date(firstTime)
      Log.d(TAG, "App first install date " + ApplicationGlobal.installDate)
      // The cast throws if the hosting activity is not a MainActivity.
      mainActivity = activity as MainActivity
  }

    override fun onResume() {
        super.onResume()

        val context = context

        // Get the shared preferences
        val sharedPreferences = context?.getSharedPreferences(
                getString(R.string.app_id),
                Context.MODE_PRIVATE)

        // Get the navigation view and set the logo.
        val nv = requireActivity().findViewById<NavigationView>(R.id.nav_view)
        val navHeaderView = nv.getHeaderView(0)
        val logoHeader = navHeaderView.findViewById<ImageView>(R.id.imageLogo)
        var resources: Resources = getResources()
        var logo = resources.getIdentifier("ic_launcher", "drawable", context?.packageName)
        logoHeader.setImageResource(logo)

        val addIcon =
                nv.getMenu().findItem(R.id.addModule)
        addIcon.setIcon(resources.getIdentifier("ic_add_module_bw", "drawable", context?.packageName))

        val langIcon =
                nv.getMenu().findItem(R.id.selectLanguage)
        langIcon.setIcon(resources.getIdentifier("lang_en_66", "drawable", context?.packageName))

        // Get the icons for the main screen.
        val mainIcons = mutableListOf<ImageView>(binding.electricity, binding.electronics, binding.electromag, binding
                .forceenergy, binding.motion, binding.optics, binding.radtherm, binding.speciarelativity, binding
                .wavesparticles)
        val (scrWidth, scrHeight) = iconSizeMainScreen()

        for (view in mainIcons) {
            view.layoutParams.height = scrHeight
            view.layoutParams.width = scrWidth
        }

        // Disable and dim the icons of modules that are not available.
        for (i in 1..mainIcons.size) {
            // Module numbers start at 1, so module 1 is electricity at index 0; unavailable icons
            // stay visible at 40% opacity but are disabled.
            if (!(ApplicationGlobal.availabilityCheck(i))) {
                mainIcons[i - 1].isEnabled = false
                mainIcons[i - 1].alpha = 0.4f
            }
        }
  }

    /**
     * Each icon is a square half the screen width minus two standard margins; for a 1080 px width
     * and a 16 px margin_std that is 540 - 32 = 508 px per side.
     */
    fun iconSizeMainScreen(): Pair<Int, Int> {
        val scrWidth = QuestionFragment.ScreenMetricsCompat
                .getScreenSize(requireContext()).width
        val reduce = resources.getDimension(R.dimen.margin_std) * 2
        val iconWidth = scrWidth / 2 - reduce
        val iconHeight = iconWidth
        return Pair(iconWidth.roundToInt(), iconHeight.roundToInt())
    }

    fun moduleName(moduleNumber: Int): String {
        // modules_names is one comma-separated string, and moduleNumber is a 0-based index into
        // it; an index past the last name throws.
        var moduleNameList: List<String> = getString(R.string.modules_names).split(",")
        return moduleNameList[moduleNumber]
    }
    fun clickModule(moduleIcon: View?) {
        // A null view gives the tag string "null", and any non-numeric tag makes toInt throw.
        val moduleTag: String = moduleIcon?.tag.toString()
        // Icon tags count from 1, the module argument counts from 0.
        val action = MainFragmentDirections.actionMainFragmentToModuleFragment( moduleTag.toInt()  - 1 )
        Navigation.findNavController(requireView()).navigate(action)
    }
    fun clickSettings(view: View?) {
      }
    }
