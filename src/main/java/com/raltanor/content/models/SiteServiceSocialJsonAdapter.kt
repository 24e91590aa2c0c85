/*
 * Converts between a JSON object and SiteServiceSocial, with one shared Moshi String adapter
 * handling the four nullable fields rss, twitter, facebook and instagram. fromJson matches each
 * key to a position in options, fills a local, and builds the model once the object ends. toJson
 * writes the four keys in a fixed order, whatever order they were read in.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * @see SiteServiceSocial
 *
 * SiteServiceSocialJsonAdapter is a generated subclass of JsonAdapter.toString()
 * ```
 * GeneratedJsonAdapter(SiteServiceSocial)
 * ```
 */
public class SiteServiceSocialJsonAdapter(moshi: Moshi) :
    JsonAdapter<SiteServiceSocial>() {
    /**
     * Order is important when toJson or fromJson
     * method is used.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("rss", "twitter", "facebook", "instagram")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "rss"
    )

    override fun fromJson(reader: JsonReader): SiteServiceSocial {
        var rss: String? = null
        var twitter: String? = null
        var facebook: String? = null
        var instagram: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options, so the indices 0 to 3 must follow
            // the order given to Options.of, or values land in the wrong fields. A key that
            // appears twice keeps its last value, and a missing key leaves its field null.
            when (reader.selectName(options)) {
                0 -> rss = stringAdapter.fromJson(reader)
                1 -> twitter = stringAdapter.fromJson(reader)
                2 -> facebook = stringAdapter.fromJson(reader)
                3 -> instagram = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SiteServiceSocial(
            rss = rss,
            twitter = twitter,
            facebook = facebook,
            instagram = instagram
        )
    }

    override fun toJson(writer: JsonWriter, value_: SiteServiceSocial?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rss")
        stringAdapter.toJson(writer, value_.rss)
        writer.name("twitter")
        stringAdapter.toJson(writer, value_.twitter)
        writer.name("facebook")
        stringAdapter.toJson(writer, value_.facebook)
        writer.name("instagram")
        stringAdapter.toJson(writer, value_.instagram)
        writer.endObject()
    }

    /**
     * The capacity 39 is the exact length of the result: 21 characters for the prefix, 17 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("SiteServiceSocial").append(')')
    }
}
