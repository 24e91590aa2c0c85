/*
 * Converts PlatformPitch to and from JSON. Both events must be present and non-null, while the
 * path and the extra properties stay optional. One event adapter, looked up once, serves both
 * creation_event and latest_event in each direction, and unknown keys are skipped.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class PlatformPitchJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlatformPitch>() {
    private val options: JsonReader.Options = JsonReader.Options.of("additional_properties",
            "platform_path", "creation_event", "latest_event")

    private val additionalPropertiesAdapter: JsonAdapter<Map<String, Any>?> =
            moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
            Types.subtypeOf(Any::class.java)), emptySet(), "additional_properties")

    private val platformPathAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "platform_path")

    /**
     * Also serves latest_event, since both event fields share the PlatformPitchEvent type.
     */
    private val creationEventAdapter: JsonAdapter<PlatformPitch.PlatformPitchEvent> =
            moshi.adapter(PlatformPitch.PlatformPitchEvent::class.java, emptySet(),
            "creation_event")

    public override fun fromJson(reader: JsonReader): PlatformPitch? {
        var additionalProperties_: Map<String, Any>? = null
        var platformPath_: String? = null
        // These two stay nullable while reading so that a missing key can be detected after the
        // loop; the checks below make both non-null before construction.
        var creationEvent_: PlatformPitch.PlatformPitchEvent? = null
        var latestEvent_: PlatformPitch.PlatformPitchEvent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> additionalProperties_ = additionalPropertiesAdapter.fromJson(reader)
                1 -> platformPath_ = platformPathAdapter.fromJson(reader)
                2 -> {
                    creationEvent_ = creationEventAdapter.fromJson(reader)
                    // A JSON null for this required field fails at once, with the field name and
                    // the reader path, instead of waiting for the missing-key check.
                    if (creationEvent_ == null) {
                        throw Util.unexpectedNull("creation_event", "creation_event", reader)
                    }
                }
                3 -> {
                    latestEvent_ = creationEventAdapter.fromJson(reader)
                    if (latestEvent_ == null) {
                        throw Util.unexpectedNull("latest_event", "latest_event", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key leaves its slot null, and the elvis operator turns that into a
        // missing-property error. For example, {"creation_event": {}} alone parses the first event
        // with all fields null but then fails on latest_event.
        var result = PlatformPitch(
                additional_properties = additionalProperties_,
                platform_path = platformPath_,
                creation_event = creationEvent_ ?: throw Util.missingProperty("creation_event",
                        "creation_event", reader),
                latest_event = latestEvent_ ?: throw Util.missingProperty("latest_event",
                        "latest_event", reader)
        )
        return result
    }

    public override fun toJson(writer: JsonWriter, value_: PlatformPitch?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("additional_properties")
        additionalPropertiesAdapter.toJson(writer, value_.additional_properties)
        writer.name("platform_path")
        platformPathAdapter.toJson(writer, value_.platform_path)
        writer.name("creation_event")
        creationEventAdapter.toJson(writer, value_.creation_event)
        writer.name("latest_event")
        // latest_event is written through the same event adapter as creation_event.
        creationEventAdapter.toJson(writer, value_.latest_event)
        writer.endObject()
    }

    /**
     * 35 is exactly the length of "GeneratedJsonAdapter(PlatformPitch)": 21 prefix characters, 13
     * for the name and 1 parenthesis.
     */
    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("PlatformPitch").append(')')
    }
}
