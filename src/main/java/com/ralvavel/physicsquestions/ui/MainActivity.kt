package com.ralvavel.physicsquestions.ui

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat
import androidx.customview.widget.Openable
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.snackbar.Snackbar
import com.ralvavel.physicsquestions.ActionShare
import com.ralvavel.physicsquestions.ApplicationGlobal
import com.ralvavel.physicsquestions.ContextUtils
import com.ralvavel.physicsquestions.MainActivityViewModel
import com.ralvavel.physicsquestions.R
import com.ralvavel.physicsquestions.databinding.ActivityMainBinding
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var navController: NavController
    private lateinit var mainActivityViewModel: MainActivityViewModel
    private var mShareActionProvider: MenuItem? = null

    private val isMobileAdsInitializeCalled = AtomicBoolean(false)
    private lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager
    private var interstitialAd: InterstitialAd? = null

    private var adView: AdView? = null
    private var adIsLoading: Boolean = false

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ContextUtils.updateLocale(newBase, Locale(ApplicationGlobal.selectedLanguage)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so that it applies to the views inflated
        // below.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)

        // The AppCompatDelegate.MODE_NIGHT_NO disables dark mode
        // The AppCompatDelegate.MODE_NIGHT_YES forces dark mode
        // The AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM follows the systemUI theme
        val nightMode = AppCompatDelegate.MODE_NIGHT_NO
        // The night mode set here applies to the whole app, not just this activity, and it is
        // reapplied on every create.
        AppCompatDelegate.setDefaultNightMode(nightMode)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        //Initialize the primary NavController instance that drives navigation of the UI.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController

        binding.navView.setupWithNavController(navController)

        val menu = binding.navView.menu

        val drawerLayout: Openable = binding.drawerLayout

        // Building from the graph makes its start destination top-level, so the toolbar shows the
        // drawer icon there instead of an up arrow.
        appBarConfiguration =
            AppBarConfiguration
                .Builder(navController.graph)
                .setOpenableLayout(drawerLayout)
                .setFallbackOnNavigateUpListener{ false }
                .build()


        setupActionBarWithNavController(navController, appBarConfiguration)

        binding.navView.  // Handle navigation view item clicks here.
        setNavigationItemSelectedListener { item ->

            when (item.itemId) {
                R.id.addModule -> {
                    navController.navigate(R.id.action_mainFragment_to_makePurchaseFragment)
                }
                R.id.reloadPurchases ->
                    mainActivityViewModel.reloadPurchases()
                R.id.selectLanguage -> {
                    val action = MainFragmentDirections.actionMainFragmentToSettingsFragment("setLanguage")
                    navController.navigate(action)
                }
                R.id.iCloudSettings -> {
                    val action = MainFragmentDirections.actionMainFragmentToSettingsFragment("setiCloud")
                    navController.navigate(action)
                }
              R.id.privacySetting ->
              {
                  // Handle changes to user consent.
                  googleMobileAdsConsentManager.showPrivacyOptionsForm(this) { formError ->
                      formError?.let {
                          Log.d("MainActivity", it.message )
                      }
                  }
              }
              else -> {}
            }

            // The drawer closes after every item, including ones with no branch above.
            binding.drawerLayout.closeDrawer(GravityCompat.START)

            // Returning true marks the tapped item as selected in the navigation view.
            true

        }

        navController.addOnDestinationChangedListener { _, destination, arguments ->

            binding.toolbar.title = when (destination.id) {

                R.id.makePurchaseFragment -> getString(R.string.select_package)

                R.id.moduleFragment -> {
                    val modules =
                        getString(this.resources.getIdentifier("modules_names", "string", this.packageName)).
                        split(",")
                    // The "module" argument is parsed as a zero-based index into the
                    // comma-separated names, so "2" gives the third name. A missing argument
                    // becomes the text "null", and parseInt throws on it.
                    val moduleName = modules[Integer.parseInt(arguments?.get("module").toString())]
                    moduleName
                }

                R.id.questionFragment -> {
                    val moduleIndex = Integer.parseInt(arguments?.get("module").toString())
                    val moduleElement = Integer.parseInt(arguments?.get("moduleElement").toString())

                    val modules = getString(R.string.modules)
                    val moduleName = modules.split(",")[moduleIndex]
                    // Element resource names are one-based, so moduleElement 0 looks up
                    // "<moduleName>_1". If no such string exists, getIdentifier returns 0 and
                    // getString throws.
                    this.getString(this.resources.getIdentifier("${moduleName}_${moduleElement + 1}", "string", this.packageName)) }

                R.id.settingsFragment -> {
                    // Any settingsMode other than the two known values falls back to the app name.
                    when (arguments?.get("settingsMode")) {
                        "setLanguage" -> getString(R.string.select_language)
                        "setiCloud" -> getString(R.string.iCloud_settings)
                        else ->  getString(R.string.app_name)
                    }

                }
                else -> getString(R.string.app_name)
            }
        }

        val application = requireNotNull(this).application

        val repository = (application as ApplicationGlobal).appContainer.physicsQuestionsRepository
        val viewModelFactory = MainActivityViewModel.MainActivityViewModelFactory(repository)

        //Create an instance of the ViewModel that is needed to retain the models attributes in the other fragments
        mainActivityViewModel = ViewModelProvider(this,
            viewModelFactory) [MainActivityViewModel::class.java]

        //Create Snack Bar debugging messages that are stored in the model
        mainActivityViewModel.messages.observe(this) {messages ->
            Snackbar.make(binding.drawerLayout, this.getString(messages), Snackbar.LENGTH_SHORT).show()
        }


        // The billing observer follows this activity's lifecycle events from here on.
        lifecycle.addObserver(mainActivityViewModel.billingLifecycleObserver)

        // Log the Mobile Ads SDK version.
        Log.d(TAG, "Google Mobile Ads SDK Version: " + MobileAds.getVersion())

        googleMobileAdsConsentManager =
            GoogleMobileAdsConsentManager.getInstance(this)
        googleMobileAdsConsentManager.gatherConsent(this) { error ->
            if (error != null) {
                // Consent not obtained in current session.
                Log.w(TAG, "${error.errorCode}: ${error.message}")
            }
            if (googleMobileAdsConsentManager.canRequestAds) {
                initializeMobileAdsSdk()
            }
            if (googleMobileAdsConsentManager.isPrivacyOptionsRequired) {
                // Regenerate the options menu to include a privacy setting.
                invalidateOptionsMenu()
                // The privacy item is shown only when the consent manager reports that privacy
                // options are required.
                binding.navView.menu.findItem(R.id.privacySetting).isVisible = true
            }
        }
        // Consent gathered in an earlier session may already allow requests, so ads can start here
        // without waiting for the gatherConsent callback.
        if (googleMobileAdsConsentManager.canRequestAds) {
            initializeMobileAdsSdk()
        }

    }
    // Any time the touch screen is touched, remove keyboard prompt
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        if (currentFocus != null) {
            // Hide SoftKeyboard
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is hidden on every touch, including touches on the focused field
            // itself, and the event is still dispatched afterwards.
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onSupportNavigateUp(): Boolean {
        // If navController is not yet assigned, this falls through to super instead of throwing.
        return if (::navController.isInitialized && navController.navigateUp(appBarConfiguration)) {
            true
        } else {
            super.onSupportNavigateUp()
        }
    }



    override fun onResume() {
        super.onResume()

        // The global reference points at this activity only while it is resumed; onPause clears it
        // so a paused activity is never held there.
        ApplicationGlobal.mActivity = this


    }

    override fun onPause() {
        super.onPause()
        ApplicationGlobal.mActivity = null
    }

    // Determine the behavior of the menu when items are selected.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_share, menu)

        // This is one approach to set the action bar item icon for sharing
        menu.getItem(0).setIcon(getDrawable(com.google.android.material.R.drawable.abc_ic_menu_share_mtrl_alpha))

        // Returning true makes the inflated share menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here

        when (item.itemId) {

            R.id.menu_item_share -> {
                ActionShare(this).actionShare()
            }

        }
        // The share action runs, and then the item is still passed to super, whose result is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    private fun loadAd() {
        // Request a new interstitial ad if one isn't already loaded.
        if (adIsLoading || interstitialAd != null) {
            return
        }
        adIsLoading = true

        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(this,AD_UNIT_ID, adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, adError.message)
                    interstitialAd = null
                    adIsLoading = false
                    Log.d(TAG, "domain: ${adError.domain}, code: ${adError.code}, " +
                            "message: ${adError.message}")
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    adIsLoading = false
                    Log.d(TAG, "Ad was loaded.")
                }
            })
    }


    fun showInterstitial() {
        // Show the ad if it's ready.
        if (interstitialAd != null) {
            // The callback is set before show so that dismissal or a failed show clears the
            // reference, letting the next call load a fresh ad.
            interstitialAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d(TAG, "Ad was dismissed.")
                        // Don't forget to set the ad reference to null so you
                        // don't show the ad a second time.
                        interstitialAd = null
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.d(TAG, "Ad failed to show.")
                        // Don't forget to set the ad reference to null so you
                        // don't show the ad a second time.
                        interstitialAd = null
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d(TAG, "Ad showed fullscreen content.")
                        // Called when ad is shown.
                    }
                }
            interstitialAd?.show(this)
        } else {
            // With no ad ready, this call only starts a load; the ad is shown on a later call
            // after onAdLoaded has stored it.
            if (googleMobileAdsConsentManager.canRequestAds) {
                loadAd()
            }
        }
    }

    private fun initializeMobileAdsSdk() {
        // Both the consent callback and the check at the end of onCreate can reach this point, so
        // getAndSet lets only the first call initialize the SDK and start the ad loads.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }

        // MobileAds.initialize runs off the main thread, and the loads are posted back to the UI
        // thread because they create views and change activity fields.
        CoroutineScope(Dispatchers.IO).launch() {

            // Initialize the Google Mobile Ads SDK on a background thread.
            MobileAds.initialize(this@MainActivity) {}

            // Load and initialize a new ad.
            runOnUiThread {
                loadAd()
                loadBanner()
            }
        }
    }




    private fun getAdSize(): AdSize {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        val displayMetrics = resources.displayMetrics

        // From API 30, the width comes from the current window bounds. Older versions fall back to
        // the display width.
        var widthPixels: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.width()
        } else {
            displayMetrics.widthPixels
        }


        val adWidthPixels = widthPixels

        val density = displayMetrics.density

        // The adaptive size is requested in dp, for example 1080 px at density 2.75 gives 392 dp.
        val adWidth = (adWidthPixels / density).toInt()

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    fun loadBanner(
        isAdSupported: Boolean = ApplicationGlobal.gIsAdSupported
    )
    {
        // Create a new ad view.
        val adView = AdView(this)
        adView.adUnitId = BANNER_AD_UNIT_ID
        adView.setAdSize(getAdSize())
        // The reference to the newest banner view is kept in this field on every call, whether or
        // not it is added below.
        this.adView = adView

        // Clear any previous ads
        binding.adView.removeAllViews()

        // Replace ad container with new ad view.
        if (isAdSupported) {

            binding.adView.addView(adView)

            val adRequest = AdRequest.Builder().build()

            adView.loadAd(adRequest)
        }

    }

    companion object {
        private const val TAG = "MainActivity"

        const val TEST_DEVICE_HASHED_ID = "ABCDEF012345"

        private const val AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID"

        private const val BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID"
    }

    // An error dialog shown when the encoded public key is not set

    class PublicKeyNotSetDialog : DialogFragment() {
        companion object {
            const val DIALOG_TAG = "PublicKeyNotSetDialog"
        }

        /**
         * The only button is OK, which just dismisses the dialog.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            return AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
                .setTitle(R.string.alert_error_title_encoded_public_key_not_set)
                .setMessage(R.string.alert_error_message_encoded_public_key_not_set)
                .setPositiveButton(getString(android.R.string.ok)) { _, _ -> }
                .create()
        }
    }
}
