/*
 * Reads and writes the BlockProperties object nested under a Links.Text, whose only known key is
 * dropcap; any other key is skipped on read, and writing emits dropcap alone.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class Links_Text_BlockPropertiesJsonAdapter(moshi: Moshi) :
    JsonAdapter<Links.Text.BlockProperties>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dropcap")

    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "dropcap")

    override fun fromJson(reader: JsonReader): Links.Text.BlockProperties {
        var dropcap: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A missing dropcap key yields a BlockProperties whose dropcap is null, and a repeated
            // one keeps its last value.
            when (reader.selectName(options)) {
                0 -> dropcap = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Links.Text.BlockProperties(
                dropcap = dropcap
        )
    }

    override fun toJson(writer: JsonWriter, value_: Links.Text.BlockProperties?) {
        // Throws rather than writing null, so a nullable property of this type must be serialized
        // through nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dropcap")
        stringAdapter.toJson(writer, value_.dropcap)
        writer.endObject()
    }

    /**
     * 48 matches the 21 + 26 + 1 characters of the built string.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("Links.Text.BlockProperties").append(')')
    }
}
