/*
 * Serializes and parses RaltanorEventFields as one JSON object whose snake_case keys map onto the
 * class's properties. Every value goes through a single String adapter obtained from Moshi. toJson
 * writes the keys in a fixed order. fromJson accepts keys in any order: it matches each name
 * against the options table by index and holds the values in local nullable variables. It builds
 * the object only after the closing brace, so a value that is null or absent fails with an error
 * naming both the Kotlin property and the JSON key.
 */
package com.raltanor.commons.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Converts RaltanorEventFields to and from a flat JSON object of fifteen string fields. Every field
 * is required and must be non-null in both directions.
 */
class RaltanorEventFieldsJsonAdapter(moshi: Moshi) : JsonAdapter<RaltanorEventFields>() {
    /**
     * Each name's position here is the index selectName returns, and the when branches in fromJson
     * are keyed to those numbers. For example, "region" is index 7 and fills locale. Inserting a
     * key mid-list shifts every later index and silently misroutes values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "event",
        "uuid",
        "sdk_name",
        "sdk_version",
        "organization",
        "site",
        "environment",
        "region",
        "platform",
        "os_version",
        "device_model",
        "connectivity",
        "connectivity_type",
        "device_orientation",
        "package_name"
    )
    /**
     * This one adapter is reused for all fifteen fields, not only the "event" key named in the
     * call.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "event"
    )


    /**
     * A null value is refused outright; callers that need JSON null must wrap the adapter with
     * nullSafe(). Several keys differ from the property names: deviceUUID is written as "uuid",
     * org as "organization", locale as "region", platformVersion as "os_version",
     * connectivityState as "connectivity" and orientation as "device_orientation". fromJson
     * reverses exactly these pairings.
     */
    override fun toJson(writer: JsonWriter, value_: RaltanorEventFields?): Unit = writer.run {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Keys are emitted in the same order as the options list, though readers of this output
        // need not rely on order.
        beginObject()
        name("event")
        stringAdapter.toJson(writer, value_.event)
        name("uuid")
        stringAdapter.toJson(writer, value_.deviceUUID)
        name("sdk_name")
        stringAdapter.toJson(writer, value_.sdkName)
        name("sdk_version")
        stringAdapter.toJson(writer, value_.sdkVersion)
        name("organization")
        stringAdapter.toJson(writer, value_.org)
        name("site")
        stringAdapter.toJson(writer, value_.site)
        name("environment")
        stringAdapter.toJson(writer, value_.environment)
        name("region")
        // The locale property is stored under "region"; renaming either side breaks round-tripping
        // unless the options entry at index 7 changes too.
        stringAdapter.toJson(writer, value_.locale)
        name("platform")
        stringAdapter.toJson(writer, value_.platform)
        name("os_version")
        stringAdapter.toJson(writer, value_.platformVersion)
        name("device_model")
        stringAdapter.toJson(writer, value_.deviceModel)
        name("connectivity")
        stringAdapter.toJson(writer, value_.connectivityState)
        name("connectivity_type")
        stringAdapter.toJson(writer, value_.connectivityType)
        name("device_orientation")
        stringAdapter.toJson(writer, value_.orientation)
        name("package_name")
        stringAdapter.toJson(writer, value_.packageName)
        endObject()
    }


