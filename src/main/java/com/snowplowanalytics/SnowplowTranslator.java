/*
 * Adapts analytics names to Snowplow. process reduces a name or value to letters, digits and
 * underscores within a length limit, using the MAX_ constants that SnowplowTrackingManager passes
 * in. The Translator methods name Events, Evars and Props from the static override maps when those
 * hold the constant, and otherwise from a name derived from the enum.
 */
package com.snowplowanalytics;

import com.evrerel.flagship.analyticsbase.Evars;
import com.evrerel.flagship.analyticsbase.Events;
import com.evrerel.flagship.analyticsbase.Props;
import com.evrerel.flagship.analyticsbase.Translator;

import java.util.HashMap;

public class SnowplowTranslator implements Translator {
    public static final int MAX_ACTION_NAME = 40;
    public static final int MAX_PROP_NAME = 24;
    public static final int MAX_EVAR_NAME = 40;

    public static final int MAX_PROP_VALUE = 36;
    public static final int MAX_EVAR_VALUE = 100;

    /**
     * Start empty and are shared by all instances; an entry added through one overrides the
     * derived name for its constant.
     */
    public static HashMap<Events, String> EventsMap = new HashMap();
    public static HashMap<Evars, String> EvarsMap = new HashMap();
    public static HashMap<Props, String> PropsMap = new HashMap();

    public static String process(String s, int maxLen) {
        String processedName = s;

        if (s.startsWith("firebase_")) {
            processedName = s.replace("firebase_", "");
        } else if (s.startsWith("google_")) {
            processedName = s.replace("google_", "");
        } else if (s.startsWith("ga_")) {
            processedName = s.replace("ga_", "");
        }

        //Change all invalid characters to _
        processedName = processedName.replaceAll("[^a-zA-Z0-9_]", "_").replaceAll("[_]+", "_");

        // After cleaning, only a single underscore can lead, so one character is dropped, e.g.
        // "__id" becomes "_id", then "id".
        if (!processedName.isEmpty() && !Character.isLetterOrDigit(processedName.charAt(0))) {
            processedName = processedName.substring(1);
        }

        if (processedName.length() > maxLen) {
            processedName = processedName.substring(0, maxLen);
        }

        return processedName;
    }

    @Override
    public String getEvarName(Evars evar) {
        String name;

        if (EvarsMap.containsKey(evar)) {
            name = EvarsMap.get(evar);
        } else {
            name = capitalize(evar.name(), "_");
        }

        return name;
    }

    @Override
    public String getEventName(Events event) {
        String name;

        if (EventsMap.containsKey(event)) {
            name = EventsMap.get(event);
        } else {
            name = event.getKey();
        }

        return name;
    }

    @Override
    public Events getEventScreen(int id) {
        // id is used as the constant's ordinal; outside 0 to values().length - 1 it throws
        // ArrayIndexOutOfBoundsException.
        return Events.values()[id];
    }

    @Override
    public String getPropName(Props prop) {
        String name;

        if (PropsMap.containsKey(prop)) {
            name = PropsMap.get(prop);
        } else {
            name = capitalize(prop.name(), "_");
        }

        return name;
    }

    public static String capitalize(String s, String delimiter) {
        StringBuilder sb = new StringBuilder();
        String[] parts = s.split(delimiter);

        for (String part : parts) {
            // The first character keeps its case, so "PAGE_NAME" gives "PageName" but "page_name"
            // gives "pagename"; a leading or doubled delimiter makes an empty part, and charAt
            // then throws.
            String c = part.charAt(0) + part.substring(1).toLowerCase();
            sb.append(c);
        }

        return sb.toString();
    }
}
