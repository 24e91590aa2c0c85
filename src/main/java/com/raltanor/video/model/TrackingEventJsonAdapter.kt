/*
 * Converts a TrackingEvent to and from a JSON object with seven required fields using Moshi.
 * fromJson accepts the keys in any order. It matches each key by its index in options and hands
 * the value to one of three delegate adapters, skipping keys it does not know. Only after the
 * whole object has been read does it check that every field arrived, and then it builds the
 * TrackingEvent. toJson writes the same seven keys in a fixed order. The delegate adapters are
 * fetched from Moshi once, when the adapter is constructed, and reused on every call.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TrackingEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrackingEvent>() {
    /**
     * selectName returns the position of a name in this list, and that position must match the
     * branch numbers in fromJson; for example "eventId" is index 3. Inserting a name in the middle
     * shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("beaconUrls",
            "duration", "durationInSeconds", "eventId", "eventType", "startTime",
            "startTimeInSeconds")

    /**
     * The parameterized List<String> type lets Moshi resolve the element type, and the last
     * argument only labels the property in error messages.
     */
    private val beaconUrlsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                emptySet(), "beaconUrls")

    /**
     * This one String adapter is shared by duration, eventId, eventType and startTime, and
     * doubleAdapter is likewise shared by both seconds fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "duration")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "durationInSeconds")


    override fun fromJson(reader: JsonReader): TrackingEvent {
        // Every local starts as null so that the checks after the loop can tell an absent key from
        // a present one; if a key appears twice, its last value wins.
        var beaconUrls: List<String>? = null
        var duration: String? = null
        var durationInSeconds: Double? = null
        var eventId: String? = null
        var eventType: String? = null
        var startTime: String? = null
        var startTimeInSeconds: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    beaconUrls = beaconUrlsAdapter.fromJson(reader)
                    // An explicit JSON null throws here as an unexpected null, which is separate
                    // from a missing key, reported after the loop.
                    if (beaconUrls == null) {
                        throw Util.unexpectedNull("beaconUrls", "beaconUrls", reader)
                    }
                }

                1 -> {
                    duration = stringAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                }

                2 -> {
                    durationInSeconds = doubleAdapter.fromJson(reader)
                    if (durationInSeconds == null) {
                        throw Util.unexpectedNull("durationInSeconds",
                            "durationInSeconds", reader)
                    }
                }

                3 -> {
                    eventId = stringAdapter.fromJson(reader)
                    if (eventId == null) {
                        throw Util.unexpectedNull("eventId", "eventId", reader)
                    }
                }

                4 -> {
                    eventType = stringAdapter.fromJson(reader)
                    if (eventType == null) {
                        throw Util.unexpectedNull("eventType", "eventType", reader)
                    }
                }

                5 -> {
                    startTime = stringAdapter.fromJson(reader)
                    if (startTime == null) {
                        throw Util.unexpectedNull("startTime", "startTime", reader)
                    }
                }

                6 -> {
                    startTimeInSeconds = doubleAdapter.fromJson(reader)
                    if (startTimeInSeconds == null) {
                        throw Util.unexpectedNull("startTimeInSeconds",
                            "startTimeInSeconds", reader)
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader positioned at the next name.
                    reader.skipValue()
                }
            }
        }
        // The object is fully consumed before validation, so missing-property errors come only at
        // its end.
        reader.endObject()

        // The checks run in field order, so only the first missing field is reported; an object
        // lacking both duration and eventId fails on duration.
        if (beaconUrls == null) {
            throw Util.missingProperty("beaconUrls", "beaconUrls", reader)
        } else if (duration == null) {
            throw Util.missingProperty("duration", "duration", reader)
        } else if (durationInSeconds == null) {
            throw Util.missingProperty("durationInSeconds",
                "durationInSeconds", reader)
        } else if (eventId == null) {
            throw Util.missingProperty("eventId", "eventId", reader)
        } else if (eventType == null) {
            throw Util.missingProperty("eventType", "eventType", reader)
        } else if (startTime == null) {
            throw Util.missingProperty("startTime", "startTime", reader)
        } else if (startTimeInSeconds == null) {
            throw Util.missingProperty("startTimeInSeconds",
                "startTimeInSeconds", reader)
        } else {
            return TrackingEvent(beaconUrls, duration, durationInSeconds, eventId,
                    eventType, startTime, startTimeInSeconds)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TrackingEvent?) {
        // Null is rejected; callers that need to write nulls wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Output order is fixed whatever order the input used, and unknown input keys are not
        // carried over.
        writer.name("beaconUrls")
        beaconUrlsAdapter.toJson(writer, value_.beaconUrls)
        writer.name("duration")
        stringAdapter.toJson(writer, value_.duration)
        writer.name("durationInSeconds")
        doubleAdapter.toJson(writer, value_.durationInSeconds)
        writer.name("eventId")
        stringAdapter.toJson(writer, value_.eventId)
        writer.name("eventType")
        stringAdapter.toJson(writer, value_.eventType)
        writer.name("startTime")
        stringAdapter.toJson(writer, value_.startTime)
        writer.name("startTimeInSeconds")
        doubleAdapter.toJson(writer, value_.startTimeInSeconds)
        writer.endObject()
    }

    override fun toString(): String {
        // Returns a fixed label naming the type; 35 is only the initial buffer capacity.
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("TrackingEvent")
            append(')')
        }
    }
}
