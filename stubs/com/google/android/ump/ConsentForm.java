// Stand-in for the consent SDK's com.google.android.ump.ConsentForm (UMP is not served).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
