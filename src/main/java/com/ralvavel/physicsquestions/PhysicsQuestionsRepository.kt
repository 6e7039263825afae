package com.ralvavel.physicsquestions

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LifecycleObserver
import com.ralvavel.physicsquestions.billing.BillingDataSource
import com.ralvavel.physicsquestions.db.GameStateModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

/**
 * Turns the billing source's answers into the flows the view models read, and keeps the purchase
 * preferences up to date with them.
 */
class PhysicsQuestionsRepository(
    private val billingDataSource: BillingDataSource,
    private val gameStateModel: GameStateModel,
    private val defaultScope: CoroutineScope
) {
    private val messageFlow = MutableSharedFlow<Int>()

    /** String resource ids, each shown to the user once. */
    val messages: Flow<Int> get() = messageFlow

    init {
        // Every purchase state the billing source learns is stored where the module screen reads it.
        defaultScope.launch(Dispatchers.Main) {
            billingDataSource.purchases.collect { states ->
                states.forEach { (sku, isPurchased) -> ApplicationGlobal.setUserStatus(isPurchased, sku, TAG) }
            }
        }
    }

    val billingLifecycleObserver: LifecycleObserver get() = billingDataSource

    val billingFlowInProcess: Flow<Boolean> get() = billingDataSource.billingFlowInProcess

    fun isPurchased(sku: String): Flow<Boolean> = billingDataSource.purchases.map { it[sku] == true }

    fun canPurchase(sku: String): Flow<Boolean> =
        billingDataSource.productDetails.combine(billingDataSource.purchases) { details, purchases ->
            details.containsKey(sku) && purchases[sku] != true
        }

    fun getSkuTitle(sku: String): Flow<String> = billingDataSource.productDetails.mapNotNull { it[sku]?.title }

    fun getSkuDescription(sku: String): Flow<String> =
        billingDataSource.productDetails.mapNotNull { it[sku]?.description }

    fun getSkuPrice(sku: String): Flow<String> = billingDataSource.productDetails.mapNotNull {
        val details = it[sku]
        details?.oneTimePurchaseOfferDetails?.formattedPrice
            ?: details?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
    }

    fun buySku(activity: Activity, sku: String) {
        billingDataSource.launchBillingFlow(activity, sku)
    }

    suspend fun sendMessage(message: Int) {
        messageFlow.emit(message)
    }

    fun reloadPurchases() {
        defaultScope.launch(Dispatchers.Main) {
            if (billingDataSource.refreshPurchases()) sendMessage(R.string.purchases_reloaded)
        }
    }

    /** Purchases stay with the store account, so syncing them means reloading them from it. */
    fun iCloudSettings() {
        reloadPurchases()
    }

    // The settings screen holds the choice; the repository keeps no country or language.
    fun selectCountry() {
        Log.d(TAG, "selectCountry")
    }

    fun selectLanguage() {
        Log.d(TAG, "selectLanguage")
    }

    fun debugConsumePremium() {
        billingDataSource.consumeInappPurchase("premium")
    }

    suspend fun drive() {
        gameStateModel.decrementGas(GameStateModel.MIN_GAS_LEVEL)
    }

    fun gasTankLevel(): Flow<Int> = gameStateModel.gasTankLevel()

    companion object {
        private const val TAG = "PhysicsQuestions:Repository"

        // The module SKUs, in the order of PurchaseKey1..9.
        val INAPP_SKUS = arrayOf(
            "com.ralvavel.physics.electricity", "com.ralvavel.physics.electronics",
            "com.ralvavel.physics.electromag", "com.ralvavel.physics.forceenergy",
            "com.ralvavel.physics.motion", "com.ralvavel.physics.optics",
            "com.ralvavel.physics.radtherm", "com.ralvavel.physics.specialrelativity",
            "com.ralvavel.physics.wavesparticles")
        val SUBSCRIPTION_SKUS = emptyArray<String>()
        val AUTO_CONSUME_SKUS = emptyArray<String>()
    }
}
