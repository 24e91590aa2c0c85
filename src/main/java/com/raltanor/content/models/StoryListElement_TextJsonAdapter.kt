/*
 * Converts a StoryListElement.Text to and from a JSON object with seven keys, each handled by a
 * Moshi adapter built once when this adapter is created. toJson writes every key in a fixed order;
 * fromJson walks the object, maps each key to an index through the options table, stores the
 * decoded value in a local and builds the Text at the end. The nested block_properties object goes
 * through whatever adapter Moshi supplies for Text.BlockProperties.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused")
class StoryListElement_TextJsonAdapter(moshi: Moshi) : JsonAdapter<StoryListElement.Text>() {

    /**
     * Positions in this list are the indices tested in fromJson, so reordering it without the when
     * branches mixes up fields; "content" maps to 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "subtype", "channels", "alignment", "block_properties", "additional_properties", "content")

    /**
     * Shared by _id, subtype, alignment and content.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "_id")

    private val channelsAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(
            Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "channels"
    )

    private val blockPropertiesAdapter: JsonAdapter<StoryListElement.Text.BlockProperties?> = moshi.adapter<StoryListElement.Text.BlockProperties?>(
            StoryListElement.Text.BlockProperties::class.java, emptySet(), "block_properties")

    /**
     * Values are typed as any subtype of Any, so Moshi decodes them as plain JSON values: maps,
     * lists, strings, Double numbers, booleans or null.
     */
    private val additionalPropertiesAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter<Map<String, Any?>?>(
            Types.newParameterizedType(Map::class.java, String::class.java, Types.subtypeOf(Any::class.java)), emptySet(),
            "additional_properties"
    )

    override fun toJson(writer: JsonWriter, value: StoryListElement.Text?) {
        // Throws instead of writing null; nullSafe() turns a null value into JSON null.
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
        writer.name("block_properties")
        blockPropertiesAdapter.toJson(writer, value.block_properties)
        writer.name("additional_properties")
        additionalPropertiesAdapter.toJson(writer, value.additional_properties)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): StoryListElement.Text? {
        // A key absent from the input leaves its local null, which is passed straight to the
        // constructor, so no key is required.
        var _id: String? = null
        var subtype: String? = null
        var channels: List<String>? = null
        var alignment: String? = null
        var block_properties: StoryListElement.Text.BlockProperties? = null
        var additional_properties: Map<String, Any?>? = null
        var content: String? = null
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
                     channels = channelsAdapter.fromJson(reader)
                }
                3 -> {
                     alignment = stringAdapter.fromJson(reader)
                }
                4 -> {
                     block_properties = blockPropertiesAdapter.fromJson(reader)
                }
                5 -> {
                     additional_properties = additionalPropertiesAdapter.fromJson(reader)
                }
                6 -> {
                     content = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the value of the skipped key, whole nested structures included, so
                    // the reader is back at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StoryListElement.Text(
                 _id,
                 subtype,
                 channels,
                 alignment,
                 block_properties,
                 additional_properties,
                 content
            )
    }

    /**
     * 43 equals 21 prefix characters plus 21 for the type name plus the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(")
        append("StoryListElement.Text")
        append(')')
    }
}
