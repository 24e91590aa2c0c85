// Stand-in for the Krux (Salesforce DMP) Android SDK, a tracking service that is not served here.
// Only the members the app calls; nothing is sent anywhere.
package com.krux.androidsdk.aggregator;

import android.os.Bundle;

public final class KruxEventAggregator {
    private KruxEventAggregator() {
    }

    /** Asks the service for the stored consent; the stand-in has no service, so no answer comes. */
    public static void consentGetRequest(Bundle params) {
    }

    /** Sends consent values to the service; the stand-in drops them. */
    public static void consentSetRequest(Bundle params) {
    }

    /** Records a page view; the stand-in drops it. */
    public static void trackPageView(String page, Bundle pageAttributes, Bundle userAttributes) {
    }
}
