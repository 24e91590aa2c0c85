/*
 * Moshi adapter for Navigation: fromJson reads one object, keeping nav_title and skipping every
 * other key, and toJson writes it back as a one-key object.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class NavigationJsonAdapter(moshi: Moshi) : JsonAdapter<Navigation>() {
    private val options: JsonReader.Options = JsonReader.Options.of("nav_title")

    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "nav_title")

    override fun fromJson(reader: JsonReader): Navigation {
        var nav_title: String? = null
        reader.beginObject()
        // If nav_title occurs twice, the later value wins; if it never occurs, the result has
        // nav_title null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> nav_title = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Navigation(
                nav_title = nav_title
        )
    }

    override fun toJson(writer: JsonWriter, value_: Navigation?) {
        // A null Navigation is rejected here; callers needing null support wrap this adapter in
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nav_title")
        stringAdapter.toJson(writer, value_.nav_title)
        writer.endObject()
    }

    /**
     * 32 is the length of "GeneratedJsonAdapter(Navigation)".
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Navigation").append(')')
    }
}
