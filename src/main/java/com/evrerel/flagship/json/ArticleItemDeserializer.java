/*
 * Gson deserializer that turns one JSON object into a concrete article item. It reads the object's
 * "type" member, looks the name up in a static table of type parsers to get the target class, and
 * passes the object back to the Gson context to parse as that class. An unknown name, a missing or
 * unreadable "type", a non-object element, or one of the caught exceptions during parsing all
 * produce an UnknownItem instead of an error. Only the logging differs: a warning for non-objects
 * and a debug entry otherwise.
 */
package com.evrerel.flagship.json;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ArticleItemDeserializer implements JsonDeserializer<Object> {
    /**
     * Public, static, mutable HashMap filled once in the static block below. Its keys are the
     * exact, case-sensitive "type" strings, so "Video" finds no entry and becomes an UnknownItem.
     */
    public static final Map<String, ITypeParser> JsonNames;
    static {
        JsonNames = new HashMap<>();
        JsonNames.put("sanitized_html", new SingleType(SanatizedHtmlItem.class));
        // The only entry whose target class depends on the object's contents rather than just its
        // type name.
        JsonNames.put("image", new ImageTypes());
        JsonNames.put("instagram", new SingleType(InstagramItem.class));
        JsonNames.put("gallery", new SingleType(GalleryItem.class));
        JsonNames.put("tweet", new SingleType(TweetItem.class));
        JsonNames.put("video", new SingleType(VideoItem.class));
        JsonNames.put("byline", new SingleType(BylineItem.class));
        JsonNames.put("title", new SingleType(TitleItem.class));
        JsonNames.put("kicker", new SingleType(KickerItem.class));
        JsonNames.put("deck", new SingleType(DeckItem.class));
        JsonNames.put("pull_quote", new SingleType(PullQuote.class));
        JsonNames.put("date", new SingleType(DateItem.class));
        JsonNames.put("author_info", new SingleType(AuthorInfoItem.class));
        JsonNames.put("list", new SingleType(ListItem.class));
        JsonNames.put("ar-wikitude", new SingleType(ArWikitudeItem.class));
        JsonNames.put("olympics", new SingleType(OlympicsMedalsItem.class));
        JsonNames.put("interstitial_link", new SingleType(InterstitialLinkItem.class));
        JsonNames.put("quote", new SingleType(Quote.class));
        JsonNames.put("numeric_rating", new SingleType(RatingItem.class));
        JsonNames.put("audio", new SingleType(AudioItem.class));
        JsonNames.put("html", new SingleType(HtmlItem.class));
    }

    /**
     * Gson's entry point. The requested typeOfT is ignored, so the result class comes only from
     * the JSON "type" member.
     */
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext holder) throws JsonParseException {
        return deserialize(json, holder);
    }

    /**
     * Parser that returns the same class for every object, ignoring its contents.
     */
    public static class SingleType implements ITypeParser {
        public final Type[] t;

        public SingleType(Type t) {
            // The class is stored as a one-element array, and getType always returns t[0].
            this.t = new Type[] { t };
        }

        public Type getType(JsonObject jo) {
            return t[0];
        }
    }

    public static class ImageTypes implements ITypeParser {
        public Type getType(JsonObject jo) {
            // Only key presence is checked, so a member set to JSON null still counts. For
            // example, {"type":"image","uri":null} gives ImageSimpleItem, while
            // {"type":"image","url":"x"} gives ImageItem.
            if (jo.has("src") || jo.has("uri")) {
                return ImageSimpleItem.class;
            } else {
                return ImageItem.class;
            }
        }
    }

    public interface ITypeParser {
        Type getType(JsonObject jo);
    }

    /**
     * A missing key throws JsonParseException, which the deserialize method below catches and
     * turns into an UnknownItem. A key present with JSON null returns JsonNull rather than
     * throwing.
     */
    public final JsonElement getElementByName(JsonObject jo, String key) {
        JsonElement je = jo.get(key);
        if (je == null) {
            throw new JsonParseException("no '" + key + "' member found in json file.");
        }
        return je;
    }

    /**
     * Both an unregistered name and a parser that returns null end at UnknownItem. For example,
     * "podcast" has no entry, so t is null, result is null, and UnknownItem.class is returned.
     */
    public final Type typeForName(String name, JsonObject jo) {
        ITypeParser t = JsonNames.get(name);
        Type result = (t == null) ? null : t.getType(jo);
        return result != null ? result : UnknownItem.class;
    }

    /**
     * Arrays, primitives, JSON null and a Java null all fail the instanceof check. These are
     * logged as warnings and yield a new UnknownItem without a lookup.
     */
    public Item deserialize(JsonElement jsonElement, JsonDeserializationContext holder) throws JsonParseException {
        if (!(jsonElement instanceof JsonObject)) {
            Log.w("ArticleItemDeserializer", "Failed parsing: \"" + (jsonElement == null ? "null" : jsonElement.toString()) + "\". elem is not an JsonObject");
            return new UnknownItem();
        }
        try {
            JsonObject jo = ((JsonObject) jsonElement);
            // With "type": null, getElementByName returns JsonNull and getAsString then throws
            // UnsupportedOperationException. The catch below turns that into an UnknownItem.
            Type t = typeForName(getElementByName(jo, "type").getAsString(), jo);
            // The context parses the same element as the chosen class, so any fields besides
            // "type" are read by that class's own mapping.
            return holder.deserialize(jsonElement, t);
        } catch (JsonParseException | IncompatibleClassChangeError | IllegalArgumentException | UnsupportedOperationException | IllegalStateException e) {
            Log.d("ArticleItemDeserializer", "Failed parsing: \"" + (jsonElement == null ? "null" : jsonElement.toString()) + "\"", e);
            return new UnknownItem();
        }
    }
}
