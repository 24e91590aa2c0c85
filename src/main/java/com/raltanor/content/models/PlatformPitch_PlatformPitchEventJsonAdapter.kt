/*
 * Reads and writes a single PlatformPitchEvent as a JSON object with five optional keys. A missing
 * key leaves its field null, and unknown keys are skipped. One String adapter serves status,
 * user_id and note, so only three adapter lookups are made, all at construction.
 */
package com.raltanor.content.models

import com.raltanor.content.models.PlatformPitch.PlatformPitchEvent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date

public class PlatformPitch_PlatformPitchEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlatformPitchEvent>() {
    /**
     * The index order here drives the when in fromJson: 0 is additional_properties and 4 is note.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("additional_properties",
            "status", "time", "user_id", "note")

    private val additionalPropertiesAdapter: JsonAdapter<Map<String, Any>?> =
            moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
            Types.subtypeOf(Any::class.java)), emptySet(), "additional_properties")

    /**
     * Shared by status, user_id and note, although it is fetched under the status name.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "status")

    /**
     * The given Moshi must be able to supply a Date adapter, or creating this adapter fails.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
            "time")

    public override fun fromJson(reader: JsonReader): PlatformPitchEvent? {
        var additionalProperties_: Map<String, Any>? = null
        var status_: String? = null
        var time_: Date? = null
        var userId_: String? = null
        var note_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites its earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> additionalProperties_ = additionalPropertiesAdapter.fromJson(reader)
                1 -> status_ = stringAdapter.fromJson(reader)
                2 -> time_ = dateAdapter.fromJson(reader)
                3 -> userId_ = stringAdapter.fromJson(reader)
                4 -> note_ = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Named arguments bind each value to its field whatever the parameter order.
        return PlatformPitchEvent(
                additional_properties = additionalProperties_,
                status = status_,
                time = time_,
                user_id = userId_,
                note = note_,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: PlatformPitchEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("additional_properties")
        additionalPropertiesAdapter.toJson(writer, value_.additional_properties)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("time")
        dateAdapter.toJson(writer, value_.time)
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.user_id)
        writer.name("note")
        stringAdapter.toJson(writer, value_.note)
        writer.endObject()
    }

    /**
     * 54 matches the output length: 21 prefix characters, 32 for
     * "PlatformPitch.PlatformPitchEvent" and 1 parenthesis.
     */
    public override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("PlatformPitch.PlatformPitchEvent").append(')')
    }
}
