/*
 * Converts SubtitleUrls to and from a JSON object with the single key urls, delegating the list
 * itself to an adapter Moshi builds for List<SubtitleUrl>.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * GENERATED CODE
 */
internal class SubtitleUrlsJsonAdapter(moshi: Moshi) : JsonAdapter<SubtitleUrls>() {
    /**
     * selectName returns 0 for urls, its position in this list, or -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("urls")

    private val urlsAdapter: JsonAdapter<List<SubtitleUrl>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SubtitleUrl::class.java),
                    emptySet(), "urls")

    /**
     * Capacity 34 is the exact length of the result: 21 + 12 + 1 characters.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("SubtitleUrls").append(')')
    }

    override fun fromJson(reader: JsonReader): SubtitleUrls {
        var urls: List<SubtitleUrl>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null or a missing key leaves urls null, and if the key repeats, the last
                // value wins.
                0 -> urls = urlsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SubtitleUrls(
                urls = urls)
    }

    override fun toJson(writer: JsonWriter, value: SubtitleUrls?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("urls")
        urlsAdapter.toJson(writer, value.urls)
        writer.endObject()
    }
}
