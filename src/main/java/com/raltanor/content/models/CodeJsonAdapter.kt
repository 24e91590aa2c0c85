/*
 * Converts Code objects to and from JSON with Moshi. The constructor resolves string, list and map
 * adapters once from the given Moshi. fromJson matches each key against a fixed name table and
 * hands its value to the matching adapter, while toJson writes the seven keys back in a fixed
 * order.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CodeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Code>() {
    /**
     * The order of these names sets the index selectName returns, so any reordering must be
     * mirrored in the when branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "subtype", "channels",
        "alignment", "additional_properties", "content", "language")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "_id")

    private val listOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "channels")

    /**
     * Map values are typed as any subtype of Any, so arbitrary nested JSON values are accepted
     * under additional_properties.
     */
    private val mapAdapter: JsonAdapter<Map<String, Any>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Types.subtypeOf(Any::class.java)), emptySet(), "additional_properties")

    override fun fromJson(reader: JsonReader): Code {
        var _id: String? = null
        var subtype: String? = null
        var channels: List<String>? = null
        var alignment: String? = null
        var additional_properties: Map<String, Any>? = null
        var content: String? = null
        var language: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Missing keys leave their local at null, and a repeated key keeps its last value; for
            // {"language":"kotlin","x":1}, "x" selects -1 and the result has only language set.
            when (reader.selectName(options)) {
                0 -> _id = stringAdapter.fromJson(reader)
                1 -> subtype = stringAdapter.fromJson(reader)
                2 -> channels = listOfStringAdapter.fromJson(reader)
                3 -> alignment = stringAdapter.fromJson(reader)
                4 -> additional_properties = mapAdapter.fromJson(reader)
                5 -> content = stringAdapter.fromJson(reader)
                6 -> language = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue drops the whole value, nested content included, so the loop
                    // resumes cleanly at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Code(
            _id = _id, subtype = subtype, channels = channels, alignment = alignment,
            additional_properties = additional_properties, content = content, language = language)
    }

    override fun toJson(writer: JsonWriter, value: Code?) {
        // Null is rejected rather than written, so callers needing null output must use the
        // nullSafe() wrapper.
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
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("language")
        stringAdapter.toJson(writer, value.language)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Code)"
    }
}
