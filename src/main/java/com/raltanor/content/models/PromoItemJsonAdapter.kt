/*
 * Converts PromoItem to and from a JSON object with the keys "basic" and "lead_art", both handled
 * by one PromoItemBasic adapter taken from the Moshi instance. toJson writes both keys in a fixed
 * order, while fromJson accepts them in any order, leaves a missing key null and skips unknown
 * keys.
 */
package com.raltanor.content.models

import com.raltanor.content.models.PromoItem.PromoItemBasic
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PromoItemJsonAdapter(moshi: Moshi) : JsonAdapter<PromoItem>() {
  /**
   * selectName returns 0 for "basic" and 1 for "lead_art", which must match the when branches in
   * fromJson.
   */
  val options: JsonReader.Options = JsonReader.Options.of("basic", "lead_art")

  val promoItemBasicAdapter: JsonAdapter<PromoItemBasic> =
      moshi.adapter(PromoItemBasic::class.java, emptySet(), "basic")

  public override fun toJson(writer: JsonWriter, value_: PromoItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("basic")
    promoItemBasicAdapter.toJson(writer, value_.basic)
    writer.name("lead_art")
    promoItemBasicAdapter.toJson(writer, value_.lead_art)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): PromoItem? {
    var basic: PromoItemBasic? = null
    var lead_art: PromoItemBasic? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> basic = promoItemBasicAdapter.fromJson(reader)
        1 -> lead_art = promoItemBasicAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue drops the entire value, nested objects included, so the loop resumes at the
          // next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PromoItem(
        basic = basic,
        lead_art = lead_art
    )
  }

  public override fun toString(): String = "GeneratedJsonAdapter(PromoItem)"
}
