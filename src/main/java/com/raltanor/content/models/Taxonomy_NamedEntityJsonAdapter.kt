/*
 * Converts a Taxonomy.NamedEntity to and from a JSON object with the keys _id, name, type and
 * number. The three string keys share one String adapter, and number is read through Moshi's
 * general Object adapter. Unknown keys are skipped.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Taxonomy_NamedEntityJsonAdapter(
moshi: Moshi
) : JsonAdapter<Taxonomy.NamedEntity>() {
/**
 * selectName returns these positions, so "number" at index 3 must stay paired with branch 3.
 */
private val options: JsonReader.Options = JsonReader.Options.of("_id", "name", "type", "number")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "_id")

  /**
   * number is kept as Any. A JSON 12 reads back as the Double 12.0 and is written out again in
   * that Double form.
   */
  private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "number")

  /**
   * A key absent from the input leaves its property null, and a repeated key overwrites the
   * earlier value.
   */
  override fun fromJson(reader: JsonReader): Taxonomy.NamedEntity {
    var _id: String? = null
    var name: String? = null
    var type: String? = null
    var number: Any? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> _id = stringAdapter.fromJson(reader)
        1 -> name = stringAdapter.fromJson(reader)
        2 -> type = stringAdapter.fromJson(reader)
        3 -> number = anyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Taxonomy.NamedEntity(
        _id = _id,
        name = name,
        type = type,
        number = number
    )
  }

  /**
   * Emits all four names in a fixed order, whether or not the value is null. A null NamedEntity is
   * rejected with an exception.
   */
  override fun toJson(writer: JsonWriter, value: Taxonomy.NamedEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_id")
    stringAdapter.toJson(writer, value._id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("number")
    anyAdapter.toJson(writer, value.number)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("Taxonomy.NamedEntity").append(')')
  }
}
