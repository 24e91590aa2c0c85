/*
 * Chooses and builds the concrete NativeContent subclass for a JSON document. deserialize unwraps
 * nested arrays to their first element, then dispatches on the "type" member. "gallery" gives a
 * GalleryContent whose single item is the same object read as a GalleryItem. "video" gives
 * VideoContent, "article" or "wordpress_story" gives NativeArticle, and a missing type is treated
 * as an article. Any other type, or any parse failure, gives an empty UnsupportedNativeContent.
 */
package com.evrerel.flagship.json;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class NativeContentDeserializer implements JsonDeserializer {
    /**
     * Throws JsonParseException naming the missing key instead of returning null; an explicit JSON
     * null is a JsonNull element and passes.
     */
    public final JsonElement get(JsonObject object, String name) {
        JsonElement item = object.get(name);
        if (item != null) {
            return item;
        }
        throw new JsonParseException("no '" + name + "' member found in json file.");
    }

    /**
     * Matching ignores case, so "Video" and "ARTICLE" both match; null or any other name maps to
     * UnsupportedNativeContent.
     */
    public final Type typeForName(String name) {
        if (name != null) {
            if (name.equalsIgnoreCase("video")) {
                return VideoContent.class;
            } else {
                if (name.equalsIgnoreCase("article") || name.equalsIgnoreCase("wordpress_story")) {
                    return NativeArticle.class;
                }
            }
        }
        return UnsupportedNativeContent.class;
    }

    public NativeContent deserialize(JsonElement jsonElement, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        String articleType;
        JsonElement article = jsonElement;
        // Unwrap arrays down to their first element
        while (article instanceof JsonArray) {
            // Each pass replaces an array with its first element, so [[{...}]] reaches the object
            // after two passes. An empty array becomes null and ends the loop; has() then throws
            // NullPointerException, which the catch below turns into UnsupportedNativeContent.
            if (((JsonArray) article).size() > 0) {
                article = ((JsonArray) article).get(0);
            } else {
                article = null;
            }
        }
        try {
            JsonObject jsonObject = (JsonObject) article;
            if (jsonObject.has("type")) {
                JsonElement typejson = get(jsonObject, "type");
                // getAsString throws for a null, object or array value, so "type": {} also lands
                // in the catch.
                if ("gallery".equals(typejson.getAsString())) {
                    // This path uses fresh Gson instances rather than the context, so the same
                    // object is read twice: once as the single GalleryItem and once as the
                    // GalleryContent wrapper, with dates going through DateTimeDeserializer.
                    GalleryItem galleryItem = new Gson().fromJson(jsonObject, GalleryItem.class);
                    GalleryContent galleryContent = new GsonBuilder().registerTypeAdapter(Date.class, new DateTimeDeserializer(2, 2)).serializeNulls().create().fromJson(article, GalleryContent.class);
                    galleryContent.setItems(new Item[]{galleryItem});
                    return galleryContent;
                }
                articleType = typejson.getAsString();
                Type rtn = typeForName(articleType);
                // The adapter is registered for NativeContent.class only, so the context reads the
                // subclass with Gson's reflective adapter instead of recursing here; Item and Date
                // fields still use their registered adapters.
                return (NativeContent) jsonDeserializationContext.deserialize(article, rtn);
            } else {
                return (NativeContent) jsonDeserializationContext.deserialize(article, typeForName("article"));
            }

        } catch (Exception exception) {
            String elementToString = null;
            if (article != null) {
                elementToString = article.toString();
            }
            if (elementToString == null) {
                elementToString = "null";
            }
            Log.w("NativeContentDeserializer", new StringBuilder("Failed parsing: \"").append(elementToString).append("\"").toString(), exception);
            return new UnsupportedNativeContent();
        } catch (IncompatibleClassChangeError exception) {
            String elementToString = null;
            if (article != null) {
                elementToString = article.toString();
            }
            if (elementToString == null) {
                elementToString = "null";
            }
            Log.e("NativeContentDeserializer", new StringBuilder("Failed parsing: \"").append(elementToString).append("\"").toString(), exception);
            return new UnsupportedNativeContent();
        }
    }

    /**
     * Gson calls this three-argument form; the requested type is ignored, so the result depends
     * only on the JSON.
     */
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserialize(json, context);
    }
}
