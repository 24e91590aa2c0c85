/*
 * Converts Divider objects to and from JSON objects with Moshi, using the keys _id, subtype,
 * channels, alignment and additional_properties. The constructor gets one adapter per value type
 * from the given Moshi instance. fromJson and toJson then pass each key's value to those adapters,
 * and toJson writes all five names in a fixed order.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DividerJsonAdapter(moshi: Moshi) : JsonAdapter<Divider>() {
    /**
     * The index order here must match the when branches in fromJson: selectName returns 0 for
     * "_id" up to 4 for "additional_properties". Reordering one list without the other puts values
     * into the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "_id",
        "subtype",
        "channels",
        "alignment",
        "additional_properties")

    /**
     * One adapter serves _id, subtype and alignment, because all three are strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "_id")

    private val channelsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(), "channels")

    private val additionalPropertiesAdapter: JsonAdapter<Map<String, *>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Types.subtypeOf(Any::class.java)), emptySet(), "additional_properties")

    /**
     * The capacity 29 is the exact length of "GeneratedJsonAdapter(Divider)": 21 characters of
     * prefix, 7 for the name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Divider").append(')')
    }

    override fun fromJson(reader: JsonReader): Divider {
        var _id: String? = null
        var subtype: String? = null
        var channels: List<String>? = null
        var alignment: String? = null
        var additionalProperties: Map<String, *>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _id = stringAdapter.fromJson(reader)
                1 -> subtype = stringAdapter.fromJson(reader)
                2 -> channels = channelsAdapter.fromJson(reader)
                3 -> alignment = stringAdapter.fromJson(reader)
                4 -> additionalProperties = additionalPropertiesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys missing from the input reach the constructor as null, and a repeated key keeps its
        // last value. For example, {"subtype":"a","x":1,"subtype":"b"} skips x and gives subtype
        // "b".
        return Divider(_id, subtype, channels, alignment, additionalProperties)
    }

    override fun toJson(writer: JsonWriter, value: Divider?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, value._id)
        writer.name("subtype")
        stringAdapter.toJson(writer, value.subtype)
        writer.name("channels")
        channelsAdapter.toJson(writer, value.channels)
        writer.name("alignment")
        stringAdapter.toJson(writer, value.alignment)
        writer.name("additional_properties")
        additionalPropertiesAdapter.toJson(writer, value.additional_properties)
        writer.endObject()
    }
}
