/*
 * Reads and writes the one-field Text.BlockProperties object, whose only known name is dropcap.
 * Other names in the input are skipped, and writing a non-null value produces an object with
 * exactly the dropcap name.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

/**
 * Moshi JsonAdapter for [Text.BlockProperties].
 */
class Text_BlockPropertiesJsonAdapter(moshi: Moshi) : JsonAdapter<Text.BlockProperties>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("dropcap")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "dropcap")

    override fun toString() = "GeneratedJsonAdapter(Text.BlockProperties)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Text.BlockProperties? {
        reader.beginObject()

        // Stays null when the input object has no dropcap name; for example, {} yields
        // BlockProperties(null).
        var dropcap: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> dropcap = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return Text.BlockProperties(dropcap)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Text.BlockProperties?) {
        writeBlockProperties(writer, value_)
    }

    @Throws(IOException::class)
    fun writeBlockProperties(writer: JsonWriter, value_: Text.BlockProperties?) {
        // Null input throws NullPointerException instead of writing JSON null; a nullSafe wrapper
        // around this adapter handles null before it reaches this method.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dropcap")
        stringAdapter.toJson(writer, value_.dropcap)
        writer.endObject()
    }
}
