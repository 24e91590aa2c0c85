/*
 * Converts a VideoVO.RelatedLinks to and from a JSON object with two optional string members,
 * title and url. Both members share one String adapter from Moshi. Unknown members are skipped
 * while reading, and both names are always written.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VideoVO_RelatedLinksJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoVO.RelatedLinks>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "url")

    /**
     * Serves both title and url; "title" only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "title")

    /**
     * Capacity 42 is 21 for the prefix, 20 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("VideoVO.RelatedLinks").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoVO.RelatedLinks {
        // A missing title or url stays null; if a name repeats, the later value replaces the
        // earlier one.
        var title: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                1 -> url = stringAdapter.fromJson(reader)
                -1 -> {
                    // Skips the unknown member's name and then its value, however deeply nested.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VideoVO.RelatedLinks(
            title = title,
            url = url
        )
    }

    override fun toJson(writer: JsonWriter, value: VideoVO.RelatedLinks?) {
        // A null RelatedLinks cannot be written without a nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
