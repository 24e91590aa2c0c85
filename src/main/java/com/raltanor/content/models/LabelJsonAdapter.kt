/*
 * Reads and writes Label as a JSON object with four known keys, using delegate adapters for
 * strings, a boxed Boolean and a map with mixed values. fromJson keeps each field in a local that
 * starts as null, skips unknown keys, and constructs the Label after endObject. toJson writes the
 * four keys in a fixed order.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LabelJsonAdapter(moshi: Moshi) : JsonAdapter<Label>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text", "url", "display",
      "additional_properties")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "text")

  /**
   * javaObjectType asks for the boxed java.lang.Boolean, so display can carry null; the primitive
   * class could not.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "display")

  private val mapAdapter: JsonAdapter<Map<String, *>?> = moshi.adapter(Types.newParameterizedType(
      Map::class.java, String::class.java, Types.subtypeOf(Any::class.java)), emptySet(),
      "additional_properties")

  /**
   * 27 is the exact length: 21 for "GeneratedJsonAdapter(", 5 for "Label" and 1 for ")".
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Label").append(')')
    }

  override fun fromJson(reader: JsonReader): Label {
    reader.beginObject()
    var text: String? = null
    var url: String? = null
    var display: Boolean? = null
    var additionalproperties: Map<String, *>? = null
    while (reader.hasNext()) {
      // The returned indices 0 to 3 follow the order of names in options.
      when (reader.selectName(options)) {
        0 -> text = stringAdapter.fromJson(reader)
        1 -> url = stringAdapter.fromJson(reader)
        2 -> display = booleanAdapter.fromJson(reader)
        3 -> additionalproperties = mapAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Label(
        text = text,
        url = url,
        display = display,
        additional_properties = additionalproperties)
  }

  override fun toJson(writer: JsonWriter, value_: Label?) {
    // Null input throws; wrapping with nullSafe() is needed to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("display")
    booleanAdapter.toJson(writer, value_.display)
    writer.name("additional_properties")
    mapAdapter.toJson(writer, value_.additional_properties)
    writer.endObject()
  }
}
