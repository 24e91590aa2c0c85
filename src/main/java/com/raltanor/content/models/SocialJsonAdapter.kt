/*
 * Maps a JSON object with the keys site and url onto Social and back, using one Moshi String
 * adapter for both nullable fields. fromJson skips keys that are not in options and still returns
 * a Social when either key is absent, leaving that field null.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * @see Social
 *
 * SocialJsonAdapter is a generated subclass of JsonAdapter.toString()
 * ```
 * GeneratedJsonAdapter(Social)
 * ```
 */
public class SocialJsonAdapter(moshi: Moshi) :
    JsonAdapter<Social>() {
    /**
     * Order is important when toJson or fromJson
     * method is used.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("site", "url")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "site"
    )

    override fun fromJson(reader: JsonReader): Social {
        var site: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is site and 1 is url, following the order in options, and a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> site = stringAdapter.fromJson(reader)
                1 -> url = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Social(site = site, url = url)
    }

    override fun toJson(writer: JsonWriter, value_: Social?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("site")
        stringAdapter.toJson(writer, value_.site)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    /**
     * The capacity 28 is the exact length of the result: 21 characters for the prefix, 6 for
     * Social and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Social").append(')')
    }
}
