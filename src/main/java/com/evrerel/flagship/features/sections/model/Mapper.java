/*
 * Supplies one shared Gson instance with custom deserializers registered for Media, Item and
 * BaseFeatureItem.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class Mapper {
    public static final Mapper INSTANCE = new Mapper();

    /**
     * The quoted 'Z' is a literal character, so dates must end in Z, and no zone offset is parsed
     * from them.
     */
    public static final Gson gson = (new GsonBuilder()).registerTypeAdapter(Media.class, new MediaDeserializer())
            .registerTypeAdapter(Item.class, new ItemDeserializer())
            .registerTypeAdapter(BaseFeatureItem.class, new BaseFeatureItemDeserializer())
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .create();

    public final Gson getGson() {
        return gson;
    }
}
