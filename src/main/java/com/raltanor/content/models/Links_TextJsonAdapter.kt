/*
 * Converts Links.Text objects to and from JSON objects for Moshi. fromJson matches each key
 * against a fixed name table and passes its value to one of four field adapters. These adapters
 * are obtained from the Moshi instance at construction. fromJson builds the object once the
 * closing brace is read, and toJson writes all seven keys back in a fixed order.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class Links_TextJsonAdapter(moshi: Moshi) : JsonAdapter<Links.Text>() {
    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * must keep the same order. A new key must be appended here and given a matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "subtype", "channels",
            "alignment", "block_properties", "additional_properties", "content")

    /**
     * One nullable String adapter serves _id, subtype, alignment and content; the last argument
     * just names the first field that uses it.
     */
    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "_id")

    private val channelsAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
                    "channels")

    private val blockPropertiesAdapter: JsonAdapter<Links.Text.BlockProperties?> =
            moshi.adapter(Links.Text.BlockProperties::class.java, emptySet(), "block_properties")

    private val additionalPropertiesAdapter: JsonAdapter<Map<String, *>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    Types.subtypeOf(Any::class.java)), emptySet(), "additional_properties")

    override fun fromJson(reader: JsonReader): Links.Text {
        var _id: String? = null
        var subtype: String? = null
        var channels: List<String>? = null
        var alignment: String? = null
        var block_properties: Links.Text.BlockProperties? = null
        var additional_properties: Map<String, *>? = null
        var content: String? = null
        reader.beginObject()
        // A key absent from the input leaves its field null, and a key given twice keeps its last
        // value; no field is required.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _id = stringAdapter.fromJson(reader)
                1 -> subtype = stringAdapter.fromJson(reader)
                2 -> channels = channelsAdapter.fromJson(reader)
                3 -> alignment = stringAdapter.fromJson(reader)
                4 -> block_properties = blockPropertiesAdapter.fromJson(reader)
                5 -> additional_properties = additionalPropertiesAdapter.fromJson(reader)
                6 -> content = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Links.Text(
                _id = _id,
                subtype = subtype,
                channels = channels,
                alignment = alignment,
                block_properties = block_properties,
                additional_properties = additional_properties,
                content = content
        )
    }

    override fun toJson(writer: JsonWriter, value_: Links.Text?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every field is written, including nulls; whether a null field appears in the output
        // depends on the writer's serializeNulls setting.
        writer.name("_id")
        stringAdapter.toJson(writer, value_._id)
        writer.name("subtype")
        stringAdapter.toJson(writer, value_.subtype)
        writer.name("channels")
        channelsAdapter.toJson(writer, value_.channels)
        writer.name("alignment")
        stringAdapter.toJson(writer, value_.alignment)
        writer.name("block_properties")
        blockPropertiesAdapter.toJson(writer, value_.block_properties)
        writer.name("additional_properties")
        additionalPropertiesAdapter.toJson(writer, value_.additional_properties)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    /**
     * Capacity 32 is exactly the length of "GeneratedJsonAdapter(Links.Text)": 21 + 10 + 1
     * characters.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Links.Text").append(')')
    }
}
