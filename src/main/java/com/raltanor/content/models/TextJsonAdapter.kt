/*
 * Converts Text story elements to and from JSON objects with Moshi. Adapters for strings, the
 * channels list, the nested BlockProperties object and the free-form property map are resolved
 * once from the Moshi instance. fromJson routes each matched name to one of these adapters.
 * writeText writes every field back in the order listed in options. Reading and writing
 * block_properties goes through whatever adapter Moshi supplies for Text.BlockProperties.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class TextJsonAdapter(moshi: Moshi) : JsonAdapter<Text>() {
    /**
     * The when branches in fromJson depend on these positions; for example, index 6 is content, so
     * reorder both together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "_id", "subtype", "channels", "alignment", "block_properties", "additional_properties",
        "content"
    )

    /**
     * One String adapter serves _id, subtype, alignment and content alike.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "_id")

    /**
     * Built as a parameterized List<String> type so that each array element is decoded as a
     * String.
     */
    private val channelsAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "channels"
    )

    private val blockPropertiesAdapter: JsonAdapter<Text.BlockProperties?> = moshi.adapter(Text.BlockProperties::class.java, emptySet(), "block_properties")

    private val additionalPropertiesAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java, String::class.java, Types.subtypeOf(Any::class.java)
        ), emptySet(), "additional_properties"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Text)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Text? {
        reader.beginObject()

        var _id: String? = null
        var subtype: String? = null
        var channels: List<String>? = null
        var alignment: String? = null
        var block_properties: Text.BlockProperties? = null
        var additional_properties: Map<String, Any?>? = null
        var content: String? = null

        // Fields may arrive in any order or not at all. Each local keeps the last value seen for
        // its name and stays null when the name is absent.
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
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return Text(_id, subtype, channels, alignment, block_properties, additional_properties, content)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Text?) {
        writeText(writer, value_)
    }

    @Throws(IOException::class)
    fun writeText(writer: JsonWriter, value_: Text?) {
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
}
