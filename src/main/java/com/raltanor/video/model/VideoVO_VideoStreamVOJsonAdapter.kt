/*
 * Maps VideoVO.VideoStreamVO to and from a flat JSON object of nine optional fields: five strings
 * and four integers. fromJson starts every field at null and fills those whose keys appear. It
 * skips unknown keys with their values and builds the object once the closing brace is consumed.
 * writeValue writes all nine keys in a fixed order. Only two child adapters are resolved from
 * Moshi, one per value type, and each is shared by every field of that type.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VideoVO_VideoStreamVOJsonAdapter(moshi: Moshi) : JsonAdapter<VideoVO.VideoStreamVO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("audioCodec", "bitrate", "fileSize", "height",
        "provider", "type", "url", "videoCodec", "width")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "audioCodec")

    /**
     * One Int adapter serves bitrate, fileSize, height and width alike, so a change to how
     * integers parse affects all four.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "bitrate")

    /**
     * Capacity 43 matches the text: a 21-character prefix, a 21-character type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("VideoVO.VideoStreamVO").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoVO.VideoStreamVO {
        var audioCodec: String? = null
        var bitrate: Int? = null
        var fileSize: Int? = null
        var height: Int? = null
        var provider: String? = null
        var type: String? = null
        var url: String? = null
        var videoCodec: String? = null
        var width: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index k is the kth name in options, so a key of "url" gives 6. Reordering options
            // without the branches would put values into the wrong fields.
            when (reader.selectName(options)) {
                0 -> audioCodec = stringAdapter.fromJson(reader)
                1 -> bitrate = integerAdapter.fromJson(reader)
                2 -> fileSize = integerAdapter.fromJson(reader)
                3 -> height = integerAdapter.fromJson(reader)
                4 -> provider = stringAdapter.fromJson(reader)
                5 -> type = stringAdapter.fromJson(reader)
                6 -> url = stringAdapter.fromJson(reader)
                7 -> videoCodec = stringAdapter.fromJson(reader)
                8 -> width = integerAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VideoVO.VideoStreamVO(
            audioCodec = audioCodec,
            bitrate = bitrate,
            fileSize = fileSize,
            height = height,
            provider = provider,
            type = type,
            url = url,
            videoCodec = videoCodec,
            width = width
        )
    }

    override fun toJson(writer: JsonWriter, value_: VideoVO.VideoStreamVO?) {
        writeValue(writer, value_)
    }

    fun writeValue(writer: JsonWriter, value_: VideoVO.VideoStreamVO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each null field is handed to its child adapter, and whether it appears as null or is
        // left out depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("audioCodec")
        stringAdapter.toJson(writer, value_.audioCodec)
        writer.name("bitrate")
        integerAdapter.toJson(writer, value_.bitrate)
        writer.name("fileSize")
        integerAdapter.toJson(writer, value_.fileSize)
        writer.name("height")
        integerAdapter.toJson(writer, value_.height)
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("videoCodec")
        stringAdapter.toJson(writer, value_.videoCodec)
        writer.name("width")
        integerAdapter.toJson(writer, value_.width)
        writer.endObject()
    }
}