    /**
     * Every field starts as null, so any local that is still null after the loop means its key
     * never appeared in the object.
     */
    override fun fromJson(reader: JsonReader): RaltanorEventFields = reader.run {
        var event: String? = null
        var deviceUUID: String? = null
        var sdkName: String? = null
        var sdkVersion: String? = null
        var org: String? = null
        var site: String? = null
        var environment: String? = null
        var locale: String? = null
        var platform: String? = null
        var platformVersion: String? = null
        var deviceModel: String? = null
        var connectivityState: String? = null
        var connectivityType: String? = null
        var orientation: String? = null
        var packageName: String? = null
        beginObject()
        // A key that appears twice simply overwrites the earlier value. For example,
        // {"site":"a","site":"b"} yields site "b".
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name not in the list.
            when (reader.selectName(options)) {
                0 -> {
                    event = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a present key fails here, at once, instead of
                    // reaching the missing-property check below. For example, {"event":null}
                    // throws even if every other key is valid.
                    if (event == null) {
                        throw Util.unexpectedNull("event", "event", reader)
                    }
                }

                1 -> {
                    deviceUUID = stringAdapter.fromJson(reader)
                    if (deviceUUID == null) {
                        throw Util.unexpectedNull("deviceUUID", "uuid", reader)
                    }
                }

                2 -> {
                    sdkName = stringAdapter.fromJson(reader)
                    if (sdkName == null) {
                        throw Util.unexpectedNull(
                            "sdkName", "sdk_name", reader
                        )
                    }
                }

                3 -> {
                    sdkVersion = stringAdapter.fromJson(reader)
                    if (sdkVersion == null) {
                        throw Util.unexpectedNull("sdkVersion", "sdk_version", reader)
                    }
                }

                4 -> {
                    org = stringAdapter.fromJson(reader)
                    if (org == null) {
                        throw Util.unexpectedNull("org", "organization", reader)
                    }
                }

                5 -> {
                    site = stringAdapter.fromJson(reader)
                    if (site == null) {
                        throw Util.unexpectedNull("site", "site", reader)
                    }
                }

                6 -> {
                    environment = stringAdapter.fromJson(reader)
                    if (environment == null) {
                        throw Util.unexpectedNull("environment", "environment", reader)
                    }
                }

                7 -> {
                    locale = stringAdapter.fromJson(reader)
                    if (locale == null) {
                        throw Util.unexpectedNull("locale", "region", reader)
                    }
                }

                8 -> {
                    platform = stringAdapter.fromJson(reader)
                    if (platform == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                }

                9 -> {
                    platformVersion = stringAdapter.fromJson(reader)
                    if (platformVersion == null) {
                        throw Util.unexpectedNull("platformVersion", "os_version", reader)
                    }
                }

                10 -> {
                    deviceModel = stringAdapter.fromJson(reader)
                    if (deviceModel == null) {
                        throw Util.unexpectedNull("deviceModel", "device_model", reader)
                    }
                }

                11 -> {
                    connectivityState = stringAdapter.fromJson(reader)
                    if (connectivityState == null) {
                        throw Util.unexpectedNull("connectivityState", "connectivity", reader)
                    }
                }

                12 -> {
                    connectivityType = stringAdapter.fromJson(reader)
                    if (connectivityType == null) {
                        throw Util.unexpectedNull("connectivityType", "connectivity_type", reader)
                    }
                }

                13 -> {
                    orientation = stringAdapter.fromJson(reader)
                    if (orientation == null) {
                        throw Util.unexpectedNull("orientation", "device_orientation", reader)
                    }
                }

                14 -> {
                    packageName = stringAdapter.fromJson(reader)
                    if (packageName == null) {
                        throw Util.unexpectedNull("packageName", "package_name", reader)
                    }
                }

                -1 -> {
                    // Unknown keys are discarded along with their whole value, including nested
                    // objects or arrays. This lets extra fields such as {"foo":{"x":1}} pass
                    // without error.
                    this.skipName()
                    this.skipValue()
                }

            }
        }
        // This consumes the closing brace before validation, so the missing-field errors below
        // report the reader position after the object.
        endObject()
        val result: RaltanorEventFields
        // Arguments are evaluated in order, so only the first absent property is reported. For
        // example, if both "uuid" and "site" are missing, the error names deviceUUID and site is
        // never checked.
        result = RaltanorEventFields(
            event = event ?: throw Util.missingProperty("event", "event", reader),
            deviceUUID = deviceUUID ?: throw Util.missingProperty(
                "deviceUUID",
                "uuid",
                reader
            ),
            sdkName = sdkName ?: throw Util.missingProperty(
                "sdkName",
                "sdk_name",
                reader
            ),
            sdkVersion = sdkVersion ?: throw Util.missingProperty(
                "sdkVersion",
                "sdk_version",
                reader
            ),
            org = org ?: throw Util.missingProperty("org", "organization", reader),
            site = site ?: throw Util.missingProperty("site", "site", reader),
            environment = environment ?: throw Util.missingProperty(
                "environment",
                "environment",
                reader
            ),
            locale = locale ?: throw Util.missingProperty(
                "locale",
                "region",
                reader
            ),
            platform = platform ?: throw Util.missingProperty(
                "platform",
                "platform",
                reader
            ),
            platformVersion = platformVersion ?: throw Util.missingProperty(
                "platformVersion",
                "os_version",
                reader
            ),
            deviceModel = deviceModel ?: throw Util.missingProperty(
                "deviceModel",
                "device_model",
                reader
            ),
            connectivityState = connectivityState ?: throw Util.missingProperty(
                "connectivityState",
                "connectivity",
                reader
            ),
            connectivityType = connectivityType ?: throw Util.missingProperty(
                "connectivityType",
                "connectivity_type",
                reader
            ),
            orientation = orientation ?: throw Util.missingProperty(
                "orientation",
                "device_orientation",
                reader
            ),
            packageName = packageName ?: throw Util.missingProperty(
                "packageName",
                "package_name",
                reader
            ),
        )

        return result
    }


    /**
     * The label is fixed text and does not include any field values.
     */
    override fun toString(): String = "GeneratedJsonAdapter(${"RaltanorEventFields"})"
}
