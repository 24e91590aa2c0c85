/*
 * Converts VideoVO.SubtitlesConfig to and from a JSON object with the keys linkUrl, logoUrl and
 * sponsoredVideo, all of them nullable. Reading walks the object once, matches each key against
 * options and sends its value to the string or boolean adapter. Writing emits the three keys in a
 * fixed order through the same adapters. Neither path keeps state between calls, so one instance
 * can serve many reads and writes.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VideoVO_SubtitlesConfigJsonAdapter(moshi: Moshi) : JsonAdapter<VideoVO.SubtitlesConfig>() {
    /**
     * The order fixes the indexes that selectName returns, so the when branches in fromJson must
     * follow it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("linkUrl", "logoUrl", "sponsoredVideo")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "linkUrl")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "sponsoredVideo")

    /**
     * 45 is the exact length: 21 for the prefix, 23 for the type name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("VideoVO.SubtitlesConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoVO.SubtitlesConfig {
        var linkUrl: String? = null
        var logoUrl: String? = null
        var sponsoredVideo: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value, and a missing key leaves its field null.
            when (reader.selectName(options)) {
                0 -> linkUrl = stringAdapter.fromJson(reader)
                1 -> logoUrl = stringAdapter.fromJson(reader)
                2 -> sponsoredVideo = booleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VideoVO.SubtitlesConfig(
            linkUrl = linkUrl,
            logoUrl = logoUrl,
            sponsoredVideo = sponsoredVideo
        )
    }

    override fun toJson(writer: JsonWriter, value_: VideoVO.SubtitlesConfig?) {
        writeValue(writer, value_)
    }

    fun writeValue(writer: JsonWriter, value_: VideoVO.SubtitlesConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("linkUrl")
        stringAdapter.toJson(writer, value_.linkUrl)
        writer.name("logoUrl")
        stringAdapter.toJson(writer, value_.logoUrl)
        writer.name("sponsoredVideo")
        booleanAdapter.toJson(writer, value_.sponsoredVideo)
        writer.endObject()
    }
}
