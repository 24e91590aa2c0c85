/*
 * Converts the comments configuration of a video's content config to and from JSON using Moshi.
 * fromJson walks one JSON object, matches each key against a fixed name list and decodes its value
 * with one of three nullable adapters built once from the given Moshi instance. toJson writes the
 * same eight keys back in a fixed order through those adapters. Both directions handle only a JSON
 * object, not a bare null.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VideoVO_ContentConfig_CommentsConfigJsonAdapter(moshi: Moshi) : JsonAdapter<VideoVO.ContentConfig.CommentsConfig>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, so reordering or
     * adding a name requires matching changes to the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("allowComments", "allowPhotos",
        "allowVideos", "isDisplayable", "isModerated", "max", "period", "source")

    /**
     * javaObjectType asks for boxed Boolean, so JSON null maps to a null property; this one
     * adapter serves all five flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType , emptySet(), "allowComments")

    /**
     * Shared by both max and period.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "max")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "source")

    override fun fromJson(reader: JsonReader): VideoVO.ContentConfig.CommentsConfig {
        // Every local starts null, so a key absent from the JSON leaves its property null, and a
        // repeated key keeps the last value read.
        var allowComments: Boolean? = null
        var allowPhotos: Boolean? = null
        var allowVideos: Boolean? = null
        var isDisplayable: Boolean? = null
        var isModerated: Boolean? = null
        var max: Int? = null
        var period: Int? = null
        var source: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the index of the matching name in options, or -1 for any other key.
            when (reader.selectName(options)) {
                0 -> allowComments = booleanAdapter.fromJson(reader)
                1 -> allowPhotos = booleanAdapter.fromJson(reader)
                2 -> allowVideos = booleanAdapter.fromJson(reader)
                3 -> isDisplayable = booleanAdapter.fromJson(reader)
                4 -> isModerated = booleanAdapter.fromJson(reader)
                5 -> max = intAdapter.fromJson(reader)
                6 -> period = intAdapter.fromJson(reader)
                7 -> source = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consuming the value keeps the reader aligned so the next hasNext and
                    // selectName see a name rather than this value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VideoVO.ContentConfig.CommentsConfig(
            allowComments = allowComments,
            allowPhotos = allowPhotos,
            allowVideos = allowVideos,
            isDisplayable = isDisplayable,
            isModerated = isModerated,
            max = max,
            period = period,
            source = source
        )
    }

    override fun toJson(writer: JsonWriter, value_: VideoVO.ContentConfig.CommentsConfig?) {
        if (value_ == null) {
            // A top-level null is rejected here; wrapping the adapter with nullSafe handles it
            // before this method runs.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Every key is written on each call, even when its property is null; the adapter decides
        // how that null is emitted.
        writer.name("allowComments")
        booleanAdapter.toJson(writer, value_.allowComments)
        writer.name("allowPhotos")
        booleanAdapter.toJson(writer, value_.allowPhotos)
        writer.name("allowVideos")
        booleanAdapter.toJson(writer, value_.allowVideos)
        writer.name("isDisplayable")
        booleanAdapter.toJson(writer, value_.isDisplayable)
        writer.name("isModerated")
        booleanAdapter.toJson(writer, value_.isModerated)
        writer.name("max")
        intAdapter.toJson(writer, value_.max)
        writer.name("period")
        intAdapter.toJson(writer, value_.period)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"VideoVO.ContentConfig.CommentsConfig"})"
}
