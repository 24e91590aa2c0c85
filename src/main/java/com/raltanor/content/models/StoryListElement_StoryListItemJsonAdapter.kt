/*
 * Converts a StoryListElement.StoryListItem to and from a JSON object of seven keys, using Moshi
 * adapters created once in the constructor. Writing emits every key in a fixed order, while
 * reading takes keys in any order, matches them through the options table and skips unknown ones.
 * The items value is a list of StoryListElement decoded through the same Moshi instance, so
 * elements can nest.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused")
class StoryListElement_StoryListItemJsonAdapter(moshi: Moshi) : JsonAdapter<StoryListElement.StoryListItem>() {

    /**
     * selectName returns a position in this table, and the when branches in fromJson depend on it;
     * for example "list_type" yields 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "subtype", "channels", "alignment", "additional_properties",
        "list_type", "items")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "_id")

    private val channelsAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(Types.newParameterizedType(
        MutableList::class.java, String::class.java), emptySet(), "channels")

    private val additionalPropertiesAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter<Map<String, Any?>?>(
        Types.newParameterizedType(Map::class.java, String::class.java, Types.subtypeOf(Any::class.java)), emptySet(),
        "additional_properties")

    private val itemsAdapter: JsonAdapter<List<StoryListElement>?> = moshi.adapter<List<StoryListElement>?>(
        Types.newParameterizedType(MutableList::class.java, StoryListElement::class.java), emptySet(), "items")

    override fun toJson(writer: JsonWriter, value: StoryListElement.StoryListItem?) {
        // Null is refused rather than written; wrap this adapter with nullSafe() to emit JSON
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even when its property is null, so output always has the same
        // seven keys in this order.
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

    override fun fromJson(reader: JsonReader): StoryListElement.StoryListItem? {
        // Properties start as null, so a missing key stays null in the result, and a repeated key
        // keeps its last value.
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
                    // skipName drops only the key; skipValue must then consume its value, nested
                    // objects included, before hasNext runs again.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StoryListElement.StoryListItem(
            _id, subtype, channels, alignment, additional_properties, list_type,
            items)
    }

    /**
     * Capacity 52 is the exact result length: 21 prefix characters, 30 for the type name and one
     * parenthesis.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(")
        append("StoryListElement.StoryListItem")
        append(')')
    }
}
