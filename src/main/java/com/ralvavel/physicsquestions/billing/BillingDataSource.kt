package com.ralvavel.physicsquestions.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.ralvavel.physicsquestions.ApplicationGlobal
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives Play Billing for the SKUs it is given: connects, queries their product details and
 * purchases, launches the billing flow, and refreshes purchases whenever the observed activity
 * resumes. It connects once per request; a failed connection is reported through
 * ApplicationGlobal.triggerAlert and tried again only on the next resume or refresh.
 */
class BillingDataSource private constructor(
    private val application: Application,
    private val defaultScope: CoroutineScope,
    knownInappSKUs: Array<String>?,
    knownSubscriptionSKUs: Array<String>?,
    autoConsumeSKUs: Array<String>?
) : DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    // Product type of each known SKU.
    private val skuTypes = knownInappSKUs.orEmpty().associateWith { BillingClient.ProductType.INAPP } +
            knownSubscriptionSKUs.orEmpty().associateWith { BillingClient.ProductType.SUBS }
    private val autoConsumeSKUs = autoConsumeSKUs.orEmpty().toSet()
    private val purchaseTokens = HashMap<String, String>()

    private val purchaseStates = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    private val productDetailsStates = MutableStateFlow<Map<String, ProductDetails>>(emptyMap())
    private val billingFlowInProcessState = MutableStateFlow(false)

    /** Whether each SKU is paid, as Play last answered; a SKU Play has not answered for is absent. */
    val purchases: StateFlow<Map<String, Boolean>> get() = purchaseStates
    /** Play's details of each SKU it knows. */
    val productDetails: StateFlow<Map<String, ProductDetails>> get() = productDetailsStates
    val billingFlowInProcess: StateFlow<Boolean> get() = billingFlowInProcessState

    private val billingClient = BillingClient.newBuilder(application).setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    init {
        connect()
    }

    private fun connect() {
        if (billingClient.connectionState == BillingClient.ConnectionState.DISCONNECTED) {
            billingClient.startConnection(this)
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            ApplicationGlobal.triggerAlert(billingResult.responseCode)
            return
        }
        skuTypes.keys.groupBy { skuTypes.getValue(it) }.forEach { (type, skus) ->
            val products = skus.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
            }
            billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, list ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    productDetailsStates.update { it + list.associateBy { details -> details.productId } }
                }
            }
        }
        defaultScope.launch(Dispatchers.Main) { refreshPurchases() }
    }

    // Nothing reconnects here; the next resume or refresh does.
    override fun onBillingServiceDisconnected() {}

    override fun onResume(owner: LifecycleOwner) {
        defaultScope.launch(Dispatchers.Main) { refreshPurchases() }
    }

    /**
     * Asks Play for the purchases of every known SKU; true when it answered. Without a connection
     * it starts one and returns false. Call it on the main thread: a failed connection reports
     * straight away through triggerAlert, which shows the alert.
     */
    suspend fun refreshPurchases(): Boolean {
        if (!billingClient.isReady) {
            connect()
            return false
        }
        return skuTypes.values.distinct().all { type ->
            suspendCoroutine { continuation ->
                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, list ->
                    val ok = result.responseCode == BillingClient.BillingResponseCode.OK
                    // A SKU of this type that no purchase names is unpaid.
                    if (ok) learn(list, skuTypes.filterValues { it == type }.keys)
                    continuation.resume(ok)
                }
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            learn(list, emptySet())
        }
        billingFlowInProcessState.value = false
    }

    /**
     * Records the state of every known SKU the purchases name, and acknowledges (or, for an
     * auto-consumed SKU, consumes) each new paid purchase so that Play keeps it.
     */
    private fun learn(list: List<Purchase>, unpaidUnlessNamed: Set<String>) {
        val states = unpaidUnlessNamed.associateWith { false }.toMutableMap()
        for (purchase in list) {
            val paid = purchase.purchaseState == Purchase.PurchaseState.PURCHASED
            for (sku in purchase.products.filter { it in skuTypes }) {
                states[sku] = paid
                if (paid) purchaseTokens[sku] = purchase.purchaseToken
            }
            if (!paid || purchase.isAcknowledged) continue
            val autoConsumed = purchase.products.filter { it in autoConsumeSKUs }
            if (autoConsumed.isNotEmpty()) {
                autoConsumed.forEach { consumeInappPurchase(it) }
            } else {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken).build()) {}
            }
        }
        purchaseStates.update { it + states }
    }

    /** Consumes the paid purchase of sku, if one is known, so that it can be bought again. */
    fun consumeInappPurchase(sku: String) {
        val token = purchaseTokens[sku] ?: return
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build()) { result, _ ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                purchaseTokens.remove(sku)
                purchaseStates.update { it + (sku to false) }
            }
        }
    }

    /**
     * Opens Play's purchase screen for sku. Without Play's details of sku (no connection yet)
     * it only tries to connect, which reports a failure through triggerAlert.
     */
    fun launchBillingFlow(activity: Activity, sku: String) {
        val details = productDetails.value[sku] ?: return connect()
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        details.subscriptionOfferDetails?.firstOrNull()?.let { params.setOfferToken(it.offerToken) }
        val result = billingClient.launchBillingFlow(activity,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build())
        billingFlowInProcessState.value = result.responseCode == BillingClient.BillingResponseCode.OK
    }

    companion object {
        private var sInstance: BillingDataSource? = null

        /** One billing source per Application. */
        fun getInstance(
            application: Application,
            defaultScope: CoroutineScope,
            knownInappSKUs: Array<String>?,
            knownSubscriptionSKUs: Array<String>?,
            autoConsumeSKUs: Array<String>?
        ): BillingDataSource = synchronized(this) {
            sInstance?.takeIf { it.application === application } ?: BillingDataSource(application,
                defaultScope, knownInappSKUs, knownSubscriptionSKUs, autoConsumeSKUs).also { sInstance = it }
        }
    }
}
