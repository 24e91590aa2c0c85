/*
 * Converts Image.ResizerAuth to and from a JSON object whose only known key is "one", delegating
 * that string value to an adapter taken from the given Moshi. fromJson holds the value in a local
 * while scanning keys and builds the object only after endObject.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Image_ResizerAuthJsonAdapter(moshi: Moshi) : JsonAdapter<Image.ResizerAuth>() {
    private val options: JsonReader.Options = JsonReader.Options.of("one")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "one")

    /**
     * The capacity 39 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 17 for
     * the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("Image.ResizerAuth").append(')')
        }

    override fun fromJson(reader: JsonReader): Image.ResizerAuth {
        reader.beginObject()
        var one: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If "one" appears twice, the later value wins; if it is missing, it stays null.
                0 -> one = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Image.ResizerAuth(
        one = one)
    }

    override fun toJson(writer: JsonWriter, value_: Image.ResizerAuth?) {
        // Null input is rejected here rather than written as JSON null; nullSafe() is the route
        // for nullable values.
        if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("one")
        stringAdapter.toJson(writer, value_.one)
        writer.endObject()
    }
}
