/*
 * Converts WebsiteSection.Reference to and from a JSON object with six keys, each named after a
 * field. One shared string adapter serves _id, subtype and alignment. channels, referent and
 * additional_properties each get an adapter for their own type. fromJson accepts keys in any
 * order, skips unknown ones and leaves absent fields null. toJson always writes all six keys in
 * declaration order.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WebsiteSection_ReferenceJsonAdapter(moshi: Moshi) : JsonAdapter<WebsiteSection.Reference>() {

  private val options: JsonReader.Options = JsonReader.Options.of("_id", "subtype", "channels",
      "referent", "alignment", "additional_properties")

  /**
   * This adapter is created under the name _id but is reused for subtype and alignment as well.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "_id")

  private val channelsAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "channels")

  private val referentAdapter: JsonAdapter<Referent?> = moshi.adapter(Referent::class.java,
      emptySet(), "referent")

  /**
   * Wildcard key and value types match the Map<*, *> field, so nested keys and values are not tied
   * to a specific type.
   */
  private val additionalPropertiesAdapter:
      JsonAdapter<Map<*, *>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      Types.subtypeOf(Any::class.java), Types.subtypeOf(Any::class.java)), emptySet(),
      "additional_properties")

  override fun fromJson(reader: JsonReader): WebsiteSection.Reference {
    var _id: String? = null
    var subtype: String? = null
    var channels: List<String>? = null
    var referent: Referent? = null
    var alignment: String? = null
    var additional_properties: Map<*, *>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Each index is the position of a name in options, so adding or reordering a name there
      // means changing these branches too. If a key repeats, the later value overwrites the
      // earlier one.
      when (reader.selectName(options)) {
        0 -> _id = stringAdapter.fromJson(reader)
        1 -> subtype = stringAdapter.fromJson(reader)
        2 -> channels = channelsAdapter.fromJson(reader)
        3 -> referent = referentAdapter.fromJson(reader)
        4 -> alignment = stringAdapter.fromJson(reader)
        5 -> additional_properties = additionalPropertiesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The Reference is built only after endObject has consumed the closing brace, so input that
    // fails to parse throws before any object exists.
    return WebsiteSection.Reference(
        _id = _id,
        subtype = subtype,
        channels = channels,
        referent = referent,
        alignment = alignment,
        additional_properties = additional_properties
    )
  }

  override fun toJson(writer: JsonWriter, value_: WebsiteSection.Reference?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_id")
    stringAdapter.toJson(writer, value_._id)
    writer.name("subtype")
    stringAdapter.toJson(writer, value_.subtype)
    writer.name("channels")
    channelsAdapter.toJson(writer, value_.channels)
    writer.name("referent")
    referentAdapter.toJson(writer, value_.referent)
    writer.name("alignment")
    stringAdapter.toJson(writer, value_.alignment)
    writer.name("additional_properties")
    additionalPropertiesAdapter.toJson(writer, value_.additional_properties)
    writer.endObject()
  }

  /**
   * 46 is 21 for GeneratedJsonAdapter( plus 24 for WebsiteSection.Reference plus 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(46) {
    append("GeneratedJsonAdapter(").append("WebsiteSection.Reference").append(')')
  }
}
