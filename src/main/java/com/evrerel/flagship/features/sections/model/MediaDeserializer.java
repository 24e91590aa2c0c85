package com.evrerel.flagship.features.sections.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a media block field by field; a block that is not an object (an empty string or an
 * array, as feeds send for "no art") reads as null instead of failing the whole item.
 */
public final class MediaDeserializer implements JsonDeserializer<Media> {

    private static final Gson gson = new Gson();

    @Override
    public Media deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        return gson.fromJson(json, Media.class);
    }
}
