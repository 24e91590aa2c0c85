/*
 * Translates VideoVO.EmbedConfig to and from a JSON object with two string properties,
 * embedContentId and embedType, and one flag, showEmbed. Each value type has its own Moshi adapter
 * fetched at construction. fromJson dispatches on the key index, skips unknown keys and builds the
 * object once the closing brace is consumed, while toJson writes the three names in table order.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class VideoVO_EmbedConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<VideoVO.EmbedConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("embedContentId", "embedType",
            "showEmbed")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.javaObjectType,
            emptySet(), "embedContentId")

    /**
     * The boxed Boolean lets showEmbed be null, so an absent key stays distinct from false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaObjectType,
            emptySet(), "showEmbed")

    public override fun fromJson(reader: JsonReader): VideoVO.EmbedConfig {
        var embedContentId: String? = null
        var embedType: String? = null
        var showEmbed: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> embedContentId = stringAdapter.fromJson(reader)
                1 -> embedType = stringAdapter.fromJson(reader)
                // Only index 2 reads a boolean; swapping names in the options table would send a
                // string value to booleanAdapter.
                2 -> showEmbed = booleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, leaving the reader positioned on whatever follows
        // this object in the enclosing document.
        reader.endObject()
        return VideoVO.EmbedConfig(
            embedContentId,
            embedType,
            showEmbed
        )
    }

    public override fun toJson(writer: JsonWriter, value_: VideoVO.EmbedConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("embedContentId")
        stringAdapter.toJson(writer, value_.embedContentId)
        writer.name("embedType")
        stringAdapter.toJson(writer, value_.embedType)
        writer.name("showEmbed")
        booleanAdapter.toJson(writer, value_.showEmbed)
        writer.endObject()
    }

    /**
     * 41 = 21 + 19 + 1, the exact length of the label.
     */
    public override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("VideoVO.EmbedConfig").append(')')
    }
}
