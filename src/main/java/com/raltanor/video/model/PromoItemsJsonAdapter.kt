/*
 * Maps PromoItems to and from a JSON object holding a single basic key, handing the nested object
 * to the PromoItemBasic adapter that the given Moshi resolves. fromJson skips every other key and
 * returns PromoItems with basic null when the key is missing; toJson always writes basic.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class PromoItemsJsonAdapter(moshi: Moshi) : JsonAdapter<PromoItems>() {
    private val options: JsonReader.Options = JsonReader.Options.of("basic")

    private val promoItemBasicAdapter: JsonAdapter<PromoItemBasic?> =
        moshi.adapter(PromoItemBasic::class.java, emptySet<Annotation>(), "basic")

    /**
     * Capacity 32 is 21 prefix characters, 10 for PromoItems and the closing parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("PromoItems").append(')')
    }

    override fun fromJson(reader: JsonReader): PromoItems {
        var basic: PromoItemBasic? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If basic appears twice, the second object replaces the first.
                0 -> basic = promoItemBasicAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PromoItems(
            basic = basic
        )
    }

    override fun toJson(writer: JsonWriter, promoItems: PromoItems?) {
        if (promoItems == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("basic")
        promoItemBasicAdapter.toJson(writer, promoItems.basic)
        writer.endObject()
    }
}
