/*
 * Converts PostObject to and from a JSON object in which manifestUrl and trackingUrl are both
 * required strings. One string adapter serves both keys. fromJson keeps the last value of any
 * repeated key, skips unknown keys and throws for null or missing fields, and toJson writes the
 * two keys in a fixed order.
 */
package com.raltanor.video.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class PostObjectJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PostObject>() {
  private val options: JsonReader.Options = JsonReader.Options.of("manifestUrl", "trackingUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "manifestUrl")

  /**
   * Capacity 32 equals 21 prefix characters plus 10 for PostObject plus one.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("PostObject").append(')') }

  override fun fromJson(reader: JsonReader): PostObject {
    var manifestUrl: String? = null
    var trackingUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null that is present throws unexpectedNull here, while an absent key is caught only
        // after endObject.
        0 -> manifestUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("manifestUrl",
            "manifestUrl", reader)
        1 -> trackingUrl = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("trackingUrl", "trackingUrl", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"manifestUrl":"m"} trackingUrl stays null, so construction throws missingProperty
    // naming trackingUrl.
    return PostObject(
        manifestUrl = manifestUrl ?: throw Util.missingProperty("manifestUrl", "manifestUrl",
            reader),
        trackingUrl = trackingUrl ?: throw Util.missingProperty("trackingUrl", "trackingUrl",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PostObject?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("manifestUrl")
    stringAdapter.toJson(writer, value.manifestUrl)
    writer.name("trackingUrl")
    stringAdapter.toJson(writer, value.trackingUrl)
    writer.endObject()
  }
}
