/*
 * Maps a location object with latitude and longitude to and from JSON, both as nullable Double
 * values handled by one shared Moshi adapter. Unknown keys are skipped, absent keys leave the
 * coordinate null, and writing always emits both names in the same order.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class VideoVO_ContentConfig_LocationJsonAdapter(moshi: Moshi) :
    JsonAdapter<VideoVO.ContentConfig.Location>() {
    /**
     * Index 0 must stay latitude and index 1 longitude to match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaObjectType,
            emptySet(), "latitude")

    public override fun fromJson(reader: JsonReader): VideoVO.ContentConfig.Location {
        var latitude: Double? = null
        var longitude: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> latitude = doubleAdapter.fromJson(reader)
                1 -> longitude = doubleAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name is skipped
                    // explicitly and then its whole value, including any nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VideoVO.ContentConfig.Location(
            latitude,
            longitude
        )
    }

    /**
     * A null value throws here rather than being written as null; nullable output needs nullSafe()
     * around this adapter.
     */
    public override fun toJson(writer: JsonWriter, value_: VideoVO.ContentConfig.Location?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.endObject()
    }

    /**
     * 52 = 21 for the prefix + 30 for the type name + 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("VideoVO.ContentConfig.Location").append(')')
    }
}
