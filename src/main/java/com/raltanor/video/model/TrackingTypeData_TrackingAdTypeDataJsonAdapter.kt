/*
 * Converts TrackingTypeData.TrackingAdTypeData to and from a JSON object with the keys position,
 * arcAd, sessionId and data. Each value goes through an adapter taken from the Moshi instance
 * passed to the constructor. fromJson records the keys it saw in a bit mask. It then calls the
 * constructor directly, or, when a key is absent, calls the default-argument constructor found by
 * reflection and cached in constructorRef. toJson writes the four keys back in a fixed order.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackingTypeData_TrackingAdTypeDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrackingTypeData.TrackingAdTypeData>() {
    /**
     * selectName returns positions in this list, so indexes 0 to 3 must stay in step with the
     * branches of fromJson and the mask bits they clear.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("position", "arcAd",
            "sessionId", "data")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "position")

    private val nullableArcAdAdapter: JsonAdapter<ArcAd?> = moshi.adapter(ArcAd::class.java,
            emptySet(), "arcAd")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "sessionId")

    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
            "data")

    @Volatile
    private var constructorRef: Constructor<TrackingTypeData.TrackingAdTypeData>? = null

    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("TrackingTypeData.TrackingAdTypeData")
        append(')')
    }

    override fun fromJson(reader: JsonReader): TrackingTypeData.TrackingAdTypeData {
        reader.beginObject()
        // Bit i stays set while the key at index i of options is unseen. A key present with JSON
        // null still clears its bit, so an explicit null is passed as null while an absent key
        // gets the default.
        var _mask = 0xffffffff.toInt()
        var position: Long? = null
        var arcAd: ArcAd? = null
        var sessionId: String? = null
        var data: Any? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    position = nullableLongAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffffe.toInt()
                }
                1 -> {
                    arcAd = nullableArcAdAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffffd.toInt()
                }
                2 -> {
                    sessionId = nullableStringAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffffb.toInt()
                }
                3 -> {
                    data = nullableAnyAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all four keys read, bits 0 to 3 are clear and the mask is 0xfffffff0; any missing
        // key leaves a bit set and fails this test.
        if (_mask == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TrackingTypeData.TrackingAdTypeData(
                    position = position,
                    arcAd = arcAd,
                    sessionId = sessionId,
                    data = data
            )
        }
        val localConstructor: Constructor<TrackingTypeData.TrackingAdTypeData> =
                this.constructorRef ?: TrackingTypeData.TrackingAdTypeData::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                ArcAd::class.java, String::class.java, Any::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter. Example: with only
        // sessionId present the mask is 0xfffffffb, so position, arcAd and data take their
        // declared defaults.
        return localConstructor.newInstance(
            position,
            arcAd,
            sessionId,
            data,
            _mask,
            null
        )
    }

    /**
     * A null value is rejected instead of being written as JSON null; each field, null or not, is
     * handed to its own adapter.
     */
    override fun toJson(writer: JsonWriter, value: TrackingTypeData.TrackingAdTypeData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("position")
        nullableLongAdapter.toJson(writer, value.position)
        writer.name("arcAd")
        nullableArcAdAdapter.toJson(writer, value.arcAd)
        writer.name("sessionId")
        nullableStringAdapter.toJson(writer, value.sessionId)
        writer.name("data")
        nullableAnyAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
