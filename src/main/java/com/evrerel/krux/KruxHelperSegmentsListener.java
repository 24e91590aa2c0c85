/*
 * Receives a segment string from the Krux SDK through the KruxSegments callback and stores it in
 * the shared static KruxHelper.segments. It then asks the shared consent manager, if one has been
 * assigned, to run its ad targeting consent calls using the context held since construction.
 */
package com.evrerel.krux;

import android.content.Context;

import com.krux.androidsdk.aggregator.KruxSegments;

/* Stores the received segments and then triggers the ad targeting consent calls. */
public final class KruxHelperSegmentsListener implements KruxSegments {
    public final Context context;

    @Override // com.krux.androidsdk.aggregator.KruxSegments
    public final void getSegments(String segments) {
        // Overwrites any earlier value, so the latest callback wins.
        KruxHelper.segments = segments;
        KruxConsentApiManager kruxConsentApiManager = KruxHelper.consentApiManager;
        // If no manager is assigned, the segments are still stored but no consent calls run.
        if (kruxConsentApiManager != null) {
            kruxConsentApiManager.handleAdTargetingConsentCalls(this.context);
        }
    }

    public KruxHelperSegmentsListener(Context context, boolean z) {
        this.context = context;
    }
}
