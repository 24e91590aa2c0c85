/*
 * Converts a Publishing value to and from a JSON object with the keys has_published_edition and
 * scheduled_operations, handing each value to a child adapter that the given Moshi instance
 * supplies at construction. fromJson reads keys in any order into nullable locals and builds
 * Publishing only after the object is closed, so a missing key leaves that field null. toJson
 * writes both keys in a fixed order, and the nested scheduled_operations object goes to whatever
 * adapter Moshi resolves for ScheduledOperations.
 */
package com.raltanor.content.extendedModels

import com.raltanor.content.extendedModels.RaltaNorStory.Publishing
import com.raltanor.content.extendedModels.RaltaNorStory.Publishing.ScheduledOperations
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RaltaNorStory_PublishingJsonAdapter(moshi: Moshi) : JsonAdapter<Publishing>() {
    /**
     * selectName returns a key's position in this list, so the order must match the when branches
     * in fromJson: 0 is has_published_edition and 1 is scheduled_operations.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("has_published_edition", "scheduled_operations")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "has_published_edition")

    private val scheduledOperationsAdapter: JsonAdapter<ScheduledOperations> =
        moshi.adapter(ScheduledOperations::class.java, emptySet(), "scheduled_operations")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("RaltaNorStory.Publishing").append(')') }

    override fun fromJson(reader: JsonReader): Publishing {
        reader.beginObject()
        var hasPublishedEdition: Boolean? = null
        var scheduledOperations: ScheduledOperations? = null
        while (reader.hasNext()) {
            // A key that appears twice simply overwrites the earlier value, so the last occurrence
            // wins.
            when (reader.selectName(options)) {
                0 -> hasPublishedEdition = booleanAdapter.fromJson(reader)
                1 -> scheduledOperations = scheduledOperationsAdapter.fromJson(reader)
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No field is required, so an empty object {} yields a Publishing with both fields null.
        return Publishing(has_published_edition = hasPublishedEdition,
            scheduled_operations = scheduledOperations)
    }

    override fun toJson(writer: JsonWriter, value: Publishing?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both names are written even when a field is null; the value is passed to the child
        // adapter as it stands.
        writer.beginObject()
        writer.name("has_published_edition")
        booleanAdapter.toJson(writer, value.has_published_edition)
        writer.name("scheduled_operations")
        scheduledOperationsAdapter.toJson(writer, value.scheduled_operations)
        writer.endObject()
    }
}
