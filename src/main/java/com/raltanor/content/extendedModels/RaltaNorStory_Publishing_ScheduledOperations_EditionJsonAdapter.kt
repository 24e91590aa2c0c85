/*
 * Converts an Edition value to and from a JSON object with four string keys describing one
 * operation (operation, operation_revision_id, operation_edition, operation_date) and an
 * additional_properties object. One string adapter serves all four string keys and a map adapter
 * serves the last. fromJson reads keys in any order into nullable locals and builds Edition only
 * once the object is closed, and toJson writes all five keys in the order of options.
 * operation_date stays a plain string, so no date parsing or format check happens here.
 */
package com.raltanor.content.extendedModels

import com.raltanor.content.extendedModels.RaltaNorStory.Publishing.ScheduledOperations.Edition
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class RaltaNorStory_Publishing_ScheduledOperations_EditionJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edition>() {
    /**
     * selectName returns the position in this list, so index 3 means operation_date and index 4
     * means additional_properties; reordering the list requires reordering the when branches to
     * match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("operation",
        "operation_revision_id", "operation_edition", "operation_date", "additional_properties")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "operation")

    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Types.subtypeOf(Any::class.java)),
            emptySet(), "additional_properties")

    override fun toString(): String = buildString(71) {
        append("GeneratedJsonAdapter(")
            .append("RaltaNorStory.Publishing.ScheduledOperations.Edition").append(')') }

    override fun fromJson(reader: JsonReader): Edition {
        reader.beginObject()
        var operation: String? = null
        var operationRevisionId: String? = null
        var operationEdition: String? = null
        var operationDate: String? = null
        var additionalProperties: Map<String, Any>? = null
        while (reader.hasNext()) {
            // Unlisted keys are skipped and lost, so they never reach additional_properties.
            when (reader.selectName(options)) {
                0 -> operation = nullableStringAdapter.fromJson(reader)
                1 -> operationRevisionId = nullableStringAdapter.fromJson(reader)
                2 -> operationEdition = nullableStringAdapter.fromJson(reader)
                3 -> operationDate = nullableStringAdapter.fromJson(reader)
                4 -> additionalProperties = mapOfStringAnyAdapter.fromJson(reader)
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Nothing is required, so an empty object {} yields an Edition with all five fields null.
        return Edition(
            operation = operation,
            operation_revision_id = operationRevisionId,
            operation_edition = operationEdition,
            operation_date = operationDate,
            additional_properties = additionalProperties,
        )
    }

    override fun toJson(writer: JsonWriter, value: Edition?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, so reading this output back with fromJson
        // hits indexes 0 through 4 in turn.
        writer.beginObject()
        writer.name("operation")
        nullableStringAdapter.toJson(writer, value.operation)
        writer.name("operation_revision_id")
        nullableStringAdapter.toJson(writer, value.operation_revision_id)
        writer.name("operation_edition")
        nullableStringAdapter.toJson(writer, value.operation_edition)
        writer.name("operation_date")
        nullableStringAdapter.toJson(writer, value.operation_date)
        writer.name("additional_properties")
        mapOfStringAnyAdapter.toJson(writer, value.additional_properties)
        writer.endObject()
    }
}
