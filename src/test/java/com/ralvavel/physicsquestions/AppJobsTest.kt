/*
 * Robolectric tests that start MainActivity and drive it through its views, its navigation
 * controller and its drawer menu. Each test gets a fresh activity from the property initializer.
 * After each click or drawer action, idle() runs the queued main looper work so that navigation
 * has finished before the asserts.
 */
package com.ralvavel.physicsquestions

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.ralvavel.physicsquestions.ui.MainActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The jobs around the questions, from the app's start: main screen, module screen, drawer, share. */
@RunWith(RobolectricTestRunner::class)
class AppJobsTest {
    /**
     * setup() takes the activity through create, start and resume, so the nav host and drawer
     * exist.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * A getter, so each use reads the NavController of the current nav host.
     */
    private val nav get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    /**
     * Runs the tasks queued on the main looper, so navigations and posted work complete.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun drawer(item: Int) {
        val navView = activity.findViewById<NavigationView>(R.id.nav_view)
        // Runs the menu item's action as a tap would, without opening the drawer.
        navView.menu.performIdentifierAction(item, 0)
        idle()
    }

    @Test
    fun mainScreenShowsNineModulesAndTheDrawerAndOpensAModule() {
        idle()
        // The list order matters: index 5 is the optics icon clicked below.
        val icons = listOf(R.id.electricity, R.id.electronics, R.id.electromag, R.id.forceenergy, R.id.motion,
            R.id.optics, R.id.radtherm, R.id.speciarelativity, R.id.wavesparticles).map { activity.findViewById<ImageView>(it) }
        assertTrue(icons.all { it.isShown && it.isEnabled && it.alpha == 1f })
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        // Visibility of five drawer items in this order; only privacySetting is expected to be
        // hidden.
        assertEquals(listOf(true, true, true, true, false),
            listOf(R.id.addModule, R.id.reloadPurchases, R.id.selectLanguage, R.id.iCloudSettings, R.id.privacySetting).map { menu.findItem(it).isVisible })
        icons[5].performClick()
        idle()
        assertEquals(R.id.moduleFragment, nav.currentDestination?.id)
        assertEquals("Optics", activity.supportActionBar?.title)
    }

    @Test
    fun theChosenLanguageIsTheActivitysLocale() {
        val before = ApplicationGlobal.selectedLanguage
        // Set before a second activity is built so that it applies the language when created; the
        // finally restores the value for later tests.
        ApplicationGlobal.selectedLanguage = "fr"
        try {
            val french = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            assertEquals("fr", french.resources.configuration.locales[0].language)
        } finally {
            ApplicationGlobal.selectedLanguage = before
        }
    }

    @Test
    fun anUnpaidModuleDimsAllButItsFirstQuestionAndShowsAdsBeforeThem() {
        idle()
        activity.findViewById<View>(R.id.electricity).performClick()
        idle()
        // Looks up imgModule1 to imgModule12 by resource name, so images[0] is imgModule1.
        val images = (1..12).map { activity.findViewById<ImageView>(activity.resources.getIdentifier("imgModule$it", "id", activity.packageName)) }
        // Seven of twelve images are shown; the first is at full alpha and the second is dimmed to
        // 0.4.
        assertEquals(7, images.count { it.visibility == View.VISIBLE })
        assertEquals(listOf(1f, 0.4f), listOf(images[0].alpha, images[1].alpha))
        images[2].performClick()
        idle()
        assertEquals(R.id.questionFragment, nav.currentDestination?.id)
        // images[2] is imgModule3 and passes moduleElement 2, so the argument is the zero-based
        // index.
        assertEquals(2, nav.currentBackStackEntry?.arguments?.getInt("moduleElement"))
        // The ad container's first child must be an AdView whose text is Ad.
        assertEquals("Ad", (activity.findViewById<android.view.ViewGroup>(R.id.adView).getChildAt(0) as AdView).text)
    }

    @Test
    fun aPaidModuleShowsEveryQuestionUndimmed() {
        // commit() writes at once, so the module screen opened next sees the purchase.
        activity.getSharedPreferences(activity.getString(R.string.app_id), Context.MODE_PRIVATE).edit()
            .putBoolean(activity.getString(R.string.PurchaseKey2), true).commit()
        activity.findViewById<View>(R.id.electronics).performClick()
        idle()
        // imgModule9 at full alpha shows that images after the first are not dimmed once the
        // module is paid.
        assertEquals(1f, activity.findViewById<ImageView>(R.id.imgModule9).alpha)
    }

    @Test
    fun theDrawerOpensThePurchaseListAndSettingsFromAnyScreen() {
        drawer(R.id.addModule)
        assertEquals(activity.getString(R.string.select_package), activity.supportActionBar?.title)
        val list = activity.findViewById<RecyclerView>(R.id.inapp_inventory)
        // Measure and layout let the RecyclerView create view holders; without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 10000)
        assertEquals(9, list.adapter?.itemCount)
        val title = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<AppCompatTextView>(R.id.sku_title)
        assertEquals(activity.getString(R.string.packageTitle_com_ralvavel_physics_electricity), title.text.toString())
        drawer(R.id.selectLanguage)
        assertEquals(R.id.settingsFragment, nav.currentDestination?.id)
        assertEquals(activity.getString(R.string.select_language), activity.supportActionBar?.title)
        drawer(R.id.iCloudSettings)
        assertEquals(activity.getString(R.string.iCloud_settings), activity.supportActionBar?.title)
        // Two pops leave both settings screens and return to the purchase list, which must again
        // show all nine items.
        nav.popBackStack(); nav.popBackStack()
        idle()
        assertEquals(9, activity.findViewById<RecyclerView>(R.id.inapp_inventory).adapter?.itemCount)
    }

    @Test
    fun shareSendsTheAppNameAndLinkThroughAChooser() {
        // Simulates choosing the share item from the options menu.
        shadowOf(activity).clickMenuItem(R.id.menu_item_share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the send intent in EXTRA_INTENT, and that intent's EXTRA_TEXT must
        // hold both the app name and the home URL string.
        val text = (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains(activity.getString(R.string.app_name)) && text.contains(activity.getString(R.string.txt_homeurl)))
    }
}
