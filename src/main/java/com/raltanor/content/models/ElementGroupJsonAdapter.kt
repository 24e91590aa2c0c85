/*
 * Converts ElementGroup objects to and from JSON objects with Moshi, using the same five keys as
 * DividerJsonAdapter plus content_elements. The constructor gets each value's adapter once from
 * the given Moshi instance, and fromJson skips unknown keys. Each item of content_elements is a
 * StoryElement, so decoding goes into whatever adapter that Moshi instance provides for
 * StoryElement, and nested children are parsed through it.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ElementGroupJsonAdapter(moshi: Moshi) : JsonAdapter<ElementGroup>() {
    /**
     * selectName returns indexes 0 to 5 in this order, and they must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "_id",
        "subtype",
        "channels",
        "alignment",
        "additional_properties",
        "content_elements")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "_id")

    private val channelsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(), "channels")

    private val additionalPropertiesAdapter: JsonAdapter<Map<String, *>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Types.subtypeOf(Any::class.java)), emptySet(), "additional_properties")

    /**
     * Each item is read and written by Moshi's adapter for StoryElement. This adapter alone does
     * not decide which subclass a child becomes.
     */
    private val contentElementsAdapter: JsonAdapter<List<StoryElement>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, StoryElement::class.java),
            emptySet(), "content_elements")

    /**
     * 34 is the exact length of "GeneratedJsonAdapter(ElementGroup)": 21 prefix characters, 12 for
     * the name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ElementGroup").append(')')
    }

    override fun fromJson(reader: JsonReader): ElementGroup {
        var _id: String? = null
        var subtype: String? = null
        var channels: List<String>? = null
        var alignment: String? = null
        var additionalProperties: Map<String, *>? = null
        var contentElements: List<StoryElement>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> _id = stringAdapter.fromJson(reader)
                1 -> subtype = stringAdapter.fromJson(reader)
                2 -> channels = channelsAdapter.fromJson(reader)
                3 -> alignment = stringAdapter.fromJson(reader)
                4 -> additionalProperties = additionalPropertiesAdapter.fromJson(reader)
                5 -> contentElements = contentElementsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ElementGroup(_id, subtype, channels, alignment, additionalProperties, contentElements)
    }

    override fun toJson(writer: JsonWriter, value: ElementGroup?) {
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
        writer.name("content_elements")
        contentElementsAdapter.toJson(writer, value.content_elements)
        writer.endObject()
    }
}
