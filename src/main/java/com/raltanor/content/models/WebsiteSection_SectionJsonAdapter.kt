/*
 * Maps WebsiteSection.Section to and from a JSON object whose ten keys match the field names.
 * Seven text fields share one string adapter. parent, primary and additional_properties each use
 * an adapter for their own type. fromJson accepts keys in any order, skips unrecognised ones and
 * leaves missing fields null. toJson rejects a null value, then writes all ten keys in declaration
 * order.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WebsiteSection_SectionJsonAdapter(moshi: Moshi) :
    JsonAdapter<WebsiteSection.Section>() {

  private val options: JsonReader.Options = JsonReader.Options.of("_id", "_website", "version",
      "name", "description", "path", "parent_id", "parent", "primary", "additional_properties")

  /**
   * This adapter is created under the name _id but is reused for every String field: _website,
   * version, name, description, path and parent_id as well.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "_id")

  private val parentAdapter: JsonAdapter<Parent?> = moshi.adapter(Parent::class.java, emptySet(),
      "parent")

  /**
   * javaObjectType requests the boxed Boolean, which matches the nullable primary field.
   */
  private val primaryAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "primary")

  /**
   * Unlike the Reference adapter, this one types keys as String and values as Any, matching the
   * Map<String, Any> field.
   */
  private val additionalPropertiesAdapter:
      JsonAdapter<Map<String, Any>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(),
      "additional_properties")

  override fun fromJson(reader: JsonReader): WebsiteSection.Section {
    var _id: String? = null
    var _website: String? = null
    var version: String? = null
    var name: String? = null
    var description: String? = null
    var path: String? = null
    var parent_id: String? = null
    var parent: Parent? = null
    var primary: Boolean? = null
    var additional_properties: Map<String, Any>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indexes 0 to 9 follow the order of the ten names in options, so any change to that list
      // must be mirrored here. A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> _id = stringAdapter.fromJson(reader)
        1 -> _website = stringAdapter.fromJson(reader)
        2 -> version = stringAdapter.fromJson(reader)
        3 -> name = stringAdapter.fromJson(reader)
        4 -> description = stringAdapter.fromJson(reader)
        5 -> path = stringAdapter.fromJson(reader)
        6 -> parent_id = stringAdapter.fromJson(reader)
        7 -> parent = parentAdapter.fromJson(reader)
        8 -> primary = primaryAdapter.fromJson(reader)
        9 -> additional_properties = additionalPropertiesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Construction waits until endObject succeeds, so a truncated or malformed object throws
    // before any Section is created.
    return WebsiteSection.Section(
        _id = _id,
        _website = _website,
        version = version,
        name = name,
        description = description,
        path = path,
        parent_id = parent_id,
        parent = parent,
        primary = primary,
        additional_properties = additional_properties
    )
  }

  override fun toJson(writer: JsonWriter, value_: WebsiteSection.Section?) {
    // Null is refused here rather than written, so callers that need to serialize a null Section
    // must use a nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_id")
    stringAdapter.toJson(writer, value_._id)
    writer.name("_website")
    stringAdapter.toJson(writer, value_._website)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("path")
    stringAdapter.toJson(writer, value_.path)
    writer.name("parent_id")
    stringAdapter.toJson(writer, value_.parent_id)
    writer.name("parent")
    parentAdapter.toJson(writer, value_.parent)
    writer.name("primary")
    primaryAdapter.toJson(writer, value_.primary)
    writer.name("additional_properties")
    additionalPropertiesAdapter.toJson(writer, value_.additional_properties)
    writer.endObject()
  }

  /**
   * 44 is 21 for GeneratedJsonAdapter( plus 22 for WebsiteSection.Section plus 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("WebsiteSection.Section").append(')')
  }
}
