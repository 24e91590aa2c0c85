/*
 * Reads and writes Advertising as a JSON object with two optional keys through Moshi. Each
 * recognised name goes to its own delegate adapter, obtained once at construction, and unknown
 * names are skipped. Absent or null values leave the field null, so {} yields Advertising(null,
 * null). toJson writes both names in a fixed order and passes any null fields to the delegates.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

internal class AdvertisingJsonAdapter(moshi: Moshi) : JsonAdapter<Advertising>() {

    /**
     * JSON names of the class's fields, indexed as selectName returns them.
     */
    private val options
            : JsonReader.Options = JsonReader.Options.of("adInsertionUrls",
        "enableAdInsertion")

    /**
     * The name passed with the lookup is the Kotlin property name.
     */
    private val nullableAdInsertionUrlsAdapter: JsonAdapter<AdInsertionUrls?> =
        moshi.adapter(AdInsertionUrls::class.java, emptySet(),
            "adInsertionUrls")

    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null decodes to null instead of failing
     * as a primitive boolean would.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enableAdInsertion")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Advertising {
        var adInsertionUrls: AdInsertionUrls? = null
        var enableAdInsertion: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Nothing is checked for null here, so {"adInsertionUrls": null} just stores null;
                // with a repeated key the later value replaces the earlier one.
                0 -> adInsertionUrls = nullableAdInsertionUrlsAdapter.fromJson(reader)
                1 -> enableAdInsertion = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader positioned on the next
                    // name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There is no missing-property check because both constructor parameters accept null.
        return Advertising(adInsertionUrls, enableAdInsertion)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Advertising?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to" +
                    " write nullable values.")
        }
        writer.beginObject()
        writer.name("adInsertionUrls")
        nullableAdInsertionUrlsAdapter.toJson(writer, value_.adInsertionUrls)
        // Both names are always written; whether a null value shows up in the output depends on
        // the writer's serializeNulls setting.
        writer.name("enableAdInsertion")
        nullableBooleanAdapter.toJson(writer, value_.enableAdInsertion)
        writer.endObject()
    }

    /**
     * 33 = 21 for "GeneratedJsonAdapter(" + 11 for "Advertising" + 1 for ")".
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Advertising").append(')') }
}
