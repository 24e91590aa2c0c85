/*
 * Converts Quote to and from a JSON object with Moshi. The constructor resolves one delegate
 * adapter per field type from the given Moshi instance, and both directions reuse them. toJson
 * writes all seven keys in a fixed order. fromJson accepts keys in any order, matches each against
 * the options table, and skips keys it does not know. It then builds a Quote in which every absent
 * key stays null.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class QuoteJsonAdapter(moshi: Moshi) : JsonAdapter<Quote>() {
    /**
     * The position of each name here is the index that selectName returns, so fromJson's when
     * branches 0 to 6 depend on this order. Reordering or inserting a name means renumbering those
     * branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "_id",
            "subtype",
            "channels",
            "alignment",
            "content_elements",
            "additional_properties",
            "citation"
        )

    /**
     * This adapter is created with "_id", but it is reused for _id, subtype and alignment.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "_id"
    )

    private val channelsAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            ), emptySet(), "channels"
        )

    /**
     * Each element is decoded by whatever adapter this Moshi instance resolves for StoryElement.
     */
    private val contentElementsAdapter: JsonAdapter<List<StoryElement>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                StoryElement::class.java
            ), emptySet(), "content_elements"
        )

    /**
     * Types.subtypeOf(Any) makes the value type a wildcard, so the values are whatever the adapter
     * Moshi resolves for that type produces.
     */
    private val additionalPropertiesAdapter: JsonAdapter<Map<String, *>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Types.subtypeOf(Any::class.java)
            ), emptySet(), "additional_properties"
        )

    private val citationAdapter: JsonAdapter<Text?> = moshi.adapter(
        Text::class.java, emptySet(), "citation"
    )

    /**
     * The capacity of 27 matches the length of "GeneratedJsonAdapter(Quote)": 21 characters for
     * the prefix, 5 for Quote and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Quote").append(')')
    }

    override fun toJson(writer: JsonWriter, value_: Quote?) {
        // A null top-level value is rejected here. Callers that need to write null must use the
        // nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its property is null; the null value itself goes to the
        // delegate adapter and writer.
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, value_._id)

        writer.name("subtype")
        stringAdapter.toJson(writer, value_.subtype)

        writer.name("channels")
        channelsAdapter.toJson(writer, value_.channels)

        writer.name("alignment")
        stringAdapter.toJson(writer, value_.alignment)

        writer.name("content_elements")
        contentElementsAdapter.toJson(writer, value_.content_elements)

        writer.name("additional_properties")
        additionalPropertiesAdapter.toJson(writer, value_.additional_properties)

        writer.name("citation")
        citationAdapter.toJson(writer, value_.citation)

        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Quote {
        var _id: String? = null
        var subtype: String? = null
        var channels: List<String>? = null
        var alignment: String? = null
        var content_elements: List<StoryElement>? = null
        var additional_properties: Map<String, *>? = null
        var citation: Text? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // For {"subtype":"pull","x":1}, selectName returns 1 for subtype and -1 for x. The
            // result is a Quote with only subtype set.
            when (reader.selectName(options)) {
                0 -> {
                    _id = stringAdapter.fromJson(reader)
                }

                1 -> {
                    subtype = stringAdapter.fromJson(reader)
                }

                2 -> {
                    channels = channelsAdapter.fromJson(reader)
                }

                3 -> {
                    alignment = stringAdapter.fromJson(reader)
                }

                4 -> {
                    content_elements = contentElementsAdapter.fromJson(reader)
                }

                5 -> {
                    additional_properties = additionalPropertiesAdapter.fromJson(reader)
                }

                6 -> {
                    citation = citationAdapter.fromJson(reader)
                }

                -1 -> {
                    // Both the name and the value must be skipped; otherwise the reader would
                    // stand at the unknown value when the loop checks hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, its later value overwrites the earlier one, because each branch
        // simply reassigns its local.
        return Quote(_id, subtype, channels, alignment, content_elements, additional_properties, citation)
    }
}
