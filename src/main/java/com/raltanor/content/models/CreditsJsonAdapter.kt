/*
 * Maps a Credits value to and from a JSON object holding two lists of CreditsBy entries. One Moshi
 * list adapter is built in the constructor and serves both keys, because both keys have the same
 * type.
 */
package com.raltanor.content.models

import com.raltanor.content.models.Credits.CreditsBy
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CreditsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Credits>() {
  private val options: JsonReader.Options = JsonReader.Options.of("by", "photos_by")

  private val byListAdapter: JsonAdapter<List<Credits.CreditsBy>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CreditsBy::class.java),
      emptySet(), "by")

  override fun toJson(writer: JsonWriter, value: Credits?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("by")
    byListAdapter.toJson(writer, value.by)
    writer.name("photos_by")
    byListAdapter.toJson(writer, value.photos_by)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): Credits {
    reader.beginObject()
    var by: List<CreditsBy>? = null
    var photos_by: List<CreditsBy>? = null
    while (reader.hasNext()) {
      // A name that matches no option yields -1 and is not consumed, so the name must be skipped
      // before its value.
      when (reader.selectName(options)) {
        0 -> by = byListAdapter.fromJson(reader)
        1 -> photos_by = byListAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys absent from the input stay null, and a repeated key keeps its last value.
    return Credits(
        by = by,
        photos_by = photos_by
    )
  }

  /**
   * 29 is the exact length of the result: 21 prefix characters, 7 for Credits and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Credits").append(')')
  }
}
