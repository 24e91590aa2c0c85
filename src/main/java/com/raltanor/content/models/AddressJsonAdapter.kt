/*
 * Converts between JSON objects and Address values with Moshi. fromJson matches each key against
 * eight known names, reads seven of them as strings and additional_properties as a free-form map,
 * skips anything else, and builds the Address from the collected values. toJson writes the same
 * eight keys in the same order through the same two delegates.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Typed on non-null Address, though fromJson is declared to return Address? and never actually
 * returns null.
 */
class AddressJsonAdapter(moshi: Moshi) : JsonAdapter<Address>() {
    private val options: Options =
        Options.of(
            "country_name",
            "locality",
            "postal_code",
            "region",
            "street_address",
            "post_office_box",
            "extended_address",
            "additional_properties"
        )

    /**
     * One nullable string adapter serves all seven text fields; the property name given is only
     * the first of them.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "country_name")

    /**
     * The value type is a wildcard subtype of Any, so values of any JSON kind are accepted and
     * read with Moshi's object adapter. Nested objects become maps, arrays become lists and
     * numbers become doubles, so {"floor": 2} reads as floor mapped to 2.0.
     */
    private val mapAdapter: JsonAdapter<MutableMap<String, Any>?> = moshi.adapter<MutableMap<String, Any>?>(
        Types.newParameterizedType(MutableMap::class.java, String::class.java, Types.subtypeOf(Any::class.java)), emptySet(), "additional_properties"
    )

    public override fun toString(): String {
        // 29 is the exact output length: 21 for "GeneratedJsonAdapter(", 7 for "Address" and 1 for
        // the closing parenthesis.
        val sb = StringBuilder(29)
        sb.append("GeneratedJsonAdapter(").append("Address").append(')')
        return sb.toString()
    }


    override fun fromJson(reader: JsonReader): Address? {
        // Locals start null, so a missing key gives a null property and a repeated key keeps its
        // last value.
        var country_name: String? = null
        var locality: String? = null
        var postal_code: String? = null
        var region: String? = null
        var street_address: String? = null
        var post_office_box: String? = null
        var extended_address: String? = null
        var additional_properties: MutableMap<String, Any>? = null

        // Throws if the next token is not an object, including JSON null, unless the caller wraps
        // this adapter with nullSafe().
        reader.beginObject()
        while (reader.hasNext()) {
            // Each index is a position in options; for example, "postal_code" is 2.
            when (reader.selectName(this.options)) {
                0 -> country_name = this.stringAdapter.fromJson(reader)
                1 -> locality = this.stringAdapter.fromJson(reader)
                2 -> postal_code = this.stringAdapter.fromJson(reader)
                3 -> region = this.stringAdapter.fromJson(reader)
                4 -> street_address = this.stringAdapter.fromJson(reader)
                5 -> post_office_box = this.stringAdapter.fromJson(reader)
                6 -> extended_address = this.stringAdapter.fromJson(reader)
                7 -> additional_properties = this.mapAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name pending, so it must be skipped before
                    // its value. The pair is discarded and will not be written back by toJson.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments follow the Address constructor order by position; swapping two of the string
        // fields would still compile.
        return Address(
            country_name,
            locality,
            postal_code,
            region,
            street_address,
            post_office_box,
            extended_address,
            additional_properties
        )
    }

    override fun toJson(writer: JsonWriter, value: Address?) {
        if (value == null) {
            // Null values are rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight keys are always written; for null values, the writer's serializeNulls setting
        // decides whether the name appears.
        writer.beginObject()
        writer.name("country_name")
        this.stringAdapter.toJson(writer, value.country_name)
        writer.name("locality")
        this.stringAdapter.toJson(writer, value.locality)
        writer.name("postal_code")
        this.stringAdapter.toJson(writer, value.postal_code)
        writer.name("region")
        this.stringAdapter.toJson(writer, value.region)
        writer.name("street_address")
        this.stringAdapter.toJson(writer, value.street_address)
        writer.name("post_office_box")
        this.stringAdapter.toJson(writer, value.post_office_box)
        writer.name("extended_address")
        this.stringAdapter.toJson(writer, value.extended_address)
        writer.name("additional_properties")
        this.mapAdapter.toJson(writer, value.additional_properties)
        writer.endObject()
    }
}
