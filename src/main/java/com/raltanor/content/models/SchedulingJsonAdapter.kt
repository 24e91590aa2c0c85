/*
 * Converts Scheduling objects to and from JSON objects with six snake_case keys: two dates and
 * four flags. Reading walks the object key by key and matches each name through the options table.
 * Each value goes to one of two shared adapters, and Scheduling is built only after the object
 * closes. Writing emits the keys in a fixed order.
 */
package com.raltanor.content.models

import java.util.Date
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SchedulingJsonAdapter(moshi: Moshi) : JsonAdapter<Scheduling>() {
  /**
   * The index order here is the contract with the when branches in fromJson, because selectName
   * returns 0 for the first name. Inserting or reordering a name without renumbering those
   * branches puts values into the wrong fields.
   */
  public val options: JsonReader.Options = JsonReader.Options.of(
      "planned_publish_date", 
      "scheduled_publish_date", 
      "will_have_gallery", 
      "will_have_graphic", 
      "will_have_image", 
      "will_have_video")

  /**
   * One adapter serves both date fields; the name passed is just the first field that uses it.
   */
  public val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "planned_publish_date")

  /**
   * The boxed Boolean type lets a JSON null come back as null instead of failing.
   */
  public val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "will_have_gallery")

  /**
   * The capacity fits the result exactly: 21 characters of prefix, 10 for Scheduling and 1 for the
   * parenthesis make 32.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Scheduling").append(')') }

  public override fun fromJson(reader: JsonReader): Scheduling {
    // A key absent from the input leaves its field null, and a key repeated in the input keeps its
    // last value.
    var planned_publish_date: Date? = null
    var scheduled_publish_date: Date? = null
    var will_have_gallery: Boolean? = null
    var will_have_graphic: Boolean? = null
    var will_have_image: Boolean? = null
    var will_have_video: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> planned_publish_date = dateAdapter.fromJson(reader)
        1 -> scheduled_publish_date = dateAdapter.fromJson(reader)
        2 -> will_have_gallery = booleanAdapter.fromJson(reader)
        3 -> will_have_graphic = booleanAdapter.fromJson(reader)
        4 -> will_have_image = booleanAdapter.fromJson(reader)
        5 -> will_have_video = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Scheduling(
        planned_publish_date = planned_publish_date,
        scheduled_publish_date = scheduled_publish_date,
        will_have_gallery = will_have_gallery,
        will_have_graphic = will_have_graphic,
        will_have_image = will_have_image,
        will_have_video = will_have_video
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Scheduling?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("planned_publish_date")
    dateAdapter.toJson(writer, value_.planned_publish_date)
    writer.name("scheduled_publish_date")
    dateAdapter.toJson(writer, value_.scheduled_publish_date)
    writer.name("will_have_gallery")
    booleanAdapter.toJson(writer, value_.will_have_gallery)
    writer.name("will_have_graphic")
    booleanAdapter.toJson(writer, value_.will_have_graphic)
    writer.name("will_have_image")
    booleanAdapter.toJson(writer, value_.will_have_image)
    writer.name("will_have_video")
    booleanAdapter.toJson(writer, value_.will_have_video)
    writer.endObject()
  }
}
