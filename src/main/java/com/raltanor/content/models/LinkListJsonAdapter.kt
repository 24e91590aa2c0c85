/*
 * Converts a LinkList to and from a JSON object with Moshi, mapping seven keys one to one onto
 * constructor parameters. The field adapters are resolved once, from the Moshi instance given at
 * construction, and are then shared by fromJson and toJson. Reading gathers values in locals
 * before building the object, while writing emits every key in a fixed order.
 */
package com.raltanor.content.models

import android.annotation.SuppressLint
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LinkListJsonAdapter(
        moshi: Moshi
) : JsonAdapter<LinkList>() {
    /**
     * Position in this list is the index that selectName returns, so the order must stay aligned
     * with the when branches in fromJson, where "_id" is 0 and "items" is 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "subtype",
            "channels", "alignment", "additional_properties", "title", "items")

    /**
     * One String adapter serves _id, subtype, alignment and title; the last argument only names
     * the field for Moshi's messages.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "_id")

    private val channelsAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "channels")

    private val additionalPropertiesAdapter: JsonAdapter<Map<String, Any?>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    Types.subtypeOf(Any::class.java)), emptySet(), "additional_properties")

    private val itemsAdapter: JsonAdapter<List<Links>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Links::class.java),
                    emptySet(), "items")

    @SuppressLint("WrongConstant")
    override fun fromJson(reader: JsonReader): LinkList {
        // Every local starts null, so a key absent from the JSON leaves that property null instead
        // of failing.
        var _id: String? = null
        var subtype: String? = null
        var channels: List<String>? = null
        var alignment: String? = null
        var additionalProperties: Map<String, Any?>? = null
        var title: String? = null
        var items: List<Links>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins; for
            // {"title":"A","x":1}, "title" matches index 5 and "x" gives -1.
            when(reader.selectName(options)) {
                0 -> _id = stringAdapter.fromJson(reader)
                1 -> subtype = stringAdapter.fromJson(reader)
                2 -> channels = channelsAdapter.fromJson(reader)
                3 -> alignment = stringAdapter.fromJson(reader)
                4 -> additionalProperties = additionalPropertiesAdapter.fromJson(reader)
                5 -> title = stringAdapter.fromJson(reader)
                6 -> items = itemsAdapter.fromJson(reader)
                -1 -> {
                    // A -1 match does not consume the name, so both the name and its entire value,
                    // nested objects included, are skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LinkList(
                _id = _id,
                subtype = subtype,
                channels = channels,
                alignment = alignment,
                additional_properties = additionalProperties,
                title = title,
                items = items
        )
    }

    @SuppressLint("WrongConstant")
    override fun toJson(writer: JsonWriter, value: LinkList?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written even for null fields; the nested adapter then writes a JSON null, which
        // the writer drops with its name unless it serializes nulls.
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
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"LinkList"})"
}
