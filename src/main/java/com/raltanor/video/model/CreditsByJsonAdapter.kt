/*
 * Converts CreditsBy to and from JSON objects with the keys type, name and org. It shares one
 * nullable String adapter across the three fields. Reading collects the values in locals and
 * builds the data class once the object has closed, and writing emits the three keys in a fixed
 * order.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CreditsByJsonAdapter(moshi: Moshi) : JsonAdapter<CreditsBy>() {
  /**
   * The positions here must match the when branches below: 0 is type, 1 is name and 2 is org.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "name", "org")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "type")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("CreditsBy").append(')') }

  override fun fromJson(reader: JsonReader): CreditsBy {
    var type: String? = null
    var name: String? = null
    var org: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A missing key leaves its local null. A repeated key overwrites the earlier value, so the
      // last occurrence wins.
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader)
        1 -> name = stringAdapter.fromJson(reader)
        2 -> org = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreditsBy(
        type = type,
        name = name,
        org = org
    )
  }

  /**
   * A null top-level value throws at once, so a caller that needs to accept null must wrap this
   * adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: CreditsBy?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("org")
    stringAdapter.toJson(writer, value_.org)
    writer.endObject()
  }
}
