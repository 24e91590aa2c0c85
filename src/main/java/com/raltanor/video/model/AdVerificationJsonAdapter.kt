/*
 * Maps AdVerification to and from JSON, with every key optional. fromJson fills one local per
 * known key, skips unknown keys and builds the object after the closing brace. toJson writes the
 * three keys in a fixed order even when their values are null. vendor and verificationParameters
 * share a single string adapter, while the resource list goes through a parameterized list
 * adapter.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class AdVerificationJsonAdapter(moshi: Moshi) : JsonAdapter<AdVerification>() {
    private val options: JsonReader.Options = JsonReader.Options.of("javascriptResource", "vendor", "verificationParameters")

    /**
     * The List<JavascriptResource> type is built at runtime because a class literal cannot carry
     * the element type. Moshi then reads each element with its JavascriptResource adapter.
     */
    private val listAdapter: JsonAdapter<List<JavascriptResource>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, JavascriptResource::class.java), emptySet(), "javascriptResource")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "vendor")

    override fun fromJson(reader: JsonReader): AdVerification {
        var javascriptResource: List<JavascriptResource>? = null
        var vendor: String? = null
        var verificationParameters: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // When a key is repeated, the last value read wins. When a key is absent, its
                // field stays null.
                0 -> javascriptResource = listAdapter.fromJson(reader)
                1 -> vendor = stringAdapter.fromJson(reader)
                2 -> verificationParameters = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    // Both the name and the value are skipped, because an unmatched selectName
                    // leaves the name unread.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdVerification(javascriptResource = javascriptResource,vendor = vendor,verificationParameters = verificationParameters)
    }

    override fun toJson(writer: JsonWriter, value: AdVerification?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("javascriptResource")
        listAdapter.toJson(writer, value.javascriptResource)
        writer.name("vendor")
        stringAdapter.toJson(writer, value.vendor)
        writer.name("verificationParameters")
        stringAdapter.toJson(writer, value.verificationParameters)
        writer.endObject()
    }

    /**
     * 36 = 21 + 14 + 1, the exact length of the built text.
     */
    override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(").append("AdVerification").append(')') }
}
