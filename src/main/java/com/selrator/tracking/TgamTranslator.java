/*
 * Maps analytics enum constants to reporting names using a JSON configuration read from a raw
 * resource at construction. The constructor fills three string maps from the config's evars,
 * events and props objects. Each lookup returns the configured name when the constant's name is a
 * key, and otherwise returns a default derived from the constant.
 */
package com.selrator.tracking;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telravex.headliner.R;
import com.evrerel.flagship.analyticsbase.Evars;
import com.evrerel.flagship.analyticsbase.Events;
import com.evrerel.flagship.analyticsbase.Props;
import com.evrerel.flagship.analyticsbase.Translator;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TgamTranslator implements Translator {
    public HashMap<String, String> eventsMap = new HashMap<>();
    public HashMap<String, String> evarsMap = new HashMap<>();
    public HashMap<String, String> propsMap = new HashMap<>();

    public TgamTranslator(Context context) {
        String json = "";
        try (InputStream is = context.getResources().openRawResource(R.raw.analyticsconfig)) {
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            json = new String(buffer);
        } catch (Exception ignored) {
        }
        // If the text cannot be parsed, the fields keep their empty initial maps, so every lookup
        // falls back to its default.
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject evars = jsonObject.optJSONObject("evars");
            JSONObject events = jsonObject.optJSONObject("events");
            JSONObject props = jsonObject.optJSONObject("props");
            // A missing section yields an empty map rather than null, through getMapFromObject.
            propsMap = getMapFromObject(props);
            eventsMap = getMapFromObject(events);
            evarsMap = getMapFromObject(evars);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getEventName(Events events) {
        return eventsMap.containsKey(events.name()) ? eventsMap.get(events.name()) : events.getKey();
    }

    public String getEvarName(Evars evar) {
        return evarsMap.containsKey(evar.name()) ? evarsMap.get(evar.name()) : capitalize(evar.name(), "_");
    }

    public String getPropName(Props props) {
        return propsMap.containsKey(props.name()) ? propsMap.get(props.name()) : capitalize(props.name(), "_");
    }

    public Events getEventScreen(int tab) {
        // Picks the constant by its ordinal, so tab must lie between 0 and the number of constants
        // minus one.
        return Events.values()[tab];
    }

    public final HashMap<String, String> getMapFromObject(JSONObject json) {
        if (json != null) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type, so
            // Gson can build that map from the object's JSON text.
            Type gsonType = new TypeToken<HashMap<String, String>>() {
            }.getType();
            return gson.fromJson(json.toString(), gsonType);
        }
        return new HashMap<>();
    }

    public static String capitalize(String text, String spliter) {
        StringBuilder builder = new StringBuilder();
        String[] strings = text.split(spliter);
        for (String string : strings) {
            // Keeps each segment's first character unchanged and lowercases the rest. For example,
            // PAGE_NAME split on _ gives Page and Name, joined as PageName.
            builder.append(String.valueOf(string.charAt(0)) + string.substring(1).toLowerCase());
        }
        return builder.toString();
    }
}
