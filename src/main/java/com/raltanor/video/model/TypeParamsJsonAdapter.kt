/*
 * Converts TypeParams to and from a JSON object with the keys country, zip and dma, using one
 * nullable string adapter for all three. TypeParams declares no default values, so fromJson needs
 * no mask or reflection. It always calls the constructor, with null for any absent key.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TypeParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TypeParams>() {
    private val options: JsonReader.Options = JsonReader.Options.of("country", "zip", "dma")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "country")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("TypeParams").append(')')
    }

    override fun fromJson(reader: JsonReader): TypeParams {
        reader.beginObject()
        var country: String? = null
        var zip: String? = null
        var dma: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key keeps its last value; names outside options reach the -1 branch
                // and are skipped with their values.
                0 -> country = nullableStringAdapter.fromJson(reader)
                1 -> zip = nullableStringAdapter.fromJson(reader)
                2 -> dma = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TypeParams(
                country = country,
                zip = zip,
                dma = dma
        )
    }

    /**
     * Throws on a null TypeParams rather than writing JSON null; all three names are written, each
     * field passing through the shared string adapter.
     */
    override fun toJson(writer: JsonWriter, value: TypeParams?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("zip")
        nullableStringAdapter.toJson(writer, value.zip)
        writer.name("dma")
        nullableStringAdapter.toJson(writer, value.dma)
        writer.endObject()
    }
}
