/*
 * Reads and writes Planning as a JSON object whose only known key, scheduling, is handed to the
 * Scheduling adapter from the supplied Moshi. Unknown keys are skipped, and an absent or null
 * scheduling yields a Planning whose scheduling is null.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class PlanningJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Planning>() {
  private val options: JsonReader.Options = JsonReader.Options.of("scheduling")

  /**
   * Looked up once at construction, so the nested object's own parsing rules live in that adapter.
   */
  private val schedulingAdapter: JsonAdapter<Scheduling?> = moshi.adapter(Scheduling::class.java,
      emptySet(), "scheduling")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Planning").append(')') }

  override fun fromJson(reader: JsonReader): Planning {
    var scheduling: Scheduling? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> scheduling = schedulingAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Planning(
        scheduling = scheduling
    )
  }

  override fun toJson(writer: JsonWriter, value: Planning?) {
    // A null Planning throws rather than being written as JSON null, while a null scheduling
    // inside it is passed on to its own adapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("scheduling")
    schedulingAdapter.toJson(writer, value.scheduling)
    writer.endObject()
  }
}
