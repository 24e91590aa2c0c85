/*
 * Converts between JSON objects and RaltanorAnalytics values with Moshi, matching names by index
 * against the options table and writing the five names back in a fixed order. Every field is
 * nullable, so reading never fails on an absent or null key, and unknown keys are skipped.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

class RaltanorAnalyticsJsonAdapter(moshi: Moshi) : JsonAdapter<RaltanorAnalytics>() {
  private val options: JsonReader.Options = JsonReader.Options.of("event",
      "deviceModel", "deviceID", "date", "tenantID")

  private val eventAdapter: JsonAdapter<EventType?> =
      moshi.adapter(EventType::class.java, emptySet(), "event")

  /**
   * This one String adapter serves deviceModel, deviceID and tenantID.
   */
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "deviceModel")

  /**
   * The Moshi instance given to the constructor must be able to supply an adapter for Date, or
   * this lookup fails while the adapter is being built.
   */
  private val dateAdapter: JsonAdapter<Date?> =
      moshi.adapter(Date::class.java, emptySet(), "date")

  /**
   * 36 is the exact length of "GeneratedJsonAdapter(RaltanorAnalytics)": 21 + 14 + 1.
   */
  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("RaltanorAnalytics").append(')')
  }

  override fun fromJson(reader: JsonReader): RaltanorAnalytics {
    var event: EventType? = null
    var deviceModel: String? = null
    var deviceID: String? = null
    var date: Date? = null
    var tenantID: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> event = eventAdapter.fromJson(reader)
        1 -> deviceModel = stringAdapter.fromJson(reader)
        2 -> deviceID = stringAdapter.fromJson(reader)
        3 -> date = dateAdapter.fromJson(reader)
        4 -> tenantID = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} yields a RaltanorAnalytics with all five fields null.
    return RaltanorAnalytics(
        event = event,
        deviceModel = deviceModel,
        deviceID = deviceID,
        date = date,
        tenantID = tenantID
    )
  }

  override fun toJson(writer: JsonWriter, value: RaltanorAnalytics?) {
    // Only the record itself must be non-null; wrap the adapter with nullSafe to write a null
    // record.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event")
    eventAdapter.toJson(writer, value.event)
    writer.name("deviceModel")
    stringAdapter.toJson(writer, value.deviceModel)
    writer.name("deviceID")
    stringAdapter.toJson(writer, value.deviceID)
    writer.name("date")
    dateAdapter.toJson(writer, value.date)
    writer.name("tenantID")
    stringAdapter.toJson(writer, value.tenantID)
    writer.endObject()
  }
}
