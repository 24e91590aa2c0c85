/*
 * Parses and writes the JSON form of VideoVO.ImageResizer, whose height and width are nullable
 * Ints and whose size and url are nullable strings. One Int adapter and one String adapter are
 * looked up from Moshi when the adapter is built and reused on every call. A single pass over the
 * keys fills locals by index, and the write path emits height, size, url and width in the order of
 * the options table.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class VideoVO_ImageResizerJsonAdapter(moshi: Moshi) : JsonAdapter<VideoVO.ImageResizer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("height", "size", "url", "width")

    /**
     * Shared by height and width; Int::class.javaObjectType is java.lang.Integer, so a null
     * dimension can be carried.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaObjectType,
            emptySet(), "height")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.javaObjectType,
            emptySet(), "size")

    public override fun fromJson(reader: JsonReader): VideoVO.ImageResizer {
        var height: Int? = null
        var size: String? = null
        var url: String? = null
        var width: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Branches 0 and 3 read the two ints and branches 1 and 2 the two strings,
                // following the options list.
                0 -> height = integerAdapter.fromJson(reader)
                1 -> size = stringAdapter.fromJson(reader)
                2 -> url = stringAdapter.fromJson(reader)
                3 -> width = integerAdapter.fromJson(reader)
                -1 -> {
                    // Skipping the name and then the value keeps unknown fields from failing the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VideoVO.ImageResizer(
            height,
            size,
            url,
            width
        )
    }

    /**
     * Throws on a null value; callers that need null output must wrap this adapter with
     * nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: VideoVO.ImageResizer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("height")
        integerAdapter.toJson(writer, value_.height)
        writer.name("size")
        stringAdapter.toJson(writer, value_.size)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("width")
        integerAdapter.toJson(writer, value_.width)
        writer.endObject()
    }

    /**
     * 42 = 21 for the prefix + 20 for VideoVO.ImageResizer + 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("VideoVO.ImageResizer").append(')')
    }
}
