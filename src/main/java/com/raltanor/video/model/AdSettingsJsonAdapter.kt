/*
 * Reads and writes AdSettings JSON in which only enabled is required. fromJson scans the keys into
 * nullable locals. It rejects a null enabled as soon as it is read, and an absent enabled once the
 * object ends. toJson writes all five keys in a fixed order and hands null fields to their
 * adapters unchanged, so every key is written. The url, tag and encodingStatus keys share one
 * string adapter.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<AdSettings>() {
    /**
     * The option order sets the selectName indices 0 to 4 used in fromJson; -1 marks an unknown
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled", "url", "tag", "encodingStatus", "slate")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "enabled")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

    private val slateAdapter: JsonAdapter<Slate?> = moshi.adapter(Slate::class.java, emptySet(), "slate")


    override fun fromJson(reader: JsonReader): AdSettings {
        // The type is Boolean? so that a key that was never read can be told apart from false.
        var enabled: Boolean? = null
        var url: String? = null
        var tag: String? = null
        var encodingStatus: String? = null
        var slate: Slate? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    enabled = booleanAdapter.fromJson(reader)
                    if (enabled == null) {
                        throw Util.unexpectedNull("enabled", "enabled", reader)
                    }
                }
                1 -> url = stringAdapter.fromJson(reader)
                2 -> tag = stringAdapter.fromJson(reader)
                3 -> encodingStatus = stringAdapter.fromJson(reader)
                4 -> slate = slateAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is skipped name first, then value, because selectName leaves
                    // an unmatched name unread.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("SENSELESS_COMPARISON")
        return AdSettings(
                enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
                url = url,
                tag = tag,
                encodingStatus = encodingStatus,
                slate = slate
        )
    }

    override fun toJson(writer: JsonWriter, value: AdSettings?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value.enabled)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("tag")
        stringAdapter.toJson(writer, value.tag)
        writer.name("encodingStatus")
        stringAdapter.toJson(writer, value.encodingStatus)
        writer.name("slate")
        slateAdapter.toJson(writer, value.slate)
        writer.endObject()
    }

    /**
     * 32 is the exact length of the text: 21 for the prefix, 10 for AdSettings and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(").append("AdSettings").append(')') }
}
