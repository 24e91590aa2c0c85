/*
 * Converts TrackingTypeData.TrackingVideoTypeData to and from a JSON object with the keys
 * position, percentage, talmeRex and sessionId, each handled by its own adapter from Moshi.
 * fromJson reads keys in any order, clears one mask bit per known key and skips the rest. When all
 * four keys were seen, it builds the object directly. Otherwise it uses a reflectively found
 * default-argument constructor, cached in constructorRef. toJson writes the four keys in a fixed
 * order.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackingTypeData_TrackingVideoTypeDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrackingTypeData.TrackingVideoTypeData>() {
    /**
     * Indices 0 position, 1 percentage, 2 talmeRex, 3 sessionId must match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("position", "percentage", "talmeRex",
            "sessionId")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "position")

    /**
     * percentage is read as a boxed Int, so JSON null yields null, while a number that is not a
     * whole value within Int range makes the read fail.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "percentage")

    private val nullableTalmeRexAdapter: JsonAdapter<TalmeRex?> =
            moshi.adapter(TalmeRex::class.java, emptySet(), "talmeRex")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "sessionId")

    @Volatile
    private var constructorRef: Constructor<TrackingTypeData.TrackingVideoTypeData>? = null

    override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(").append("TrackingTypeData.TrackingVideoTypeData")
        append(')')
    }

    override fun fromJson(reader: JsonReader): TrackingTypeData.TrackingVideoTypeData {
        reader.beginObject()
        // Bits 0 to 3 track position, percentage, talmeRex and sessionId; a bit clears when the
        // key appears, even with a null value, and a repeated key only overwrites the value.
        var _mask = 0xffffffff.toInt()
        var position: Long? = null
        var percentage: Int? = null
        var talmeRex: TalmeRex? = null
        var sessionId: String? = null
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    position = nullableLongAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffffe.toInt()
                }
                1 -> {
                    percentage = nullableIntAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffffd.toInt()
                }
                2 -> {
                    talmeRex = nullableTalmeRexAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffffb.toInt()
                }
                3 -> {
                    sessionId = nullableStringAdapter.fromJson(reader)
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
        // All four keys read gives 0xfffffff0; any other mask takes the reflective path below.
        if (_mask == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TrackingTypeData.TrackingVideoTypeData(
                    position = position,
                    percentage = percentage,
                    talmeRex = talmeRex,
                    sessionId = sessionId
            )
        }
        // Otherwise Kotlin's default-argument constructor fills the gaps. If only position and
        // percentage are present, the mask is 0xfffffffc, so talmeRex and sessionId take defaults.
        val localConstructor: Constructor<TrackingTypeData.TrackingVideoTypeData> =
                this.constructorRef ?: TrackingTypeData.TrackingVideoTypeData::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                Int::class.javaObjectType, TalmeRex::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
        // Arguments follow the reflected parameter order: the four fields, the mask, then null for
        // the marker parameter.
        return localConstructor.newInstance(
            position,
            percentage,
            talmeRex,
            sessionId,
            _mask,
            null
        )
    }

    /**
     * Throws on a null value instead of writing JSON null; the fields are written in the same
     * order as options.
     */
    override fun toJson(writer: JsonWriter, value: TrackingTypeData.TrackingVideoTypeData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("position")
        nullableLongAdapter.toJson(writer, value.position)
        writer.name("percentage")
        nullableIntAdapter.toJson(writer, value.percentage)
        writer.name("talmeRex")
        nullableTalmeRexAdapter.toJson(writer, value.talmeRex)
        writer.name("sessionId")
        nullableStringAdapter.toJson(writer, value.sessionId)
        writer.endObject()
    }
}
