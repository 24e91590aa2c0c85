/*
 * Base type for configuration objects parsed from JSON with Gson, with a version field that
 * subclasses inherit.
 */
package com.evrerel.android.commons.config;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONException;

public abstract class BaseConfig {

    /**
     * The constructor overwrites the -1 with 1, and a configVersion key in parsed JSON replaces it
     * again.
     */
    public int configVersion = -1;

    public BaseConfig() {
        configVersion = 1;
    }

    public static BaseConfig configFromJsonString(Context context, String data, Class<? extends BaseConfig> configClass) throws JSONException {
        Gson gson = new Gson();
        // Gson throws JsonSyntaxException, not JSONException, on malformed input.
        return gson.fromJson(data, configClass);
    }
}
