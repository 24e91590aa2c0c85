/*
 * Converts a VideoVO.ProducerConfig to and from a JSON object with two optional members, createdBy
 * and firstPublishedBy. Both members go through the single ProducerInfo adapter that Moshi
 * supplies. Other members in the input are skipped, and the result is built after the closing
 * brace.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VideoVO_ProducerConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoVO.ProducerConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("createdBy", "firstPublishedBy")

    /**
     * One instance serves both members, so each nested object is decoded the same way.
     */
    private val producerInfoAdapter: JsonAdapter<VideoVO.ProducerConfig.ProducerInfo?> =
        moshi.adapter(VideoVO.ProducerConfig.ProducerInfo::class.java, emptySet(), "createdBy")

    /**
     * Capacity 44 is 21 for the prefix, 22 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("VideoVO.ProducerConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoVO.ProducerConfig {
        // Members missing from the input stay null; a repeated name keeps its last value.
        var createdBy: VideoVO.ProducerConfig.ProducerInfo? = null
        var firstPublishedBy: VideoVO.ProducerConfig.ProducerInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> createdBy = producerInfoAdapter.fromJson(reader)
                1 -> firstPublishedBy = producerInfoAdapter.fromJson(reader)
                -1 -> {
                    // An unknown name is skipped together with its entire value, so extra producer
                    // data does not break reading.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VideoVO.ProducerConfig(
            createdBy = createdBy,
            firstPublishedBy = firstPublishedBy
        )
    }

    override fun toJson(writer: JsonWriter, value: VideoVO.ProducerConfig?) {
        // Writing a null ProducerConfig fails here; nullable values need this adapter wrapped with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both names are always written, in the same order as the options table, even when a field
        // is null.
        writer.beginObject()
        writer.name("createdBy")
        producerInfoAdapter.toJson(writer, value.createdBy)
        writer.name("firstPublishedBy")
        producerInfoAdapter.toJson(writer, value.firstPublishedBy)
        writer.endObject()
    }
}
