/*
 * Converts Referent to and from a JSON object with Moshi. One string adapter and one map adapter
 * are resolved in the constructor and shared by both directions. toJson always emits the six keys
 * in a fixed order. fromJson tolerates any key order, skips unrecognised keys, and leaves absent
 * fields null. Unlike the story element adapters, this one has no supertype tag.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ReferentJsonAdapter(moshi: Moshi) : JsonAdapter<Referent>() {
    /**
     * selectName returns a name's position in this list, so fromJson's branches 0 to 5 must match
     * this order exactly.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "type",
            "service",
            "id",
            "provider",
            "website",
            "referent_properties"
        )

    /**
     * This adapter is created with "type", but it serves all five string fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "type"
    )

    /**
     * The map's values use a wildcard Any type, so each value is decoded by whatever adapter Moshi
     * resolves for that type.
     */
    private val referentPropertiesAdapter: JsonAdapter<Map<String, *>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Types.subtypeOf(Any::class.java)
            ), emptySet(), "referent_properties"
        )

    /**
     * The capacity of 30 is the length of "GeneratedJsonAdapter(Referent)": 21 plus 8 plus 1.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Referent").append(')')
    }

    override fun toJson(writer: JsonWriter, value_: Referent?) {
        // A null Referent is rejected; wrap this adapter with nullSafe() to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)

        writer.name("service")
        stringAdapter.toJson(writer, value_.service)

        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)

        writer.name("website")
        stringAdapter.toJson(writer, value_.website)

        writer.name("referent_properties")
        referentPropertiesAdapter.toJson(writer, value_.referent_properties)

        writer.endObject()
    }

    /**
     * The locals start as null, so a key missing from the input produces a null property rather
     * than an error.
     */
    override fun fromJson(reader: JsonReader): Referent {
        var type: String? = null
        var service: String? = null
        var id: String? = null
        var provider: String? = null
        var website: String? = null
        var referentProperties: Map<String, *>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // With {"id":"a1","foo":[1]}, selectName gives 2 for id and -1 for foo, so the result
            // has only id set.
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader)
                }

                1 -> {
                    service = stringAdapter.fromJson(reader)
                }

                2 -> {
                    id = stringAdapter.fromJson(reader)
                }

                3 -> {
                    provider = stringAdapter.fromJson(reader)
                }

                4 -> {
                    website = stringAdapter.fromJson(reader)
                }

                5 -> {
                    referentProperties = referentPropertiesAdapter.fromJson(reader)
                }

                -1 -> {
                    // The unknown value is skipped whole, even when it is a nested array or
                    // object, before the next key is read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A duplicated key keeps its last value, because each branch reassigns its local.
        return Referent(type, service, id, provider, website, referentProperties)
    }
}
