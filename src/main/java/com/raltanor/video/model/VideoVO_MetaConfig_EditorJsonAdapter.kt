/*
 * Converts between a JSON object and VideoVO.MetaConfig.Editor with Moshi, handling three String
 * properties with one shared adapter.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reflects [VideoVO.MetaConfig.Editor]
 */
internal class VideoVO_MetaConfig_EditorJsonAdapter(
	moshi: Moshi
) : JsonAdapter<VideoVO.MetaConfig.Editor>() {
    /**
     * The index order here fixes the when branches below: 0 is email, 1 is lastname and 2 is name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email",
        "lastname",
        "name")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "email")

    /**
     * Missing keys leave null and unknown keys are skipped. The constructor receives email,
     * lastname and name in that positional order.
     */
    override fun fromJson(reader: JsonReader): VideoVO.MetaConfig.Editor? = reader.run {
        beginObject()
        var email: String? = null
        var lastname: String? = null
        var name: String? = null
        while (hasNext()) {
            when (selectName(options)) {
                0 -> email = stringAdapter.fromJson(this)
                1 -> lastname = stringAdapter.fromJson(this)
                2 -> name = stringAdapter.fromJson(this)
                -1 -> {
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        VideoVO.MetaConfig.Editor(email, lastname, name)
    }

    override fun toJson(writer: JsonWriter, value: VideoVO.MetaConfig.Editor?) {
        // Null input throws. Each property, null or not, goes to the String adapter under its
        // name, so the output keeps this fixed key order.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.run {
            beginObject()
            name("email")
            stringAdapter.toJson(this, value.email)
            name("lastname")
            stringAdapter.toJson(this, value.lastname)
            name("name")
            stringAdapter.toJson(this, value.name)
            endObject()
        }
    }

    /**
     * 47 = 21 for the prefix + 25 for "VideoVO.MetaConfig.Editor" + 1 for ')'.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(")
        append("VideoVO.MetaConfig.Editor")
        append(')')
    }
}
