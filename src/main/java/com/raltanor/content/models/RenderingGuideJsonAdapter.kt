/*
 * Reads and writes RenderingGuide as a JSON object with the keys enum and type, which share one
 * String adapter from Moshi. Unknown keys are skipped when reading. Both keys are written on every
 * toJson call.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RenderingGuideJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RenderingGuide>() {

    /**
     * These positions must stay in step with the when branches in fromJson: enum is 0 and type is
     * 1.
     */
    val options =
        JsonReader.Options.of("enum", "type")

    val stringAdapter = moshi.adapter<String>(
        String::class.java, emptySet(), "enum"
    )

    /**
     * 36 = 21 prefix characters + 14 for RenderingGuide + 1 closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RenderingGuide").append(')')
    }

    override fun fromJson(reader: JsonReader): RenderingGuide? {
        reader.beginObject()
        var enum: String? = null
        var type: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> enum = stringAdapter.fromJson(reader)
                1 -> type = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RenderingGuide(
            enum,
            type
        )
    }

    /**
     * A null value throws here instead of writing a JSON null, so callers who need null output
     * wrap this adapter with nullSafe(), as the message says.
     */
    override fun toJson(writer: JsonWriter, value_: RenderingGuide?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enum")
        stringAdapter.toJson(writer, value_.enum)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
