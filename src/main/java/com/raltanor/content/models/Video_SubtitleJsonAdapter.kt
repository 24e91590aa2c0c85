/*
 * Reads and writes a Video.Subtitle as a JSON object with the keys confidence and urls. Each value
 * is passed to an adapter that the Moshi instance supplies when this adapter is built. fromJson
 * holds values in locals while it scans keys in any order, and it builds the Subtitle only after
 * the closing brace. toJson writes both keys in a fixed order.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class Video_SubtitleJsonAdapter(moshi: Moshi) : JsonAdapter<Video.Subtitle>() {

  private val options: JsonReader.Options = JsonReader.Options.of("confidence", "urls")

  /**
   * The adapter is requested for Any, so confidence keeps whatever JSON shape arrives instead of
   * being forced into one type.
   */
  private val confidenceAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "confidence")

  private val urlsAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "urls")

  override fun fromJson(reader: JsonReader): Video.Subtitle {
    var confidence: Any? = null
    var urls: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's position in options, so branches 0 and 1 must follow the
      // order of the names there. A repeated key is read again, and the later value wins.
      when (reader.selectName(options)) {
        0 -> confidence = confidenceAdapter.fromJson(reader)
        1 -> urls = urlsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that is absent from the input leaves its field null.
    return Video.Subtitle(
        confidence = confidence,
        urls = urls
    )
  }

  override fun toJson(writer: JsonWriter, value_: Video.Subtitle?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("confidence")
    confidenceAdapter.toJson(writer, value_.confidence)
    writer.name("urls")
    urlsAdapter.toJson(writer, value_.urls)
    writer.endObject()
  }

  /**
   * The capacity of 36 is the exact length: 21 for GeneratedJsonAdapter(, 14 for Video.Subtitle
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("Video.Subtitle").append(')')
  }
}
