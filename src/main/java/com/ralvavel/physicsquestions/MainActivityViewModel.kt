/*
 * A ViewModel for the main screen that passes each menu action to PhysicsQuestionsRepository. It
 * exposes the repository's message flow as LiveData and its billing lifecycle observer for the
 * activity to register. The nested factory builds it around one shared repository.
 */
package com.ralvavel.physicsquestions

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData

class MainActivityViewModel(private val pqr: PhysicsQuestionsRepository) : ViewModel() {

    /**
     * This is a getter, so every read wraps the repository flow in a new LiveData.
     */
    val messages: LiveData<Int> get() = pqr.messages.asLiveData()

    fun debugConsumePremium() {
        pqr.debugConsumePremium()
    }

    fun selectCountry() {
        pqr.selectCountry()
    }

    fun selectLanguage() {
        pqr.selectLanguage()
    }

    fun iCloudSettings() {
        pqr.iCloudSettings()
    }

    fun reloadPurchases() { pqr.reloadPurchases() }



    /**
     * Provide Billing Library methods to the UI by delegating to PhysicsQuestionsRepository
     */
    val billingLifecycleObserver: LifecycleObserver get() = pqr.billingLifecycleObserver

    companion object {
        val TAG = "PhysicsQuestions:" + AppViewModel::class.simpleName
    }

    class MainActivityViewModelFactory(private val physicsQuestionsRepository: PhysicsQuestionsRepository) : ViewModelProvider.Factory {
        /**
         * Only MainActivityViewModel or its supertypes are accepted. Any other class throws
         * IllegalArgumentException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(MainActivityViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return MainActivityViewModel(physicsQuestionsRepository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
