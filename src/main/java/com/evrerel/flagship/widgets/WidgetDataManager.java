/*
 * Reads and clears per-widget entries in the "wapo_widget" preferences file, the same file Widget
 * and WidgetConfiguration use, where each widget's section is stored under its id as a string.
 */
package com.evrerel.flagship.widgets;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public class WidgetDataManager {

    // shared preferences
    private static final String SHARED_PREF_FILE_NAME = "wapo_widget";
    private static final String SHARED_PREF_ITEM_NAME_TIMESTAMP = "timestamp";
    private static final String SHARED_PREF_ITEM_NAME_DISPLAY_SEC_NAME = "displaySectionName";

    private static final Pattern DIGIT_ONLY_PATTERN = Pattern.compile("[0-9]+");
    private static final SimpleDateFormat DATE_STAMP_FORMAT = new SimpleDateFormat("MMM dd | h:mm a");
    public final Context _context;

    public WidgetDataManager (Context context) {
        _context = context;
    }


    public String getWidgetSection(final int appWidgetId) {
        return _context.getSharedPreferences(SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
                .getString(Integer.toString(appWidgetId), null);
    }


    /**
     * Removes three keys for the widget: the bare id, the id plus ".displaySectionName", and the
     * id followed directly by "timestamp" with no separator, for example "42timestamp" for id 42.
     */
    public void removeWidgetData(final int appWidgetId) {
        final String widgetIdKey = Integer.toString(appWidgetId);
        _context.getSharedPreferences(SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE).edit().
                remove(widgetIdKey)
                .remove(widgetIdKey +  "." + SHARED_PREF_ITEM_NAME_DISPLAY_SEC_NAME)
                .remove(widgetIdKey + SHARED_PREF_ITEM_NAME_TIMESTAMP).apply();
    }

}
