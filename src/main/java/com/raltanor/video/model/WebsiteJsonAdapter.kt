/*
 * Reads and writes Website as a JSON object with the keys id, primary and sections. Unlike the
 * optional fields, primary must be present and non-null. fromJson fails for a missing key or a
 * null value, so an input like {"id":"a"} throws instead of using a default. sections goes through
 * a list adapter whose element handling comes from the adapter Moshi supplies for Section.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WebsiteJsonAdapter(moshi: Moshi) : JsonAdapter<Website>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "primary", "sections")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Built for the primitive boolean type, to match the non-null primary property.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "primary")

    /**
     * Parameterized as a List of Section, so each array element is decoded by Moshi's adapter for
     * Section.
     */
    private val sectionsAdapter: JsonAdapter<List<Section>?> = moshi.adapter<List<Section>?>(Types.newParameterizedType(
        MutableList::class.java, Section::class.java), emptySet(), "sections")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Website").append(')')
    }

    override fun fromJson(reader: JsonReader): Website {
        var id: String? = null
        var primary: Boolean? = null
        var sections: List<Section>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                // A key that is present but null triggers unexpectedNull here, which keeps a null
                // value distinct from an absent key.
                1 -> primary = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primary", "primary",
                    reader)
                2 -> sections = sectionsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Website(
            id = id,
            primary = primary ?: throw Util.missingProperty("primary", "primary", reader),
            sections = sections
        )
    }

    override fun toJson(writer: JsonWriter, value_: Website?) {
        writeValue(writer, value_)
    }

    fun writeValue(writer: JsonWriter, value_: Website?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("primary")
        booleanAdapter.toJson(writer, value_.primary)
        writer.name("sections")
        sectionsAdapter.toJson(writer, value_.sections)
        writer.endObject()
    }
}
