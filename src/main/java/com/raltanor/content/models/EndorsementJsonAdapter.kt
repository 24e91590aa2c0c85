/*
 * Turns a JSON object into an Endorsement and back with Moshi. fromJson matches each member name
 * against a fixed table and reads the value with a child adapter that the constructor gets once
 * from Moshi. It builds the Endorsement after the object closes. toJson writes the same six names
 * in the same order with the same adapters.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * moshi generated class
 */
public class EndorsementJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Endorsement>() {
  /**
   * Each name's position is the index that selectName returns, so the order must match the
   * branches in fromJson; for example, "alignment" is index 3 and lands in alignment.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_id", "subtype", "channels",
      "alignment", "additional_properties", "endorsement")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "_id")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "channels")

  /**
   * The wildcard value type makes Moshi use its general object adapter, so nested values come back
   * as maps, lists, strings, doubles and booleans.
   */
  private val mapAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, Types.subtypeOf(Any::class.java)), emptySet(), "additional_properties")

  public override fun fromJson(reader: JsonReader): Endorsement {
    var _id: String? = null
    var subtype: String? = null
    var channels: List<String>? = null
    var alignment: String? = null
    var additional_properties: Map<String, Any>? = null
    var endorsement: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          _id = stringAdapter.fromJson(reader)
        }
        1 -> {
          subtype = stringAdapter.fromJson(reader)
        }
        2 -> {
          channels = listOfStringAdapter.fromJson(reader)
        }
        3 -> {
          alignment = stringAdapter.fromJson(reader)
        }
        4 -> {
          additional_properties = mapAdapter.fromJson(reader)
        }
        5 -> {
          endorsement = stringAdapter.fromJson(reader)
        }
        -1 -> {
          // An unknown name gives -1. The name and its whole value, nested parts included, are
          // discarded, and the reader moves to the next member.
          reader.skipName()
          reader.skipValue()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // Members missing from the input leave their property null.
    return Endorsement(
        _id = _id,
        subtype = subtype,
        channels = channels,
        alignment = alignment,
        additional_properties = additional_properties,
        endorsement = endorsement
    )
  }

  public override fun toJson(writer: JsonWriter, value: Endorsement?) {
    // The adapter does not handle null itself; callers wrap it with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_id")
    stringAdapter.toJson(writer, value._id)
    writer.name("subtype")
    stringAdapter.toJson(writer, value.subtype)
    writer.name("channels")
    listOfStringAdapter.toJson(writer, value.channels)
    writer.name("alignment")
    stringAdapter.toJson(writer, value.alignment)
    writer.name("additional_properties")
    mapAdapter.toJson(writer, value.additional_properties)
    writer.name("endorsement")
    stringAdapter.toJson(writer, value.endorsement)
    writer.endObject()
  }

  /**
   * The capacity of 33 is 21 characters for "GeneratedJsonAdapter(", 11 for "Endorsement" and 1
   * for ')'.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Endorsement").append(')') }
}
