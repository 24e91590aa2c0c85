/*
 * Sends analytics actions and screen states to Firebase Analytics. trackAction and trackState run
 * the same steps and differ only in the name they use. The name is cleaned by
 * FirebaseTranslator.process and capped at 40 characters. Each usable pMap entry becomes a user
 * property, with names capped at 24 characters and values at 36. Each usable eMap entry becomes a
 * string parameter of the logged event, with names capped at 40 characters and values at 100.
 */
package com.gallazo;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evrerel.flagship.analyticsbase.MeasurementMap;
import com.evrerel.flagship.analyticsbase.TrackingManager;

public class FirebaseTrackingManager implements TrackingManager {
    public FirebaseAnalytics firebaseAnalytics;

    public FirebaseTrackingManager(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Empty keys return null, so callers skip them.
     */
    public static String processName(String input, int maxSize) {
        if (input.length() == 0) {
            return null;
        }
        // A non-empty key can still come back empty: "_" stays "_" after cleaning and then loses
        // its leading underscore, so callers also check for an empty result.
        return FirebaseTranslator.process(input, maxSize);
    }

    public static String processValue(Object input, int maxSize) {
        if (input == null) {
            return null;
        }
        String value = input.toString();

        if (value.length() == 0) {
            return null;
        }
        // Values are cut, not cleaned; with maxSize 36, a 50-character value keeps its first 36
        // characters.
        return value.length() > maxSize ? value.substring(0, maxSize) : value;
    }

    @Override
    public void trackAction(String action, MeasurementMap data) {
        if (action == null) {
            return;
        }
        // For example, "Add to cart!" becomes "Add_to_cart_", which fits within 40 characters.
        String eventName = FirebaseTranslator.process(action, 40);

        if (eventName.length() == 0) {
            return;
        }
        Bundle params = new Bundle();
        for (String key : data.pMap.keySet()) {

            if (key == null) continue;
            String name = processName(key, 24);
            if (name == null || name.length() == 0) continue;
            String value = processValue(data.pMap.get(key), 36);
            if (value == null || value.length() == 0) continue;
            // User properties are set on the shared Firebase instance rather than in the bundle,
            // and they are all in place before logEvent runs.
            firebaseAnalytics.setUserProperty(name, value);
        }
        // Keys that clean to nothing, and values that are null or empty, are skipped instead of
        // being sent as blanks.
        for (String key : data.eMap.keySet()) {
            if (key == null) continue;
            String name = processName(key, 40);
            if (name == null || name.length() == 0) continue;
            String value = processValue(data.eMap.get(key), 100);
            if (value == null || value.length() == 0) continue;
            params.putString(name, value);
        }
        Log.e("TAG", "!!!!!!!!!!!!!!!tracking" + eventName + " " + params);
        firebaseAnalytics.logEvent(eventName, params);

    }

    @Override
    public void trackState(String state, MeasurementMap data) {
        if (state == null) {
            return;
        }
        String view = FirebaseTranslator.process(state, 40);
        if (view.length() == 0) {
            return;
        }
        Bundle params = new Bundle();
        for (String key : data.pMap.keySet()) {
            if (key == null) continue;
            String name = processName(key, 24);
            if (name == null || name.length() == 0) continue;
            String value = processValue(data.pMap.get(key), 36);
            if (value == null || value.length() == 0) continue;
            firebaseAnalytics.setUserProperty(name, value);
        }
        for (String key : data.eMap.keySet()) {
            if (key == null) continue;
            String name = processName(key, 40);
            if (name == null || name.length() == 0) continue;
            String value = processValue(data.eMap.get(key), 100);
            if (value == null || value.length() == 0) continue;
            params.putString(name, value);
        }
        Log.e("TAG", "!!!!!!!!!!!!!!!tracking" + view + " " + params);

        // If no entry passed the filters, the event is logged with an empty bundle.
        firebaseAnalytics.logEvent(view, params);
    }
}
