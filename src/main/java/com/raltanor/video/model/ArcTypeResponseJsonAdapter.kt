/*
 * Converts ArcTypeResponse to and from JSON through Moshi, with all four fields required and
 * non-null. fromJson collects each recognised key into a nullable local, throws at once on an
 * explicit null, and skips unknown keys. After the object closes it throws for the first field
 * that never appeared. toJson writes the four keys under their JSON names, in the same order.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

internal class ArcTypeResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ArcTypeResponse>() {
    /**
     * JSON names of the class's fields, indexed as selectName returns them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
        "allow", "_params", "computed_location")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * A primitive boolean adapter is used because allow is non-null in the model.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "allow")

    /**
     * The label is the Kotlin name "params"; the JSON key "_params" comes from options.
     */
    private val paramsAdapter: JsonAdapter<TypeParams> =
        moshi.adapter(TypeParams::class.java, emptySet(), "params")

    private val computedLocationAdapter: JsonAdapter<ComputedLocation> =
        moshi.adapter(ComputedLocation::class.java, emptySet(), "computedLocation")


    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ArcTypeResponse {
        // These locals start as null so that, after the loop, a field that never appeared can be
        // told apart from one that was read.
        var type: String? = null
        var allow: Boolean? = null
        var params: TypeParams? = null
        var computedLocation: ComputedLocation? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each null check passes both the Kotlin name and the JSON key, so the error can
                // name either one.
                0 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> allow = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("allow", "allow", reader)
                2 -> params = paramsAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("params", "_params", reader)
                // A repeated key overwrites the earlier value, and the null check runs again on
                // each occurrence.
                3 -> computedLocation =
                    computedLocationAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("computedLocation", "computed_location", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so only the first missing field is reported;
        // {"type":"x","allow":true} fails on params (JSON "_params") and never reaches
        // computedLocation.
        return ArcTypeResponse(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            allow = allow ?: throw Util.missingProperty("allow", "allow", reader),
            params = params ?: throw Util.missingProperty("params", "_params", reader),
            computedLocation = computedLocation ?: throw Util.missingProperty("computedLocation",
                "computed_location", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ArcTypeResponse?) {
        // A null root is rejected; wrapping the adapter with nullSafe() handles null before this
        // method is called.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // The names written here are the JSON keys, so the output can be read back by fromJson.
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("allow")
        booleanAdapter.toJson(writer, value_.allow)
        writer.name("_params")
        paramsAdapter.toJson(writer, value_.params)
        writer.name("computed_location")
        computedLocationAdapter.toJson(writer, value_.computedLocation)
        writer.endObject()
    }

    override fun toString(): String {
        // 37 = 21 for "GeneratedJsonAdapter(" + 15 for "ArcTypeResponse" + 1 for ")".
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("ArcTypeResponse").append(')') }
    }
}
