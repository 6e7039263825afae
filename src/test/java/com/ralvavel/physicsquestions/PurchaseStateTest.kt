/*
 * Checks purchase state two ways, both through the ApplicationGlobal instance. A full MainActivity
 * start with no billing connection must leave all nine PurchaseKey products unpurchased in the
 * repository and show a snackbar alert. A purchase handed straight to
 * BillingDataSource.onPurchasesUpdated must end up as a true flag in the app's shared preferences,
 * keyed by product id.
 */
package com.ralvavel.physicsquestions

import android.content.Context
import android.os.Looper
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.ralvavel.physicsquestions.billing.BillingDataSource
import com.ralvavel.physicsquestions.ui.MainActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Purchase state as the app starts without the store, and as the billing source learns it. */
@RunWith(RobolectricTestRunner::class)
class PurchaseStateTest {
    /**
     * As a getter it reads the current test's application on each access. The cast fails if the
     * manifest's application class is not ApplicationGlobal.
     */
    private val app get() = RuntimeEnvironment.getApplication() as ApplicationGlobal

    @Test
    fun withoutTheStoreEveryModuleIsUnpaidAndTheAlertShows() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs queued main-thread work, including whatever shows the alert, before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        val repository = app.appContainer.physicsQuestionsRepository
        for (i in 1..9) {
            // Product ids are looked up by the resource names PurchaseKey1 to PurchaseKey9.
            // getIdentifier returns 0 for a missing name, and getString then throws.
            val sku = app.getString(app.resources.getIdentifier("PurchaseKey$i", "string", app.packageName))
            // The sku is the assertion message, so a failure names the product. first() takes only
            // the flow's current value.
            assertFalse(sku, runBlocking { repository.isPurchased(sku).first() })
        }
        // snackbar_text is the Material snackbar's message view. With no snackbar it is null, and
        // the comparison fails.
        val alert = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(app.getString(R.string.could_not_connect_to_itunes), alert?.text?.toString())
    }

    @Test
    fun aPurchaseTheBillingSourceLearnsReachesTheModulePreference() {
        val sku = app.getString(R.string.PurchaseKey5)
        val billingDataSource = BillingDataSource.getInstance(app, GlobalScope, PhysicsQuestionsRepository.INAPP_SKUS,
            PhysicsQuestionsRepository.SUBSCRIPTION_SKUS, PhysicsQuestionsRepository.AUTO_CONSUME_SKUS)
        // The Purchase is built straight from JSON with an empty signature. Only productId ties it
        // to a module.
        billingDataSource.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            mutableListOf(Purchase("""{"productId":"$sku","purchaseState":0,"purchaseToken":"t","acknowledged":true}""", "")))
        // Drains queued main-thread work before the preference is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The preferences file is named by the app_id string. The default false means an absent
        // key fails the check.
        assertTrue(app.getSharedPreferences(app.getString(R.string.app_id), Context.MODE_PRIVATE).getBoolean(sku, false))
    }
}
