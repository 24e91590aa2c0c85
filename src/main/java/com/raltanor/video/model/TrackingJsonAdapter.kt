/*
 * Reads and writes a Tracking as a JSON object whose only known key, "in_url_headline", maps to
 * inUrlHeadline. The key is optional and nullable: an absent key and a JSON null both give
 * Tracking(null), and unknown keys are skipped.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class TrackingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Tracking>() {

    private val options: JsonReader.Options = JsonReader.Options.of("in_url_headline")

    /**
     * The adapter is typed String? because a null value is accepted here and is not checked after
     * reading.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "inUrlHeadline")


    override fun fromJson(reader: JsonReader): Tracking {
        var inUrlHeadline: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A duplicated key overwrites the earlier value.
                0 -> inUrlHeadline = stringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Tracking(inUrlHeadline)
    }

    override fun toJson(writer: JsonWriter, value_: Tracking?) {
        // Null is rejected unless the adapter is wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // The key is always written, even when inUrlHeadline is null.
        writer.name("in_url_headline")
        stringAdapter.toJson(writer, value_.inUrlHeadline)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("Tracking")
            append(')')
        }
    }
}
