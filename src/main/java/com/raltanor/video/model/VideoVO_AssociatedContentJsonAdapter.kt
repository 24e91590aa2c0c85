/*
 * Converts VideoVO.AssociatedContent to and from a JSON object with the keys contentId and
 * contentType, reading and writing both values through one string adapter obtained from the given
 * Moshi.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for the data class [VideoVO.AssociatedContent].
 */
class VideoVO_AssociatedContentJsonAdapter(moshi: Moshi) : JsonAdapter<VideoVO.AssociatedContent>() {
    /**
     * Its name order fixes the when branches in fromJson: index 0 is contentId, 1 is contentType.
     */
    private val options: JsonReader.Options
    private val stringAdapter: JsonAdapter<String?>


    override fun fromJson(reader: JsonReader): VideoVO.AssociatedContent {
        reader.beginObject()
        var contentId: String? = null
        var contentType: String? = null

        while (reader.hasNext()) {
            // A key missing from the input leaves its field null, and a repeated key is read again
            // so its last value wins.
            when (reader.selectName(options)) {
                0 -> contentId = stringAdapter.fromJson(reader)
                1 -> contentType = stringAdapter.fromJson(reader)
                -1 -> {
                    // An unmatched key gives -1, and skipping both name and value keeps the reader
                    // on the next pair.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VideoVO.AssociatedContent(contentId, contentType)
    }

    override fun toJson(writer: JsonWriter, value: VideoVO.AssociatedContent?) {
        if (value == null) {
            // A null value is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentId")
        stringAdapter.toJson(writer, value.contentId)
        writer.name("contentType")
        stringAdapter.toJson(writer, value.contentType)
        writer.endObject()
    }

    /**
     * 47 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("VideoVO.AssociatedContent").append(')')
    }

    init {
        options = JsonReader.Options.of("contentId", "contentType")
        stringAdapter = moshi.adapter(
            String::class.java,
            emptySet(), "contentId"
        )
    }
}
