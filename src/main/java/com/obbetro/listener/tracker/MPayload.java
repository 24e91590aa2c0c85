package com.obbetro.listener.tracker;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * The name/value pairs of one tracker request. Null keys and null or empty values are left out.
 */
public class MPayload {
    public final HashMap<String, Object> map = new HashMap<>();

    public MPayload() {
    }

    public MPayload(MPayload other) {
        map.putAll(other.map);
    }

    public void add(String key, String value) {
        if (key != null && value != null && !value.isEmpty()) {
            map.put(key, value);
        }
    }

    public void addMap(Map<String, Object> values) {
        if (values != null) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                add(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
            }
        }
    }

    /**
     * Adds the map as one JSON value: base64 (URL-safe, no padding) under encodedKey, or as plain
     * JSON under plainKey.
     */
    public void addMap(Map<String, ?> values, boolean base64Encoded, String encodedKey, String plainKey) {
        if (values == null) return;
        String json = new JSONObject(values).toString();
        if (base64Encoded) {
            add(encodedKey, Base64.encodeToString(json.getBytes(Charset.forName("UTF-8")),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        } else {
            add(plainKey, json);
        }
    }

    public Object get(String key) {
        return map.get(key);
    }

    public String get(String key, String defaultValue) {
        Object value = map.get(key);
        return value == null ? defaultValue : value.toString();
    }

    public Map<String, Object> getMap() {
        return map;
    }

    @Override
    public String toString() {
        return new JSONObject(map).toString();
    }
}
