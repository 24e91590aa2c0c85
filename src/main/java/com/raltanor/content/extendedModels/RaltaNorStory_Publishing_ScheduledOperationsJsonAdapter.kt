/*
 * Converts a ScheduledOperations value to and from a JSON object holding two lists of Edition
 * objects, publish_edition and unpublish_edition, plus an additional_properties object. A single
 * list adapter serves both list keys, so every element is read and written by whatever adapter
 * Moshi resolves for Edition. As in the Publishing adapter, fromJson gathers values into nullable
 * locals and constructs the result only after endObject, which leaves absent keys null. toJson
 * writes all three keys in the order of options.
 */
package com.raltanor.content.extendedModels

import com.raltanor.content.extendedModels.RaltaNorStory.Publishing.ScheduledOperations
import com.raltanor.content.extendedModels.RaltaNorStory.Publishing.ScheduledOperations.Edition
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class RaltaNorStory_Publishing_ScheduledOperationsJsonAdapter(moshi: Moshi) :
    JsonAdapter<ScheduledOperations>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("publish_edition", "unpublish_edition", "additional_properties")

    /**
     * Built once and reused for both list keys; the field name argument only labels the adapter in
     * Moshi's error messages and does not limit which key it reads.
     */
    private val listOfEditionAdapter: JsonAdapter<List<Edition>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Edition::class.java),
        emptySet(), "publish_edition")

    /**
     * Values may be any JSON type; Moshi's generic handling turns nested objects into maps, arrays
     * into lists and numbers into Double, so {"n": 2} comes back with n mapped to 2.0.
     */
    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Types.subtypeOf(Any::class.java)),
            emptySet(), "additional_properties")

    override fun toString(): String = buildString(63) {
        append("GeneratedJsonAdapter(").append("RaltaNorStory.Publishing.ScheduledOperations")
            .append(')') }

    override fun fromJson(reader: JsonReader): ScheduledOperations {
        reader.beginObject()
        var publishEdition: List<Edition>? = null
        var unpublishEdition: List<Edition>? = null
        var additionalProperties: Map<String, Any>? = null
        while (reader.hasNext()) {
            // additional_properties is matched only as a literal key; any other unknown key falls
            // to -1 and is discarded rather than collected into that map.
            when (reader.selectName(options)) {
                0 -> publishEdition = listOfEditionAdapter.fromJson(reader)
                1 -> unpublishEdition = listOfEditionAdapter.fromJson(reader)
                2 -> additionalProperties = mapOfStringAnyAdapter.fromJson(reader)
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The list and map are passed on exactly as decoded, and an absent or null key stays null
        // rather than becoming an empty collection.
        return ScheduledOperations(publish_edition = publishEdition,
            unpublish_edition = unpublishEdition,
            additional_properties = additionalProperties)
    }

    override fun toJson(writer: JsonWriter, value: ScheduledOperations?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("publish_edition")
        listOfEditionAdapter.toJson(writer, value.publish_edition)
        writer.name("unpublish_edition")
        listOfEditionAdapter.toJson(writer, value.unpublish_edition)
        writer.name("additional_properties")
        mapOfStringAnyAdapter.toJson(writer, value.additional_properties)
        writer.endObject()
    }
}
