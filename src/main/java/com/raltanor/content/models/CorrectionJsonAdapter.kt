package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

/**
 * Adapter for JSON serialization of [Correction] objects.
 * This class handles the conversion between JSON data and the [Correction] data structure,
 * ensuring proper mapping of fields like correction ID, subtype, and correction type.
 *
 * @param moshi The Moshi instance used for JSON processing
 */
class CorrectionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Correction>() {
    /**
     * Configuration for JSON field names.
     * Defines the exact field names used in the JSON input.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "_id",
        "subtype",
        "channels",
        "alignment",
        "additional_properties",
        "correction_type",
        "text")

    /**
     * Adapter for String type.
     * Handles serialization of string-typed fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "_id")

    /**
     * Adapter for List<String> type.
     * Handles serialization of channel lists in correction objects.
     */
    private val listAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "channels")

    /**
     * Adapter for Map type.
     * Handles serialization of additional properties in correction objects.
     */
    private val mapAdapter: JsonAdapter<Map<String, *>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java,
            String::class.java, Types.subtypeOf(Any::class.java)),
        emptySet(),
        "additional_properties")

    /**
     * Reads a JSON document and converts it to a [Correction] object.
     *
     * @param reader The JSON reader to parse data from
     * @return A [Correction] object containing the parsed data
     * @throws IOException if the JSON is malformed
     */
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Correction {
        // Throws unless an object starts here, so a null or non-object token is not accepted.
        reader.beginObject()
        // All seven fields start null, so any absent key leaves its property null. A repeated key
        // keeps its last value.
        var id: String? = null
        var subtype: String? = null
        var channels: List<String>? = null
        var alignment: String? = null
        var additionalProperties: Map<String, *>? = null
        var correctionType: String? = null
        var text: String? = null
        while (reader.hasNext()) {
            // Branch numbers 0 to 6 follow the order of options, so adding or reordering a name
            // there requires matching changes here.
            when (reader.selectName(options)) {
                // Parse _id field
                0 -> id = stringAdapter.fromJson(reader)
                // Parse subtype field
                1 -> subtype = stringAdapter.fromJson(reader)
                // Parse channels list
                2 -> channels = listAdapter.fromJson(reader)
                // Parse alignment field
                3 -> alignment = stringAdapter.fromJson(reader)
                // Parse additional properties map
                4 -> additionalProperties = mapAdapter.fromJson(reader)
                // Parse correction type
                5 -> correctionType = stringAdapter.fromJson(reader)
                // Parse text
                6 -> text = stringAdapter.fromJson(reader)
                // Skip unknown fields
                -1 ->  {
                    // selectName does not consume an unknown name, so skipName must come before
                    // skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The result's type "correction" comes from the StoryElement constructor, not from the
        // JSON. A "type" key in the input falls to the unknown branch and is skipped.
        return Correction(
            _id = id,
            subtype = subtype,
            channels = channels,
            alignment = alignment,
            additional_properties = additionalProperties,
            correction_type = correctionType,
            text = text
        )
    }

    /**
     * Converts a [Correction] object to JSON and writes it to the provided writer.
     *
     * @param writer The JSON writer to serialize to
     * @param value The [Correction] object to serialize
     * @throws IOException if writing fails
     * @throws NullPointerException if value is null
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Correction?) {
        // A null top-level value throws, so callers that may pass null must use nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // One stringAdapter serves all five String fields because they share the same type and
        // empty annotation set.
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, value._id)
        writer.name("subtype")
        stringAdapter.toJson(writer, value.subtype)
        writer.name("channels")
        listAdapter.toJson(writer, value.channels)
        writer.name("alignment")
        stringAdapter.toJson(writer, value.alignment)
        writer.name("additional_properties")
        // Map values are untyped and come back in Moshi's generic forms, so a number such as 3 is
        // read back as 3.0.
        mapAdapter.toJson(writer, value.additional_properties)
        writer.name("correction_type")
        stringAdapter.toJson(writer, value.correction_type)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.endObject()
    }

    /**
     * Returns a string representation of this adapter.
     *
     * @return A string in the format "GeneratedJsonAdapter(Correction)"
     */
    override fun toString(): String = buildString(32) {
        // Capacity 32 is the exact length: 21 for the prefix, 10 for the class name and 1 for the
        // bracket.
        append("GeneratedJsonAdapter(")
        append("Correction")
        append(')')
    }
}
