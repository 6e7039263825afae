// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (the SDK is not served).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public interface OnInitializationCompleteListener {
        void onInitializationComplete();
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete();
    }

    public static String getVersion() { return "0.0.0 (stand-in)"; }
}
