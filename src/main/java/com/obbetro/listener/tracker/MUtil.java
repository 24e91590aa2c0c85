package com.obbetro.listener.tracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class MUtil {

    /** A new random id for an event, page or device user. */
    public static String getEventId() {
        return UUID.randomUUID().toString();
    }

    /** A JSON object as a MapDef: nested objects become MapDefs, arrays Lists, JSON null null. */
    public static MapDef toMap(String json) throws JSONException {
        return toMap(new JSONObject(json));
    }

    static MapDef toMap(JSONObject object) throws JSONException {
        MapDef map = new MapDef();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /** A string-keyed map of mixed values. */
    public static class MapDef extends HashMap<String, Object> {
    }
}
