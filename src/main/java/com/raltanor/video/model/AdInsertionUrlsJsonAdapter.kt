/*
 * Converts AdInsertionUrls to and from a flat JSON object with three optional string keys.
 * fromJson walks the object once, matches each name against the options table and fills one local
 * per key, then builds the value after the closing brace. toJson writes all three keys in a fixed
 * order. Both directions share the one string adapter.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AdInsertionUrlsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdInsertionUrls>() {
    /**
     * The order here fixes the selectName results: 0 for mt_master, 1 for mt_root, 2 for
     * mt_session, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mt_master", "mt_root", "mt_session")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "mt_master")

    override fun fromJson(reader: JsonReader): AdInsertionUrls {
        var mt_master: String? = null
        var mt_root: String? = null
        var mt_session: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one. A key that never
            // appears leaves its field null.
            when (reader.selectName(options)) {
                0 -> mt_master = stringAdapter.fromJson(reader)
                1 -> mt_root = stringAdapter.fromJson(reader)
                2 -> mt_session = stringAdapter.fromJson(reader)
                -1 -> {
                    // selectName does not consume a name it fails to match, so the name is skipped
                    // before its value to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdInsertionUrls(mt_master = mt_master,mt_root = mt_root,mt_session = mt_session)
    }

    override fun toJson(writer: JsonWriter, value: AdInsertionUrls?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mt_master")
        stringAdapter.toJson(writer, value.mt_master)
        writer.name("mt_root")
        stringAdapter.toJson(writer, value.mt_root)
        writer.name("mt_session")
        stringAdapter.toJson(writer, value.mt_session)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(").append("AdInsertionUrls").append(')') }
}
