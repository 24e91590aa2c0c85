/*
 * Converts ReferentProperties to and from a JSON object with the single key additional_properties,
 * passing the nested value to the adapter Moshi supplies for AdditionalProperties. Reading matches
 * keys against a prepared option list and skips any other key with its value. Writing emits the
 * key on every call, even when the value is null.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ReferentPropertiesJsonAdapter
 *
 * @property moshi Moshi instance
 */
class ReferentPropertiesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReferentProperties>() {

    /**
     * Index 0 here is the 0 branch in fromJson, and any other key yields -1.
     */
    val options =
        JsonReader.Options.of("additional_properties")

    val additionalPropertiesAdapter = moshi.adapter<AdditionalProperties>(
        AdditionalProperties::class.java, emptySet(), "additional_properties"
    )

    /**
     * 40 is the exact length: 21 characters for the prefix, 18 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ReferentProperties").append(')')
    }

    override fun fromJson(reader: JsonReader): ReferentProperties? {
        reader.beginObject()
        // If the key is absent the field stays null, and if it repeats, the last value wins.
        var additionalProperties: AdditionalProperties? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> additionalProperties = additionalPropertiesAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReferentProperties(
            additionalProperties
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReferentProperties?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("additional_properties")
        additionalPropertiesAdapter.toJson(writer, value_.additional_properties)
        writer.endObject()
    }
}
