/*
 * Converts a Taxonomy.Section to and from a JSON object with nine keys. Eight of them are strings
 * and share one String adapter; "primary" uses a boxed Boolean adapter. fromJson accepts the keys
 * in any order and skips unknown ones. toJson writes all nine in the order of options.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Taxonomy_SectionJsonAdapter(
moshi: Moshi
) : JsonAdapter<Taxonomy.Section>() {
/**
 * The index of each name is what selectName returns. "type" is 0 and "primary" is 8, and the when
 * branches in fromJson rely on exactly this numbering.
 */
private val options: JsonReader.Options = JsonReader.Options.of("type", "_id", "_website",
      "version", "name", "description", "path", "parent_id", "primary")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * javaObjectType gives java.lang.Boolean so that primary can be null. A quoted string such as
   * "true" is not accepted as a boolean value.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "primary")

  /**
   * Every property starts as null and is set only when its key appears. A key seen twice keeps the
   * later value, so a missing "primary" yields null rather than false.
   */
  override fun fromJson(reader: JsonReader): Taxonomy.Section {
    var type: String? = null
    var _id: String? = null
    var _website: String? = null
    var version: String? = null
    var name: String? = null
    var description: String? = null
    var path: String? = null
    var parent_id: String? = null
    var primary: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader)
        1 -> _id = stringAdapter.fromJson(reader)
        2 -> _website = stringAdapter.fromJson(reader)
        3 -> version = stringAdapter.fromJson(reader)
        4 -> name = stringAdapter.fromJson(reader)
        5 -> description = stringAdapter.fromJson(reader)
        6 -> path = stringAdapter.fromJson(reader)
        7 -> parent_id = stringAdapter.fromJson(reader)
        8 -> primary = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the entire value, nested content included, keeping the reader
          // aligned on the next name.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so the calling adapter can continue reading after this section.
    reader.endObject()
    return Taxonomy.Section(
        type = type,
        _id = _id,
        _website = _website,
        version = version,
        name = name,
        description = description,
        path = path,
        parent_id = parent_id,
        primary = primary
    )
  }

  /**
   * Writes all nine names in options order even when a value is null. A null Section throws rather
   * than writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value: Taxonomy.Section?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("_id")
    stringAdapter.toJson(writer, value._id)
    writer.name("_website")
    stringAdapter.toJson(writer, value._website)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("path")
    stringAdapter.toJson(writer, value.path)
    writer.name("parent_id")
    stringAdapter.toJson(writer, value.parent_id)
    writer.name("primary")
    booleanAdapter.toJson(writer, value.primary)
    writer.endObject()
  }

  /**
   * The 38 only sizes the builder; the string produced is
   * "GeneratedJsonAdapter(Taxonomy.Section)".
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("Taxonomy.Section").append(')')
  }
}
