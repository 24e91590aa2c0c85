// Stand-in for Google Mobile Ads 20+ (com.google.android.gms.ads; 20 to 25 are not served, 19.0.1 has other members
// of the same classes): only the members the main app calls. There is no ad server: start-up completes with no
// adapters, and every ad request loads no ad and reports a no-fill failure to the view's listener, as a device
// that gets no fill does.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {
    }

    /** No mediation adapters to start: the listener hears at once that start-up is complete. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
