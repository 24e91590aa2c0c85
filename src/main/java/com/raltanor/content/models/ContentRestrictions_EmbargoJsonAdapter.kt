package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import java.util.Date

/**
 * Adapter for JSON serialization of [ContentRestrictions.Embargo] objects.
 *
 * This adapter handles reading and writing of embargo-related content in JSON.
 *
 * @param moshi [Moshi] instance used for JSON conversion.
 */
class ContentRestrictions_EmbargoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContentRestrictions.Embargo>() {

    /**
     * JSON keys to be parsed and serialized.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "active",
        "end_time",
        "description"
    )

    /**
     * Adapter for [Boolean] fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "active"
    )

    /**
     * Adapter for [Date] fields.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java,
        emptySet(),
        "end_time"
    )

    /**
     * Adapter for [String] fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "description"
    )

    /**
     * Deserialize JSON to [ContentRestrictions.Embargo] object.
     *
     * @param reader The JSON reader.
     * @return A [ContentRestrictions.Embargo] object.
     */
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ContentRestrictions.Embargo {
        // Each field stays null when its key is absent, so an object with no known keys yields an
        // Embargo whose three fields are null.
        var active: Boolean? = null
        var endTime: Date? = null
        var description: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers match the order of names in options. A duplicate key keeps its last
            // value.
            when (reader.selectName(options)) {
                0 -> active = booleanAdapter.fromJson(reader)
                // How end_time is read depends on the Date adapter the given Moshi supplies,
                // because Moshi has none built in for Date.
                1 -> endTime = dateAdapter.fromJson(reader)
                2 -> description = stringAdapter.fromJson(reader)
                -1 -> {
                    // The unmatched name is consumed first, then its whole value, whatever its
                    // shape.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ContentRestrictions.Embargo(
            active = active,
            end_time = endTime,
            description = description
        )
    }

    /**
     * Serialize a [ContentRestrictions.Embargo] object to JSON.
     *
     * @param writer The JSON writer.
     * @param value The [ContentRestrictions.Embargo] object to serialize.
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ContentRestrictions.Embargo?) {
        // Only a top-level null throws here. Null fields are passed to their own adapters.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("active")
        // active is a boxed Boolean, so a null passes through rather than becoming false.
        booleanAdapter.toJson(writer, value.active)
        writer.name("end_time")
        dateAdapter.toJson(writer, value.end_time)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    /**
     * Returns the string representation of this adapter.
     *
     * @return A string in the format "GeneratedJsonAdapter(ContentRestrictions.Embargo)"
     */
    override fun toString(): String = buildString(49) {
        // Capacity 49 is the exact length: 21 for the prefix, 27 for the nested class name and 1
        // for the bracket.
        append("GeneratedJsonAdapter(")
        append("ContentRestrictions.Embargo")
        append(')')
    }
}
