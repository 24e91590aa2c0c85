/*
 * Sends page views to the static Krux aggregator, turning both attribute maps into string Bundles
 * first.
 */
package com.evrerel.krux;

import android.os.Bundle;

import com.krux.androidsdk.aggregator.KruxEventAggregator;

import java.util.Map;

/**
 * Hands page views to the Krux event aggregator; map values are sent as their string form.
 */
public class KruxTracker {

    public void trackPageView(String page, Map<String, Object> pageAttributes, Map<String, Object> userAttributes) {
        KruxEventAggregator.trackPageView(page, toBundle(pageAttributes), toBundle(userAttributes));
    }

    /**
     * A null map gives an empty Bundle; entries whose value is null are dropped and the rest are
     * stored via toString, so 3 becomes "3".
     */
    static Bundle toBundle(Map<String, Object> attributes) {
        Bundle bundle = new Bundle();
        if (attributes != null) {
            for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                if (entry.getValue() != null) {
                    bundle.putString(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        return bundle;
    }
}
