/*
 * Reads and writes the redirect part of a video's content config, whose four properties are all
 * nullable strings handled by one Moshi String adapter. fromJson scans the object once, assigning
 * each value by the index selectName returns, skipping unknown keys and leaving absent ones null;
 * toJson writes the four names in the same order as the options table. The when branch numbers,
 * the options list and the constructor argument order must stay aligned.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class VideoVO_ContentConfig_RedirectJsonAdapter(moshi: Moshi) :
    JsonAdapter<VideoVO.ContentConfig.Redirect>() {
    private val options: JsonReader.Options = JsonReader.Options.of("canonicalUrl", "redirectUrl",
            "type", "version")

    /**
     * Requested once under the label canonicalUrl but reused for redirectUrl, type and version as
     * well.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.javaObjectType,
            emptySet(), "canonicalUrl")

    public override fun fromJson(reader: JsonReader): VideoVO.ContentConfig.Redirect {
        var canonicalUrl: String? = null
        var redirectUrl: String? = null
        var type: String? = null
        var version: String? = null
        // beginObject expects the next token to open an object, so a JSON null or a bare value
        // here throws instead of yielding a null Redirect.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> canonicalUrl = stringAdapter.fromJson(reader)
                1 -> redirectUrl = stringAdapter.fromJson(reader)
                2 -> type = stringAdapter.fromJson(reader)
                3 -> version = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are positional, so they follow the constructor's parameter order, not the
        // order in which the keys arrived.
        return VideoVO.ContentConfig.Redirect(
            canonicalUrl,
            redirectUrl,
            type,
            version
        )
    }

    public override fun toJson(writer: JsonWriter, value_: VideoVO.ContentConfig.Redirect?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Values are not checked; a null string goes to stringAdapter after its name has already
        // been written.
        writer.beginObject()
        writer.name("canonicalUrl")
        stringAdapter.toJson(writer, value_.canonicalUrl)
        writer.name("redirectUrl")
        stringAdapter.toJson(writer, value_.redirectUrl)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.endObject()
    }

    /**
     * The buffer is sized to the exact 52 characters of the result.
     */
    public override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("VideoVO.ContentConfig.Redirect").append(')')
    }
}
