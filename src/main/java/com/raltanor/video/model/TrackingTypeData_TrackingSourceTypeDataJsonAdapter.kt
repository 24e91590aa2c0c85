/*
 * Converts TrackingTypeData.TrackingSourceTypeData to and from a JSON object with the keys
 * position, source and sessionId. fromJson tracks seen keys in a bit mask and skips unknown names.
 * It calls the constructor directly when all three keys appear, and otherwise calls the cached,
 * reflectively found default-argument constructor so the absent fields take their defaults. toJson
 * writes the keys in the order of options.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackingTypeData_TrackingSourceTypeDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrackingTypeData.TrackingSourceTypeData>() {
    /**
     * selectName indexes 0 position, 1 source and 2 sessionId must match the when branches and the
     * bits they clear.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("position", "source", "sessionId")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "position")

    /**
     * Serves both source and sessionId, since both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "source")

    @Volatile
    private var constructorRef: Constructor<TrackingTypeData.TrackingSourceTypeData>? = null

    override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(").append("TrackingTypeData.TrackingSourceTypeData")
        append(')')
    }

    override fun fromJson(reader: JsonReader): TrackingTypeData.TrackingSourceTypeData {
        reader.beginObject()
        // Each known key clears its own bit, including when its value is JSON null, so explicit
        // null and absence are told apart.
        var _mask = 0xffffffff.toInt()
        var position: Long? = null
        var source: String? = null
        var sessionId: String? = null
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    position = nullableLongAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffffe.toInt()
                }
                1 -> {
                    source = nullableStringAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffffd.toInt()
                }
                2 -> {
                    sessionId = nullableStringAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Three keys read leave bits 0 to 2 clear, giving 0xfffffff8.
        if (_mask == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TrackingTypeData.TrackingSourceTypeData(
                    position = position,
                    source = source,
                    sessionId = sessionId
            )
        }
        // Example: with only position present the mask is 0xfffffffe, so source and sessionId take
        // their defaults; the trailing null below fills the marker parameter.
        val localConstructor: Constructor<TrackingTypeData.TrackingSourceTypeData> =
                this.constructorRef ?: TrackingTypeData.TrackingSourceTypeData::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            position,
            source,
            sessionId,
            _mask,
            null
        )
    }

    /**
     * A null value throws rather than writing JSON null; the source and sessionId fields both go
     * through the shared string adapter.
     */
    override fun toJson(writer: JsonWriter, value: TrackingTypeData.TrackingSourceTypeData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("position")
        nullableLongAdapter.toJson(writer, value.position)
        writer.name("source")
        nullableStringAdapter.toJson(writer, value.source)
        writer.name("sessionId")
        nullableStringAdapter.toJson(writer, value.sessionId)
        writer.endObject()
    }
}
