/*
 * Reads and writes Section as a JSON object with "id" and "primary" keys. fromJson loops over the
 * names, stores each matched value by its index in options, skips the others and then builds the
 * instance. "primary" is required, while "id" may be absent or null.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SectionJsonAdapter(moshi: Moshi) : JsonAdapter<Section>() {
    /**
     * selectName returns a position in this list, so the order must match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "primary")

    private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    private val primaryAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "primary")

    override fun fromJson(reader: JsonReader): Section {
        var id: String? = null
        var primary: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                    0 -> id = idAdapter.fromJson(reader)
                    1 -> {
                        primary = primaryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primary", "primary", reader)
                    }
                    -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
        reader.endObject()
        // A missing "primary" key leaves the local null and raises a missing-property error; an
        // explicit null already failed at unexpectedNull.
        return Section(id, primary ?: throw Util.missingProperty("primary", "primary", reader))
    }

    override fun toJson(writer: JsonWriter, value: Section?) {
        // Null values are rejected here; wrapping the adapter with nullSafe() lets callers write
        // them.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("primary")
        primaryAdapter.toJson(writer, value.primary)
        writer.endObject()
    }

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Section").append(')')
    }
}
