/*
 * Reads and writes TrackingTypeData.TrackingErrorTypeData as a JSON object with the keys talmeRex,
 * sessionId and adData, using adapters from the supplied Moshi. fromJson clears one mask bit per
 * known key it meets and skips every other name. After endObject it uses the plain constructor
 * when all three keys were seen. Otherwise it uses the reflected default-argument constructor,
 * which is cached in constructorRef. toJson emits the three keys in the same order as options.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackingTypeData_TrackingErrorTypeDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrackingTypeData.TrackingErrorTypeData>() {
    /**
     * Index order here matches the when branches: 0 talmeRex, 1 sessionId, 2 adData.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("talmeRex", "sessionId", "adData")

    private val nullableTalmeRexAdapter: JsonAdapter<TalmeRex?> =
            moshi.adapter(TalmeRex::class.java, emptySet(), "talmeRex")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "sessionId")

    private val nullableVideoAdAvailAdapter: JsonAdapter<VideoAdAvail?> =
            moshi.adapter(VideoAdAvail::class.java, emptySet(), "adData")

    /**
     * Filled by the first fromJson call that is missing a key; later calls reuse it instead of
     * repeating getDeclaredConstructor.
     */
    @Volatile
    private var constructorRef: Constructor<TrackingTypeData.TrackingErrorTypeData>? = null

    override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(").append("TrackingTypeData.TrackingErrorTypeData")
        append(')')
    }

    override fun fromJson(reader: JsonReader): TrackingTypeData.TrackingErrorTypeData {
        reader.beginObject()
        // Bits 0, 1 and 2 are cleared when talmeRex, sessionId and adData are read, even if the
        // value read is null. A repeated key overwrites the earlier value and leaves the mask
        // unchanged.
        var _mask = 0xffffffff.toInt()
        var talmeRex: TalmeRex? = null
        var sessionId: String? = null
        var adData: VideoAdAvail? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    talmeRex = nullableTalmeRexAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffffe.toInt()
                }
                1 -> {
                    sessionId = nullableStringAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffffd.toInt()
                }
                2 -> {
                    adData = nullableVideoAdAvailAdapter.fromJson(reader)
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
        // Reading all three keys clears bits 0 to 2, giving 0xfffffff8; only this value skips the
        // reflective path.
        if (_mask == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TrackingTypeData.TrackingErrorTypeData(
                    talmeRex = talmeRex,
                    sessionId = sessionId,
                    adData = adData
            )
        }
        // The Int mask and marker select Kotlin's default-argument constructor. If only talmeRex
        // is present, the mask is 0xfffffffe, so sessionId and adData take their defaults.
        val localConstructor: Constructor<TrackingTypeData.TrackingErrorTypeData> =
                this.constructorRef ?: TrackingTypeData.TrackingErrorTypeData::class.java.getDeclaredConstructor(TalmeRex::class.java,
                String::class.java, VideoAdAvail::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments follow the reflected parameter order: the three fields, then the mask, then
        // null for the marker parameter.
        return localConstructor.newInstance(
            talmeRex,
            sessionId,
            adData,
            _mask,
            null
        )
    }

    /**
     * Throws NullPointerException on a null value rather than writing JSON null. All three names
     * are written even when their fields are null.
     */
    override fun toJson(writer: JsonWriter, value: TrackingTypeData.TrackingErrorTypeData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("talmeRex")
        nullableTalmeRexAdapter.toJson(writer, value.talmeRex)
        writer.name("sessionId")
        nullableStringAdapter.toJson(writer, value.sessionId)
        writer.name("adData")
        nullableVideoAdAvailAdapter.toJson(writer, value.adData)
        writer.endObject()
    }
}
