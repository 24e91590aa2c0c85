/*
 * Converts between a two-key JSON object and Image.CreatedBy, reading user_id and display_name
 * through one shared String delegate and writing both back in a fixed order.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Image_CreatedByJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Image.CreatedBy>() {
    /**
     * Index 0 is user_id and 1 is display_name; the when branches in fromJson depend on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "display_name")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "user_id")

    override fun toString(): String = "GeneratedJsonAdapter(Image.CreatedBy)"

    /**
     * Either key may be missing, leaving its field null, and other keys are skipped, so
     * {"display_name": "A"} yields a CreatedBy whose user_id is null.
     */
    override fun fromJson(reader: JsonReader): Image.CreatedBy {
        reader.beginObject()
        var user_id: String? = null
        var display_name: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> user_id = stringAdapter.fromJson(reader)
                1 -> display_name = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Image.CreatedBy(
                user_id = user_id,
                display_name = display_name
        )
    }

    /**
     * A null CreatedBy throws here; wrap the adapter with nullSafe() to accept one.
     */
    override fun toJson(writer: JsonWriter, value_: Image.CreatedBy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.user_id)
        writer.name("display_name")
        stringAdapter.toJson(writer, value_.display_name)
        writer.endObject()
    }
}
