/*
 * Converts between a JSON object with x and y keys and Image.FocalPoint, passing both coordinates
 * through Moshi's untyped Any adapter and writing them back in a fixed order.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Image_FocalPointJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Image.FocalPoint>() {
    private val options: JsonReader.Options = JsonReader.Options.of("x", "y")

    /**
     * Because the coordinates are typed Any, JSON numbers come back as Double: {"x": 120, "y": 80}
     * gives x = 120.0. Writing picks an adapter from each value's runtime class.
     */
    private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "x")

    override fun toString(): String = "GeneratedJsonAdapter(Image.FocalPoint)"

    /**
     * Missing coordinates stay null and extra keys are skipped; a token that is not an object
     * throws from beginObject.
     */
    override fun fromJson(reader: JsonReader): Image.FocalPoint {
        reader.beginObject()
        var x: Any? = null
        var y: Any? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> x = anyAdapter.fromJson(reader)
                1 -> y = anyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Image.FocalPoint(
                x = x,
                y = y
        )
    }

    override fun toJson(writer: JsonWriter, value_: Image.FocalPoint?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        anyAdapter.toJson(writer, value_.x)
        writer.name("y")
        anyAdapter.toJson(writer, value_.y)
        writer.endObject()
    }
}
