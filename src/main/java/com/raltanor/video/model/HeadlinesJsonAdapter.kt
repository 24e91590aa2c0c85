/*
 * Converts Headlines to and from JSON objects with the keys basic and meta_title. The single
 * nullable String adapter serves both fields. The JSON name meta_title maps to the Kotlin property
 * metaTitle in both directions.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HeadlinesJsonAdapter(moshi: Moshi) : JsonAdapter<Headlines>() {
  /**
   * Position 1 is meta_title, which fromJson stores into metaTitle, so this list and the when
   * branches must stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("basic",
      "meta_title")

  /**
   * Both fields use this one String adapter, because they share the same nullable String type.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "basic")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Headlines").append(')') }

  override fun fromJson(reader: JsonReader): Headlines {
    var basic: String? = null
    var metaTitle: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> basic = stringAdapter.fromJson(reader)
        1 -> metaTitle = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Headlines(
        basic = basic,
        metaTitle = metaTitle
    )
  }

  override fun toJson(writer: JsonWriter, value_: Headlines?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("basic")
    stringAdapter.toJson(writer, value_.basic)
    // The key must match the name used in options, so that written output reads back into
    // metaTitle.
    writer.name("meta_title")
    stringAdapter.toJson(writer, value_.metaTitle)
    writer.endObject()
  }
}
