/*
 * Converts NumericRating to and from JSON for Moshi. fromJson walks the object's keys once,
 * dispatching each known one by its index in the options table to a String, List, Map or untyped
 * adapter. It then constructs the object, and toJson writes all nine keys back in the same order.
 * The adapters are looked up once in the constructor and reused on every call.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class NumericRatingJsonAdapter(moshi: Moshi) :
        JsonAdapter<NumericRating>() {
    /**
     * selectName returns a key's position in this list, and the when branches in fromJson use the
     * same indices, so reordering either side misroutes values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "subtype", "channels",
            "alignment", "additional_properties", "numeric_rating", "min", "max", "units")

    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "_id")

    private val channelsAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "channels")

    private val additionalPropertiesAdapter: JsonAdapter<Map<String, *>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Types.subtypeOf(Any::class.java)), emptySet(), "additional_properties")

    /**
     * Shared by numeric_rating, min and max. Moshi's untyped adapter decodes a JSON number as a
     * Double, so a rating of 4 comes back as 4.0. A string or object would be accepted as a String
     * or Map.
     */
    private val anyAdapter: JsonAdapter<Any?> =
            moshi.adapter(Any::class.java, emptySet(), "numeric_rating")

    override fun fromJson(reader: JsonReader): NumericRating {
        var _id: String? = null
        var subtype: String? = null
        var channels: List<String>? = null
        var alignment: String? = null
        var additional_properties: Map<String, *>? = null
        var numeric_rating: Any? = null
        var min: Any? = null
        var max: Any? = null
        var units: String? = null

        reader.beginObject()
        // Fields start null and only change when their key is seen, so missing keys produce null
        // properties and nothing is checked against min or max.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _id = stringAdapter.fromJson(reader)
                1 -> subtype = stringAdapter.fromJson(reader)
                2 -> channels = channelsAdapter.fromJson(reader)
                3 -> alignment = stringAdapter.fromJson(reader)
                4 -> additional_properties = additionalPropertiesAdapter.fromJson(reader)
                5 -> numeric_rating = anyAdapter.fromJson(reader)
                6 -> min = anyAdapter.fromJson(reader)
                7 -> max = anyAdapter.fromJson(reader)
                8 -> units = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NumericRating(
                _id = _id,
                subtype = subtype,
                channels = channels,
                alignment = alignment,
                additional_properties = additional_properties,
                numeric_rating = numeric_rating,
                min = min,
                max = max,
                units = units
        )
    }

    override fun toJson(writer: JsonWriter, value_: NumericRating?) {
            // An absent object cannot be written as JSON null here; callers must use nullSafe()
            // for that.
            value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            writer.beginObject()
            writer.name("_id")
            stringAdapter.toJson(writer, value_._id)
            writer.name("subtype")
            stringAdapter.toJson(writer, value_.subtype)
            writer.name("channels")
            channelsAdapter.toJson(writer, value_.channels)
            writer.name("alignment")
            stringAdapter.toJson(writer, value_.alignment)
            writer.name("additional_properties")
            additionalPropertiesAdapter.toJson(writer, value_.additional_properties)
            writer.name("numeric_rating")
            // On write, the untyped adapter chooses an adapter from the runtime class of each
            // value.
            anyAdapter.toJson(writer, value_.numeric_rating)
            writer.name("min")
            anyAdapter.toJson(writer, value_.min)
            writer.name("max")
            anyAdapter.toJson(writer, value_.max)
            writer.name("units")
            stringAdapter.toJson(writer, value_.units)
            writer.endObject()
        }

    /**
     * 35 = 21 + 13 + 1, the length of "GeneratedJsonAdapter(NumericRating)".
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("NumericRating").append(')')
    }
}
