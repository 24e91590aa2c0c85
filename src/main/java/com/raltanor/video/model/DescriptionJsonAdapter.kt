/*
 * Converts Description to and from JSON objects with the single key basic, using a shared nullable
 * String adapter. Any other key is skipped while reading, and writing always emits basic.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DescriptionJsonAdapter(moshi: Moshi) : JsonAdapter<Description>() {
  private val options: JsonReader.Options = JsonReader.Options.of("basic")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "basic")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Description").append(')') }

  override fun fromJson(reader: JsonReader): Description {
    var basic: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is the only match. A missing basic key leaves the field null, and a repeated one
      // keeps its last value.
      when (reader.selectName(options)) {
        0 -> basic = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Description(
        basic = basic
    )
  }

  /**
   * A null value throws here rather than writing a JSON null, so nullable use needs nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: Description?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("basic")
    stringAdapter.toJson(writer, value_.basic)
    writer.endObject()
  }
}
