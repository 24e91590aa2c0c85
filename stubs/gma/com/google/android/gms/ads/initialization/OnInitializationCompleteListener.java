// Stand-in for Google Mobile Ads 20+ (see MobileAds.java): what MobileAds.initialize tells when start-up is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
