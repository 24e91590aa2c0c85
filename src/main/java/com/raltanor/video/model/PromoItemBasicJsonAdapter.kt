/*
 * Maps a PromoItemBasic to and from a JSON object with keys type, version, credits, url, width and
 * height. fromJson collects values into locals that stay null when a key is absent, and builds the
 * object at the end. toJson emits every key in the same order. Three String fields share one
 * adapter, width and height share an Int adapter, and credits goes to whatever adapter the Moshi
 * instance supplies for Credits.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class PromoItemBasicJsonAdapter(moshi: Moshi) : JsonAdapter<PromoItemBasic>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "version", "credits", "url",
        "width", "height")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val creditsAdapter: JsonAdapter<Credits?> =
        moshi.adapter(Credits::class.java, emptySet(), "credits")

    /**
     * Boxed java.lang.Integer keeps width and height nullable; this one adapter reads and writes
     * both.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "width")

    /**
     * Capacity 36 equals the result's length: 21 prefix characters, 14 for PromoItemBasic and one
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PromoItemBasic").append(')')
    }

    override fun fromJson(reader: JsonReader): PromoItemBasic {
        var type: String? = null
        var version: String? = null
        var credits: Credits? = null
        var url: String? = null
        var width: Int? = null
        var height: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers are positions in options, so 4 and 5 are width and height; unknown
            // names yield -1 and their values are discarded.
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                1 -> version = stringAdapter.fromJson(reader)
                2 -> credits = creditsAdapter.fromJson(reader)
                3 -> url = stringAdapter.fromJson(reader)
                4 -> width = integerAdapter.fromJson(reader)
                5 -> height = integerAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PromoItemBasic(
            type = type,
            version = version,
            credits = credits,
            url = url,
            width = width,
            height = height
        )
    }

    override fun toJson(writer: JsonWriter, value: PromoItemBasic?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is named even when its value is null; the writer's serializeNulls setting
        // decides whether such a pair appears.
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.name("credits")
        creditsAdapter.toJson(writer, value.credits)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("width")
        integerAdapter.toJson(writer, value.width)
        writer.name("height")
        integerAdapter.toJson(writer, value.height)
        writer.endObject()
    }
}
