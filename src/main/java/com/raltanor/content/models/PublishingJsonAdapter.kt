/*
 * Converts Publishing to and from a JSON object whose one known key is scheduled_operations,
 * passing its value to an adapter fetched from Moshi at construction. Unknown keys are skipped,
 * and a missing key leaves the field null, so {} reads as a Publishing with null scheduled
 * operations.
 */
package com.raltanor.content.models

import com.raltanor.content.extendedModels.RaltaNorStory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PublishingJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Publishing>() {
  /**
   * Index 0 in this list is what the when in fromJson matches for scheduled_operations.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("scheduled_operations")

  /**
   * ScheduledOperations is nested in RaltaNorStory.Publishing, not in this Publishing class.
   */
  private val nullableScheduledOperationsAdapter: JsonAdapter<RaltaNorStory.Publishing.ScheduledOperations?> =
      moshi.adapter(RaltaNorStory.Publishing.ScheduledOperations::class.java, emptySet(), "scheduled_operations")

  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("Publishing").append(')')
  }

  override fun fromJson(reader: JsonReader): Publishing {
    var scheduledOperations: RaltaNorStory.Publishing.ScheduledOperations? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key keeps only the last value.
        0 -> scheduledOperations = nullableScheduledOperationsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Publishing(
      scheduled_operations = scheduledOperations
    )
  }

  override fun toJson(writer: JsonWriter, value_: Publishing?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The key is always written; a null value is dropped from the output unless the writer
    // serializes nulls.
    writer.beginObject()
    writer.name("scheduled_operations")
    nullableScheduledOperationsAdapter.toJson(writer, value_.scheduled_operations)
    writer.endObject()
  }
}
