/*
 * Converts StoryListElement.Text.BlockProperties to and from a JSON object whose only known key is
 * dropcap; other keys are skipped on read, and dropcap is always written.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class StoryListElement_Text_BlockPropertiesJsonAdapter(moshi: Moshi) : JsonAdapter<StoryListElement.Text.BlockProperties>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dropcap")

    private val dropcapAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "dropcap")

    override fun toJson(writer: JsonWriter, value: StoryListElement.Text.BlockProperties?) {
        // Null input throws; wrap with nullSafe() to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dropcap")
        dropcapAdapter.toJson(writer, value.dropcap)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): StoryListElement.Text.BlockProperties? {
        // Stays null when dropcap is absent; a repeated dropcap keeps the last value.
        var dropcap: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                     dropcap = dropcapAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the value too, so an unknown key with an object or array value is
                    // consumed whole.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StoryListElement.Text.BlockProperties(
                 dropcap
            )
    }

    /**
     * 59 is 21 + 37 + 1, the exact length of the built string.
     */
    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(")
        append("StoryListElement.Text.BlockProperties")
        append(')')
    }
}
