/*
 * Converts RawHTML to and from a JSON object with Moshi, delegating each field to an adapter
 * resolved once in the constructor. toJson writes all five keys in a fixed order. fromJson reads
 * keys in any order and skips unknown ones. Any missing key leaves its property null.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RawHTMLJsonAdapter(moshi: Moshi) : JsonAdapter<RawHTML>() {
    /**
     * The indices 0 to 4 of these names drive fromJson's when branches, so the two must stay in
     * the same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("_id", "subtype", "channels", "alignment", "content",)

    /**
     * This adapter is reused for the four string fields: _id, subtype, alignment and content.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "_id"
    )

    private val channelsAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ), emptySet(), "channels"
    )

    /**
     * The capacity of 29 is the length of "GeneratedJsonAdapter(RawHTML)": 21 plus 7 plus 1.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("RawHTML").append(')')
    }

    override fun toJson(writer: JsonWriter, value_: RawHTML?) {
        // Null is rejected here; nullable values must go through nullSafe().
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

        writer.name("content")
        stringAdapter.toJson(writer, value_.content)

        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): RawHTML {
        var _id: String? = null
        var subtype: String? = null
        var channels: List<String>? = null
        var alignment: String? = null
        var content: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // For a value like {"content":"<p/>","extra":true}, the content key yields 4 and extra
            // yields -1. The result has only content set.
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
                    content = stringAdapter.fromJson(reader)
                }

                -1 -> {
                    // Skipping the value as well as the name keeps the reader aligned for the next
                    // hasNext call.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps its last value, since each branch overwrites its local.
        return RawHTML(_id, subtype, channels, alignment, content)
    }
}
