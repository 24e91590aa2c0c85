/*
 * Maps a Program to and from a JSON object keyed by its seven property names. fromJson reads keys
 * into null-initialised locals through options and builds the Program only after the object
 * closes. toJson writes all seven keys in a fixed order. Adapters come from the Moshi instance
 * passed in, and one String adapter is shared by six fields.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ProgramJsonAdapter(moshi: Moshi) : JsonAdapter<Program>() {
    /**
     * selectName returns indices in this order, so id is 0 and duration is 6; reordering these
     * names means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "ansId", "name", "description", "url", "imageUrl",
        "duration")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * javaObjectType requests java.lang.Double rather than primitive double, so duration may be
     * null in both directions.
     */
    private val doubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "duration")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Program").append(')')
    }

    override fun fromJson(reader: JsonReader): Program {
        var id: String? = null
        var ansId: String? = null
        var name: String? = null
        var description: String? = null
        var url: String? = null
        var imageUrl: String? = null
        var duration: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A missing key leaves its local null, and a repeated key overwrites it, so the last
            // value wins; unmatched names give -1 and are skipped together with their values.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> ansId = stringAdapter.fromJson(reader)
                2 -> name = stringAdapter.fromJson(reader)
                3 -> description = stringAdapter.fromJson(reader)
                4 -> url = stringAdapter.fromJson(reader)
                5 -> imageUrl = stringAdapter.fromJson(reader)
                6 -> duration = doubleAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Program(
            id = id,
            ansId = ansId,
            name = name,
            description = description,
            url = url,
            imageUrl = imageUrl,
            duration = duration
        )
    }

    override fun toJson(writer: JsonWriter, value: Program?) {
        // A null Program is rejected outright; writing JSON null needs the nullSafe() wrapper that
        // the message names.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("ansId")
        stringAdapter.toJson(writer, value.ansId)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("duration")
        doubleAdapter.toJson(writer, value.duration)
        writer.endObject()
    }
}
