/*
 * Reads and writes InterstitialLink as a JSON object, keeping one delegate adapter per field type,
 * each taken from the given Moshi. fromJson matches each key against options by index, stores the
 * decoded value in a local that starts as null, and builds the object after endObject. toJson
 * always writes all nine keys in the same fixed order, whatever their values.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class InterstitialLinkJsonAdapter(moshi: Moshi) : JsonAdapter<InterstitialLink>() {
  /**
   * The position of each name here is the index that selectName returns in fromJson, so adding or
   * reordering names means renumbering the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_id", "subtype", "channels",
      "alignment", "additional_properties", "url", "content", "description", "image")

  /**
   * One String adapter serves all five string fields: _id, subtype, alignment, url and content.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "_id")

  private val listAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(
      List::class.java, String::class.java), emptySet(), "channels")

  /**
   * The value type is a wildcard subtype of Any, so the map can hold mixed JSON values under its
   * string keys.
   */
  private val mapAdapter: JsonAdapter<Map<String, *>?> = moshi.adapter(Types.newParameterizedType(
      Map::class.java, String::class.java, Types.subtypeOf(Any::class.java)), emptySet(),
      "additional_properties")

  private val textAdapter: JsonAdapter<Text?> = moshi.adapter(Text::class.java, emptySet(),
      "description")

  private val imageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(),
      "image")

  /**
   * 38 is the exact length: 21 for "GeneratedJsonAdapter(", 16 for "InterstitialLink" and 1 for
   * ")".
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("InterstitialLink").append(')')
    }

  override fun fromJson(reader: JsonReader): InterstitialLink {
    reader.beginObject()
    // Every local starts as null, so a key absent from the JSON leaves that constructor argument
    // null; a repeated key keeps its last value.
    var _id: String? = null
    var subtype: String? = null
    var channels: List<String>? = null
    var alignment: String? = null
    var additionalproperties: Map<String, *>? = null
    var url: String? = null
    var content: String? = null
    var description: Text? = null
    var image: Image? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> _id = stringAdapter.fromJson(reader)
        1 -> subtype = stringAdapter.fromJson(reader)
        2 -> channels = listAdapter.fromJson(reader)
        3 -> alignment = stringAdapter.fromJson(reader)
        4 -> additionalproperties = mapAdapter.fromJson(reader)
        5 -> url = stringAdapter.fromJson(reader)
        6 -> content = stringAdapter.fromJson(reader)
        7 -> description = textAdapter.fromJson(reader)
        8 -> image = imageAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return InterstitialLink(
        _id = _id,
        subtype = subtype,
        channels = channels,
        alignment = alignment,
        additional_properties = additionalproperties,
        url = url,
        content = content,
        description = description,
        image = image)
  }

  override fun toJson(writer: JsonWriter, value_: InterstitialLink?) {
    // A null value throws instead of writing JSON null; callers that need nulls must wrap the
    // adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_id")
    stringAdapter.toJson(writer, value_._id)
    writer.name("subtype")
    stringAdapter.toJson(writer, value_.subtype)
    writer.name("channels")
    listAdapter.toJson(writer, value_.channels)
    writer.name("alignment")
    stringAdapter.toJson(writer, value_.alignment)
    writer.name("additional_properties")
    mapAdapter.toJson(writer, value_.additional_properties)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("description")
    textAdapter.toJson(writer, value_.description)
    writer.name("image")
    imageAdapter.toJson(writer, value_.image)
    writer.endObject()
  }
}
