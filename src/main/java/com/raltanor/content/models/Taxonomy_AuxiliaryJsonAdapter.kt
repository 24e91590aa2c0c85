/*
 * Reads and writes a Taxonomy.Auxiliary as a JSON object with the three string keys "_id", "name"
 * and "uid", each mapped to the property of the same name. A single String adapter serves all
 * three keys, and any other key is skipped.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Taxonomy_AuxiliaryJsonAdapter(
moshi: Moshi
) : JsonAdapter<Taxonomy.Auxiliary>() {
/**
 * Each name's index is what selectName returns, matching branches 0 to 2 in fromJson.
 */
private val options: JsonReader.Options = JsonReader.Options.of("_id", "name", "uid")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "_id")

  /**
   * A key missing from the input leaves its property null, and a repeated key keeps its last
   * value.
   */
  override fun fromJson(reader: JsonReader): Taxonomy.Auxiliary {
    var _id: String? = null
    var name: String? = null
    var uid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> _id = stringAdapter.fromJson(reader)
        1 -> name = stringAdapter.fromJson(reader)
        2 -> uid = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Taxonomy.Auxiliary(
        _id = _id,
        name = name,
        uid = uid
    )
  }

  /**
   * All three names are always written in the same order, null values included, and a null
   * Auxiliary throws instead.
   */
  override fun toJson(writer: JsonWriter, value: Taxonomy.Auxiliary?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_id")
    stringAdapter.toJson(writer, value._id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("uid")
    stringAdapter.toJson(writer, value.uid)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("Taxonomy.Auxiliary").append(')')
  }
}
