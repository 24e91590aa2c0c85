/*
 * Reads and writes AdditionalProperties as a one-key JSON object and hands the advertising value
 * to Moshi's Advertising adapter. Any other keys in the input are skipped. If the advertising key
 * is missing, the field is null.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AdditionalPropertiesJsonAdapter(moshi: Moshi) : JsonAdapter<AdditionalProperties>() {
    private val options: JsonReader.Options = JsonReader.Options.of("advertising")

    private val advertisingAdapter: JsonAdapter<Advertising?> = moshi.adapter(Advertising::class.java,
            emptySet(), "advertising")

    override fun fromJson(reader: JsonReader): AdditionalProperties {
        var advertising: Advertising? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> advertising = advertisingAdapter.fromJson(reader)
                -1 -> {
                    // Both the name and the value are skipped, because an unmatched selectName
                    // leaves the name unread.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdditionalProperties(advertising = advertising)
    }

    override fun toJson(writer: JsonWriter, value: AdditionalProperties?) {
        // Null is rejected here, so a caller that writes nullable values has to wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("advertising")
        advertisingAdapter.toJson(writer, value.advertising)
        writer.endObject()
    }

    /**
     * 42 = 21 + 20 + 1 characters, the exact length of the result.
     */
    override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(").append("AdditionalProperties").append(')') }
}
