/*
 * A ViewModel for the purchase screen that turns repository flows for one sku into LiveData:
 * whether it can be bought, whether it is owned, and whether a billing flow is running. SkuDetails
 * gathers a sku's title, description, price and icon. Purchases start with buySku, which needs the
 * calling Activity. The factory injects the repository.
 */
package com.ralvavel.physicsquestions

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class MakePurchaseViewModel(private val pqr: PhysicsQuestionsRepository) : ViewModel() {

    /**
     * Each call builds a new SkuDetails, with its own LiveData wrappers.
     */
    fun getSkuDetails(sku: String) : SkuDetails {
        return SkuDetails(sku, pqr)
    }

    fun canBuySku(sku: String): LiveData<Boolean> = pqr.canPurchase(sku).asLiveData()

    fun isPurchased(sku: String): LiveData<Boolean> = pqr.isPurchased(sku).asLiveData()

    fun buySku(activity: Activity, sku: String) {
        pqr.buySku(activity, sku)
    }

    fun getBillingFlowInProcess(): LiveData<Boolean> = pqr.billingFlowInProcess.asLiveData()

    fun sendMessage(message: Int) {
        // Runs in viewModelScope, so the send is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            pqr.sendMessage(message)
        }
    }

    /**
     * All four properties are built once, when the object is constructed.
     */
    class SkuDetails(
        val sku: String,
        pqr: PhysicsQuestionsRepository
    ) {
        val title = pqr.getSkuTitle(sku).asLiveData()
        val description = pqr.getSkuDescription(sku).asLiveData()
        val price = pqr.getSkuPrice(sku).asLiveData()
        /**
         * A sku missing from the icon map throws NullPointerException here.
         */
        val iconDrawableId = skuToResourceIdMap[sku]!!
    }

    companion object {
        val TAG = "PhysicsQuestions:MakePurchaseViewModel"
        /**
         * Map of sku to icon resource ID.
         */
        private val skuToResourceIdMap: MutableMap<String, Int> = HashMap()
        init {
            skuToResourceIdMap["com.ralvavel.physics.electricity"] = R.drawable.icon_electricity
            skuToResourceIdMap["com.ralvavel.physics.electronics"] = R.drawable.icon_electronics
            skuToResourceIdMap["com.ralvavel.physics.electromag"] = R.drawable.icon_electromag
            skuToResourceIdMap["com.ralvavel.physics.forceenergy"] = R.drawable.icon_forceenergy
            skuToResourceIdMap["com.ralvavel.physics.motion"] = R.drawable.icon_motion
            skuToResourceIdMap["com.ralvavel.physics.optics"] = R.drawable.icon_optics
            skuToResourceIdMap["com.ralvavel.physics.radtherm"] = R.drawable.icon_radtherm
            skuToResourceIdMap["com.ralvavel.physics.specialrelativity"] = R.drawable.icon_specialrelativity
            skuToResourceIdMap["com.ralvavel.physics.wavesparticles"] = R.drawable.icon_wavesparticles
        }
    }

    class MakePurchaseViewModelFactory(
        private val physicsQuestionsRepository: PhysicsQuestionsRepository)
        : ViewModelProvider.Factory {
        /**
         * Only MakePurchaseViewModel or its supertypes can be created. Other classes throw.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(MakePurchaseViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return MakePurchaseViewModel(physicsQuestionsRepository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
