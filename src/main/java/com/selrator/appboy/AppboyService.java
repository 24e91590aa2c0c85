/*
 * Stores notification records as a set of JSON strings under one key in the default shared
 * preferences. updateData and deleteData read every record through getAll, change the list in
 * memory and replace the whole stored set via putDataSet; clearAll writes an empty set. Records
 * are serialized with Gson, and every JSON null is turned into an empty string before saving. The
 * static crash wrapper, once assigned, receives any parse failures from getAll.
 */
package com.selrator.appboy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonPrimitive;
import com.selrator.wrappers.MainCrashWrapperImpl;
import com.evrerel.flagship.content.notifications.NotificationData;
import com.evrerel.flagship.features.notification.AlertDataStore;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppboyService implements AlertDataStore {

    /**
     * The pattern is month, two-digit day, four-digit year, then 12-hour time with an AM/PM
     * marker.
     */
    public static final DateFormat TimestampFormatter = new SimpleDateFormat("M/dd/yyyy h:mm a");

    public static String KEY_IS_ALERT_ENABLED = "KEY_IS_ALERT_ENABLED";
    public static String KEY_DATA_LIST = "KEY_DATA_LIST";

    public static MainCrashWrapperImpl mainCrashWrapper = null;

    public Gson gson;
    public SharedPreferences sharedPreferences;

    public AppboyService(Context c) {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        gson = builder.create();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(c);
    }

    /**
     * On a parse failure this returns the current time instead of null, so callers always get a
     * Date.
     */
    public Date strToDate(String timestamp) {
        try {
            return TimestampFormatter.parse(timestamp);
        } catch (ParseException e) {
            Log.e("Appboy", "error appboyParsing the timestamp", e);
            return new Date();
        }
    }

    /**
     * Only stored records whose notifId is a key in items are replaced; keys not already stored
     * are never added. For example, stored {A, B} with items {B: B2, C: C2} leaves {A, B2}.
     */
    public void updateData(Map<String, NotificationData> items) {
        Set<String> set = new HashSet<>();
        Set<String> keys = items.keySet();
        List<NotificationData> dataList = getAll();

        for(NotificationData data: dataList) {
            String key = data.notifId;
            if (keys.contains(key)) {
                NotificationData d = items.get(key);
                set.add(dataToString(d));
            } else {
                set.add(dataToString(data));
            }
        }

        // The whole stored set is overwritten, so records dropped from getAll because they failed
        // to parse are lost here.
        putDataSet(set);
    }

    public final String dataToString(NotificationData data) {
        // Every null value becomes an empty string, so empty string fields come back as
        // "" rather than null.
        return gson.toJson(nullsToEmpty(gson.toJsonTree(data)));
    }

    /**
     * Walks the tree depth-first and replaces JsonNull values inside objects and arrays in place.
     * Only a null at the top level yields a new element, so callers must use the return value.
     */
    private static JsonElement nullsToEmpty(JsonElement element) {
        if (element.isJsonNull()) {
            return new JsonPrimitive("");
        }
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(nullsToEmpty(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, nullsToEmpty(array.get(i)));
            }
        }
        return element;
    }

    @Override
    public void deleteData(NotificationData data) {
        List<NotificationData> dataList = getAll();
        // An index of -1 means no record matched. The loop breaks on the first match, so only one
        // record with that notifId is removed.
        int index = -1;
        for (int i = 0; i < dataList.size(); i++) {
            String notifId = dataList.get(i).notifId;
            if (notifId.equals(data.notifId)) {
                index = i;
                break;
            }
        }

        if(index >= 0) {
            dataList.remove(index);
        }

        // Every remaining record is re-serialized. Because a set is used, records that produce
        // identical JSON collapse into one entry.
        Set<String> set = new HashSet<String>(dataList.size());
        for(NotificationData d: dataList) {
            set.add(dataToString(d));
        }
        putDataSet(set);
    }

    @Override
    public void clearAll() {
        Set<String> set = new HashSet<String>();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit writes synchronously before returning.
        editor.putStringSet(KEY_DATA_LIST, set).commit();
    }

    @Override
    public List<NotificationData> getAll() {
        List<NotificationData> result = new ArrayList<>();
        // Iteration runs over a copy, so the set held by the preferences is never touched.
        Set<String> set = sharedPreferences.getStringSet(KEY_DATA_LIST, new HashSet<String>());
        HashSet<String> local = new HashSet<>(set);

        for(String json: local) {
            NotificationData d = null;
            // A string that fails to parse is skipped rather than failing the whole read. It is
            // reported only if the crash wrapper has been assigned.
            try {
                d = gson.fromJson(json, NotificationData.class);
            } catch (Exception e) {
                if( mainCrashWrapper != null ) {
                    mainCrashWrapper.sendException(new JsonIOException("Error parsing " + json, e));
                }
            }
            if(d != null) {
                result.add(d);
            }
        }

        return result;
    }

    @Override
    public boolean isAlertEnabled() {
        // Defaults to false when the key was never stored; nothing in this class writes it.
        return sharedPreferences.getBoolean(KEY_IS_ALERT_ENABLED, false);
    }

    public final void putDataSet(Set<String> set) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit makes the new set visible to the next getAll as soon as this returns.
        editor.putStringSet(KEY_DATA_LIST, set).commit();
    }
}
