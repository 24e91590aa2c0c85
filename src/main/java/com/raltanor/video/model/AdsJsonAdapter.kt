/*
 * Converts Ads to and from a JSON object whose only known key, "ads", holds an array of AdInfo,
 * using Moshi. fromJson matches each name against options and hands the array to a list adapter
 * obtained from Moshi at construction. It skips unknown names and throws if "ads" is null or
 * absent. toJson writes that single key and rejects a null root value.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

internal class AdsJsonAdapter(moshi: Moshi) : JsonAdapter<Ads>() {

    /**
     * JSON names of the class's fields, indexed as selectName returns them.
     */
    private val options
            : JsonReader.Options = JsonReader.Options.of("ads")

    /**
     * The element type is spelled out so Moshi can pick the AdInfo adapter for every array entry.
     */
    private val nullableListOfAdInfoAdapter: JsonAdapter<List<AdInfo>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, AdInfo::class.java),
            emptySet(), "ads")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Ads {
        var ads: List<AdInfo>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit {"ads": null} fails here, while a missing key fails later; if the
                // key repeats, the last value wins.
                0 -> ads = (nullableListOfAdInfoAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("ads", "ads", reader))
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // ads is still null only when the key never appeared, so {} ends in missingProperty.
        return Ads(ads ?: throw Util.missingProperty("ads", "ads", reader))
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Ads?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to" +
                    " write nullable values.")
        }
        writer.beginObject()
        writer.name("ads")
        nullableListOfAdInfoAdapter.toJson(writer, value_.ads)
        writer.endObject()
    }

    /**
     * The capacity of 25 is the exact label length: 21 for "GeneratedJsonAdapter(", 3 for "Ads"
     * and 1 for ")".
     */
    override fun toString(): String = buildString(25) {
        append("GeneratedJsonAdapter(").append("Ads").append(')') }
}
