/*
 * Converts Credits to and from JSON objects that hold a single by array of credit entries. Moshi
 * resolves the list adapter once at construction and handles each element as CreditsBy. Keys other
 * than by are skipped while reading.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CreditsJsonAdapter(moshi: Moshi) : JsonAdapter<Credits>() {
  private val options: JsonReader.Options = JsonReader.Options.of("by")

  /**
   * The parameterized type List<CreditsBy> lets Moshi pick the element adapter, so this adapter
   * never reads the entries itself.
   */
  private val listOfCreditsByAdapter: JsonAdapter<List<CreditsBy>?> =
      moshi.adapter<List<CreditsBy>?>(Types.newParameterizedType(List::class.java, CreditsBy::class.java),
      emptySet(), "by")

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Credits").append(')') }

  override fun fromJson(reader: JsonReader): Credits {
    // This stays null when the object has no by key, which keeps that case apart from an empty
    // array.
    var by: List<CreditsBy>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> by = listOfCreditsByAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Credits(
        by = by
    )
  }

  override fun toJson(writer: JsonWriter, value_: Credits?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("by")
    listOfCreditsByAdapter.toJson(writer, value_.by)
    writer.endObject()
  }
}
