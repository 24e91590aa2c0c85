/*
 * Sends app analytics to a Snowplow collector as structured events. The constructor reads
 * endpoint, app id, namespace, schema, category and two switches from Android resources, builds a
 * GET emitter and a subject for the context, and initialises the tracker. trackAction and
 * trackState take the same path: clean the name with SnowplowTranslator.process and copy each prop
 * and evar whose cleaned name and value are non-empty into one string map. That map is wrapped as
 * self-describing JSON under Schema, and a Structured event is tracked with that name, the shared
 * Category and the JSON as custom context.
 */
package com.snowplowanalytics;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.snowplowanalytics.snowplow.tracker.DevicePlatforms;
import com.snowplowanalytics.snowplow.tracker.Emitter;
import com.snowplowanalytics.snowplow.tracker.Subject;
import com.snowplowanalytics.snowplow.tracker.Tracker;
import com.snowplowanalytics.snowplow.tracker.emitter.HttpMethod;
import com.snowplowanalytics.snowplow.tracker.events.Structured;
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson;
import com.snowplowanalytics.snowplow.tracker.utils.LogLevel;
import com.evrerel.flagship.analyticsbase.MeasurementMap;
import com.evrerel.flagship.analyticsbase.TrackingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnowplowTrackingManager implements TrackingManager {
    public Tracker tracker;
    /**
     * Static, so the most recently constructed manager sets the schema and category used by every
     * instance.
     */
    public static String Schema, Category;

    public SnowplowTrackingManager(Context context) {

        FirebaseAnalytics.getInstance(context);

        Schema = context.getString(R.string.snowplowSchema);
        Category = context.getString(R.string.snowplowCategory);
        String url = context.getString(R.string.snowplowEndpoint);
        String appId = context.getString(R.string.snowplowAppId);
        String namespace = context.getString(R.string.snowplowTrackerNamespace);
        // These two booleans come from resources, letting each build switch Base64 payload
        // encoding and the session context on or off.
        boolean base64Encode = context.getResources().getBoolean(R.bool.snowplowBase64Encoding);
        boolean sessionContext = context.getResources().getBoolean(R.bool.snowplowSessionContext);

        Emitter emitter = new Emitter.EmitterBuilder(url, context)
                .method(HttpMethod.GET)
                .build();

        Subject subject = new Subject.SubjectBuilder()
                .context(context)
                .build();

        tracker = Tracker.init(new Tracker.TrackerBuilder(emitter, namespace, appId, context)
                .level(LogLevel.DEBUG)
                .base64(base64Encode)
                .platform(DevicePlatforms.Mobile)
                .subject(subject)
                .sessionContext(sessionContext)
                .build());
    }


    @Override
    public void trackAction(String action, MeasurementMap measurements) {
        if (action == null)
            return;
        action = SnowplowTranslator.process(action, SnowplowTranslator.MAX_ACTION_NAME);
        // A name of only invalid characters cleans to empty and is skipped, e.g. "!!" becomes
        // "__", then "_", then "" after the leading underscore is dropped.
        if (action.length() == 0)
            return;

        Map<String, String> data = new HashMap<>();

        // Both pMap and eMap are iterated without a null check, so a MeasurementMap must carry
        // both.
        for (String key : measurements.pMap.keySet()) {
            if (key == null)
                continue;
            // Prop names are cut to 24 characters and values to 36.
            String prop = processName(key, SnowplowTranslator.MAX_PROP_NAME);
            if (prop == null || prop.length() == 0)
                continue;
            String value = processValue(measurements.pMap.get(key), SnowplowTranslator.MAX_PROP_VALUE);
            if (value == null || value.length() == 0)
                continue;

            data.put(prop, value);

        }//End P Map

        for (String key : measurements.eMap.keySet()) {
            if (key == null)
                continue;
            // Evar names are cut to 40 characters and values to 100.
            String evar = processName(key, SnowplowTranslator.MAX_EVAR_NAME);
            if (evar == null || evar.length() == 0)
                continue;
            String value = processValue(measurements.eMap.get(key), SnowplowTranslator.MAX_EVAR_VALUE);
            if (value == null || value.length() == 0)
                continue;

            // Evars are added after props, so an evar whose cleaned name matches a prop's replaces
            // that prop's value.
            data.put(evar, value);

        }//End E Map

        SelfDescribingJson sdj = new SelfDescribingJson(Schema, data);
        List<SelfDescribingJson> sdJsonList = new ArrayList<>();
        sdJsonList.add(sdj);

        Structured structuredEvent = Structured.builder()
                .action(action)
                .category(Category)
                .customContext(sdJsonList)
                .build();


        // Every tracked event is logged at error level with its name, category and context.
        Log.e("TAG", "!!!!!!!!!!!!!!!sp tracking " + action + " cat= " + Category + " list " + sdJsonList);

        tracker.track(structuredEvent);

    }

    @Override
    public void trackState(String screenName, MeasurementMap context) {
        if (screenName == null)
            return;
        screenName = SnowplowTranslator.process(screenName, SnowplowTranslator.MAX_ACTION_NAME);
        if (screenName.length() == 0)
            return;

        Map<String, String> data = new HashMap<>();

        for (String string : context.pMap.keySet()) {
            if (string == null)
                continue;
            String key = processName(string, SnowplowTranslator.MAX_PROP_NAME);
            if (key == null || key.length() == 0)
                continue;
            String value = processValue(context.pMap.get(string), SnowplowTranslator.MAX_PROP_VALUE);
            if (value == null || value.length() == 0)
                continue;
            data.put(key, value);
        }

        for (String string : context.eMap.keySet()) {
            if (string == null)
                continue;
            String key = processName(string, SnowplowTranslator.MAX_EVAR_NAME);
            if (key == null || key.length() == 0)
                continue;
            String value = processValue(context.eMap.get(string), SnowplowTranslator.MAX_EVAR_VALUE);
            if (value == null || value.length() == 0)
                continue;
            data.put(key, value);
        }

        SelfDescribingJson sdj = new SelfDescribingJson(Schema, data);
        List<SelfDescribingJson> sdJsonList = new ArrayList<>();
        sdJsonList.add(sdj);

        Structured structuredEvent = Structured.builder()
                .action(screenName)
                .category(Category)
                .customContext(sdJsonList)
                .build();


        Log.e("TAG", "!!!!!!!!!!!!!!!sp tracking " + screenName + " cat= " + Category + " list " + sdJsonList);

        tracker.track(structuredEvent);
    }


    /**
     * A null name throws; an empty one returns null, while a name that becomes empty only after
     * cleaning returns "", so callers test for both.
     */
    public static String processName(String name, int maxLen) {
        if (name.length() == 0)
            return null;
        return SnowplowTranslator.process(name, maxLen);
    }

    /**
     * Any object is sent as its toString, e.g. Integer 42 as "42"; null or empty text returns
     * null.
     */
    public static String processValue(Object value, int maxLen) {
        if (value == null)
            return null;
        String strValue = value.toString();
        if (strValue.length() == 0)
            return null;
        return SnowplowTranslator.process(strValue, maxLen);
    }
}
