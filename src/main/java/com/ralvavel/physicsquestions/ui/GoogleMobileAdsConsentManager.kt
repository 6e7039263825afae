/*
 * Wraps the User Messaging Platform's consent information in one instance for the process.
 * gatherConsent first refreshes the consent status and then shows the consent form only when the
 * platform says one is required. canRequestAds and isPrivacyOptionsRequired read the stored status
 * on each access, so they reflect the latest completed update.
 */
package com.ralvavel.physicsquestions.ui

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/** Gathers the user's consent for ads through the User Messaging Platform, once per app. */
class GoogleMobileAdsConsentManager private constructor(context: Context) {
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    fun interface OnConsentGatheringCompleteListener {
        fun consentGatheringComplete(error: FormError?)
    }

    /**
     * Read live on each access, so it can be false until gatherConsent has completed.
     */
    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    val isPrivacyOptionsRequired: Boolean
        get() = consentInformation.privacyOptionsRequirementStatus ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    // Updates the consent information and shows the consent form if one is required; the listener
    // gets the error, if any.
    fun gatherConsent(activity: Activity, listener: OnConsentGatheringCompleteListener) {
        consentInformation.requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            {
                // Reached only after a successful update; the listener then gets the form's error,
                // or null when there is none.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    listener.consentGatheringComplete(formError)
                }
            },
            { requestConsentError -> listener.consentGatheringComplete(requestConsentError) }
        )
    }

    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, listener)
    }

    companion object {
        @Volatile private var instance: GoogleMobileAdsConsentManager? = null

        /**
         * Double-checked locking on the volatile field. The first context passed creates the
         * instance, and contexts passed on later calls are ignored.
         */
        fun getInstance(context: Context): GoogleMobileAdsConsentManager =
            instance ?: synchronized(this) {
                instance ?: GoogleMobileAdsConsentManager(context).also { instance = it }
            }
    }
}
