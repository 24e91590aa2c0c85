/*
 * Reads and writes SiteInfo as a JSON object with website_section and website_url keys. Each value
 * goes to a Moshi adapter resolved once at construction. Unknown keys are skipped and missing ones
 * leave their field null, while writing emits the keys in a fixed order.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SiteInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SiteInfo>() {
  public val options: JsonReader.Options = JsonReader.Options.of("website_section", "website_url")

  public val websiteSectionAdapter: JsonAdapter<WebsiteSection?> =
      moshi.adapter(WebsiteSection::class.java, emptySet(), "website_section")

  public val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "website_url")

  /**
   * Capacity 30 is exact: 21 prefix characters plus 8 for SiteInfo plus 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("SiteInfo").append(')') }

  public override fun fromJson(reader: JsonReader): SiteInfo {
    var website_section: WebsiteSection? = null
    var website_url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> website_section = websiteSectionAdapter.fromJson(reader)
        1 -> website_url = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped too, or the reader stays on it and the next selectName call
          // finds no name there.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SiteInfo(
        website_section = website_section,
        website_url = website_url
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SiteInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("website_section")
    websiteSectionAdapter.toJson(writer, value_.website_section)
    writer.name("website_url")
    stringAdapter.toJson(writer, value_.website_url)
    writer.endObject()
  }
}
