/*
 * Turns names into Firebase-friendly forms. process cleans free text by removing a reserved
 * prefix, replacing other characters and truncating the result. The Translator methods first look
 * up enum constants in static override maps and otherwise derive a name. The maps are shared by
 * all instances and start empty, so any entry put into them wins over the derived name.
 */
package com.gallazo;

import com.evrerel.flagship.analyticsbase.Evars;
import com.evrerel.flagship.analyticsbase.Events;
import com.evrerel.flagship.analyticsbase.Props;
import com.evrerel.flagship.analyticsbase.Translator;

import java.util.HashMap;

public class FirebaseTranslator implements Translator {

    public static HashMap<Evars, String> EvarsMap = new HashMap<>();
    public static HashMap<Props, String> PropsMap = new HashMap<>();
    public static HashMap<Events, String> EventsMap = new HashMap<>();

    /**
     * str2 is a regular expression, because String.split is used. With "PAGE_NAME" and "_", the
     * pieces "PAGE" and "NAME" become "Page" + "Name" = "PageName".
     */
    public static String capitalize(String str, String str2) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String str1 : str.split(str2)) {
            stringBuilder.append(Character.valueOf(str1.charAt(0)));
            stringBuilder.append(str1
                    .substring(1).toLowerCase());
        }
        return stringBuilder.toString();
    }

    public static String process(String input, int maxSize) {


        if (input.startsWith("firebase_")) {
            // String.replace removes every occurrence and not just the prefix, so "ga_x_ga_y"
            // becomes "x_y".
            input = input.replace("firebase_", "");
        } else if (input.startsWith("google_")) {
            input = input.replace("google_", "");
        } else if (input.startsWith("ga_")) {
            input = input.replace("ga_", "");
        }
        input = input.replaceAll("[^a-zA-Z0-9_]", "_");
        // For example, "my-event  name" first becomes "my_event__name" and then "my_event_name".
        input = input.replaceAll("[_]+", "_");
        // An empty string is left as is.
        if (!input.isEmpty() && !Character.isLetterOrDigit(input.charAt(0))) {
            // After collapsing there is at most one leading underscore, so a single cut is enough:
            // "-x" becomes "_x" and then "x".
            input = input.substring(1);

        }
        if (input.length() > maxSize) {
            input = input.substring(0, maxSize);
        }
        return input;
    }

    @Override
    public String getEvarName(Evars input) {
        if (FirebaseTranslator.EvarsMap.containsKey(input)) {
            return FirebaseTranslator.EvarsMap.get(input);
        }
        return capitalize(input.name(), "_");
    }

    @Override
    public String getEventName(Events input) {
        if (EventsMap.containsKey(input)) {
            return EventsMap.get(input);
        }
        return input.getKey();
    }

    @Override
    public Events getEventScreen(int index) {
        // The index is taken as an ordinal of Events, and an out-of-range index throws
        // ArrayIndexOutOfBoundsException.
        return Events.values()[index];
    }

    @Override
    public String getPropName(Props input) {
        if (FirebaseTranslator.PropsMap.containsKey(input)) {
            return FirebaseTranslator.PropsMap.get(input);
        }
        return capitalize(input.name(), "_");
    }
}
