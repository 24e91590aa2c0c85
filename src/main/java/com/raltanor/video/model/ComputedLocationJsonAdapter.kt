/*
 * Converts ComputedLocation objects to and from JSON objects with the keys country, zip and dma,
 * using Moshi's streaming reader and writer. One nullable String adapter, taken from the Moshi
 * instance at construction, serves all three fields. fromJson matches each key by its position in
 * options, and toJson writes the keys back in a fixed order.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ComputedLocationJsonAdapter(moshi: Moshi) : JsonAdapter<ComputedLocation>() {
  /**
   * The index of each name here is the branch number in fromJson: 0 is country, 1 is zip and 2 is
   * dma. Reordering this list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("country", "zip", "dma")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "country")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ComputedLocation").append(')') }

  override fun fromJson(reader: JsonReader): ComputedLocation {
    var country: String? = null
    var zip: String? = null
    var dma: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice is read twice, and the later value replaces the earlier one. A
      // key that never appears leaves its field null.
      when (reader.selectName(options)) {
        0 -> country = stringAdapter.fromJson(reader)
        1 -> zip = stringAdapter.fromJson(reader)
        2 -> dma = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ComputedLocation(
        country = country,
        zip = zip,
        dma = dma
    )
  }

  override fun toJson(writer: JsonWriter, value_: ComputedLocation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("country")
    stringAdapter.toJson(writer, value_.country)
    writer.name("zip")
    stringAdapter.toJson(writer, value_.zip)
    writer.name("dma")
    stringAdapter.toJson(writer, value_.dma)
    writer.endObject()
  }
}
