/*
 * Converts a StoryList to and from JSON with the same seven keys and rules as the StoryListItem
 * adapter: every key written in fixed order, keys read in any order, unknown keys skipped. The
 * items list is decoded element by element through the Moshi instance's StoryListElement adapter,
 * so a story list holds elements that may themselves contain items.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused")
class StoryListJsonAdapter(moshi: Moshi) : JsonAdapter<StoryList>() {
    /**
     * Index order must match the when in fromJson; "_id" is 0 and "items" is 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "subtype", "channels", "alignment", "additional_properties", "list_type", "items")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "_id")

    private val channelsAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(
        Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "channels")

    private val additionalPropertiesAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter<Map<String, Any?>?>(
        Types.newParameterizedType(Map::class.java, String::class.java, Types.subtypeOf(Any::class.java)), emptySet(),
        "additional_properties")

    /**
     * Built from a parameterized List of StoryListElement, so Moshi picks the element adapter by
     * that declared type.
     */
    private val itemsAdapter: JsonAdapter<List<StoryListElement>?> = moshi.adapter<List<StoryListElement>?>(
        Types.newParameterizedType(MutableList::class.java, StoryListElement::class.java), emptySet(), "items")

    override fun toJson(writer: JsonWriter, value: StoryList?) {
        // A null StoryList cannot be written here; nullSafe() is the way to emit JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Seven name and value pairs follow; each name must be followed by one value write, since
        // JsonWriter rejects a second name before a value.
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
        writer.name("list_type")
        stringAdapter.toJson(writer, value.list_type)
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): StoryList? {
        // Locals stay null for absent keys and take the last value of repeated ones.
        var _id: String? = null
        var subtype: String? = null
        var channels: List<String>? = null
        var alignment: String? = null
        var additional_properties: Map<String, Any?>? = null
        var list_type: String? = null
        var items: List<StoryListElement>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->  _id = stringAdapter.fromJson(reader)
                1 ->  subtype = stringAdapter.fromJson(reader)
                2 ->  channels = channelsAdapter.fromJson(reader)
                3 ->  alignment = stringAdapter.fromJson(reader)
                4 ->  additional_properties = additionalPropertiesAdapter.fromJson(reader)
                5 ->  list_type = stringAdapter.fromJson(reader)
                6 ->  items = itemsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the unknown key's value, however deeply nested, before the loop
                    // checks hasNext again.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StoryList(
                _id, subtype, channels, alignment, additional_properties, list_type,
                items)
    }

    /**
     * 31 is 21 for the prefix, 9 for StoryList and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(")
        append("StoryList")
        append(')')
    }
}
