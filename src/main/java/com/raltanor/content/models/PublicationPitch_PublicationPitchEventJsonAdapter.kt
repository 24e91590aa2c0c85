/*
 * Converts PublicationPitchEvent to and from a JSON object with seven keys. Reading walks the
 * object once, sends each known key to one of three adapters fetched from Moshi at construction,
 * and skips unknown keys. Writing emits every key in a fixed order. No key is required, so an
 * empty object yields an event with every field null.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date

class PublicationPitch_PublicationPitchEventJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PublicationPitch.PublicationPitchEvent>() {
  /**
   * selectName returns the position in this list, and the when in fromJson relies on it:
   * edition_time, for example, is 6, so the order must match the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("additional_properties",
      "status", "time", "user_id", "note", "edition_id", "edition_time")

  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, *>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.subtypeOf(Any::class.java)), emptySet(), "additional_properties")

  /**
   * One string adapter serves status, user_id, note and edition_id; the name given is only a label
   * for lookup errors.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  /**
   * Date is not among Moshi's standard adapters, so the Moshi passed in must supply one, and that
   * adapter decides the date format for both time fields. Without it, this lookup fails when the
   * adapter is built, not on first parse.
   */
  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "time")

  override fun toString(): String = buildString(60) {
    append("GeneratedJsonAdapter(").append("PublicationPitch.PublicationPitchEvent").append(')')
  }

  override fun fromJson(reader: JsonReader): PublicationPitch.PublicationPitchEvent {
    var additionalProperties: Map<String, *>? = null
    var status: String? = null
    var time: Date? = null
    var userId: String? = null
    var note: String? = null
    var editionId: String? = null
    var editionTime: Date? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key replaces the earlier value, so the last occurrence wins; fields never seen
      // keep their initial null.
      when (reader.selectName(options)) {
        0 -> additionalProperties = nullableMapOfStringAnyAdapter.fromJson(reader)
        1 -> status = nullableStringAdapter.fromJson(reader)
        2 -> time = nullableDateAdapter.fromJson(reader)
        3 -> userId = nullableStringAdapter.fromJson(reader)
        4 -> note = nullableStringAdapter.fromJson(reader)
        5 -> editionId = nullableStringAdapter.fromJson(reader)
        6 -> editionTime = nullableDateAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PublicationPitch.PublicationPitchEvent(
        additional_properties = additionalProperties,
        status = status,
        time = time,
        user_id = userId,
        note = note,
        edition_id = editionId,
        edition_time = editionTime
    )
  }

  override fun toJson(writer: JsonWriter, value_: PublicationPitch.PublicationPitchEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys go out in the same order as options, including those with null values, which the writer
    // drops unless serializeNulls is on.
    writer.beginObject()
    writer.name("additional_properties")
    nullableMapOfStringAnyAdapter.toJson(writer, value_.additional_properties)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("time")
    nullableDateAdapter.toJson(writer, value_.time)
    writer.name("user_id")
    nullableStringAdapter.toJson(writer, value_.user_id)
    writer.name("note")
    nullableStringAdapter.toJson(writer, value_.note)
    writer.name("edition_id")
    nullableStringAdapter.toJson(writer, value_.edition_id)
    writer.name("edition_time")
    nullableDateAdapter.toJson(writer, value_.edition_time)
    writer.endObject()
  }
}
