/*
 * Reads and writes JavascriptResource as a JSON object with two optional string keys. fromJson
 * walks the object key by key, keeps the last value seen for each known key and skips the rest,
 * then builds the instance. toJson emits both keys in a fixed order through one shared string
 * adapter.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class JavascriptResourceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JavascriptResource>() {
  private val options: JsonReader.Options = JsonReader.Options.of("apiFramework", "uri")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "apiFramework")

  /**
   * Capacity 40 fits exactly: 21 characters of prefix, 18 of the class name and one closing
   * parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("JavascriptResource").append(')') }

  override fun fromJson(reader: JsonReader): JavascriptResource {
    var apiFramework: String? = null
    var uri: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options (0 or 1) or -1 for any other key, and a
      // repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> apiFramework = stringAdapter.fromJson(reader)
        1 -> uri = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return JavascriptResource(
        apiFramework = apiFramework,
        uri = uri
    )
  }

  override fun toJson(writer: JsonWriter, value: JavascriptResource?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("apiFramework")
    stringAdapter.toJson(writer, value.apiFramework)
    writer.name("uri")
    stringAdapter.toJson(writer, value.uri)
    writer.endObject()
  }
}
