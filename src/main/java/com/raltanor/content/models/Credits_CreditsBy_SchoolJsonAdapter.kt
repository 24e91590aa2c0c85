/*
 * Converts a CreditsBy.School to and from a JSON object whose only known key is school_name. The
 * String adapter for that key is obtained from Moshi once, at construction.
 */
package com.raltanor.content.models

import com.raltanor.content.models.Credits.CreditsBy
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Credits_CreditsBy_SchoolJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreditsBy.School>() {
  private val options: JsonReader.Options = JsonReader.Options.of("school_name")

  private val schoolNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "school_name")

  override fun toJson(writer: JsonWriter, value: CreditsBy.School?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("school_name")
    schoolNameAdapter.toJson(writer, value.school_name)
    writer.endObject()
  }

  /**
   * Returns a School even for an empty object {}, leaving school_name null. Keys other than
   * school_name are skipped along with their values, and a repeated school_name keeps its last
   * value.
   */
  override fun fromJson(reader: JsonReader): CreditsBy.School {
    reader.beginObject()
    var school_name: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> school_name = schoolNameAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreditsBy.School(
        school_name = school_name
    )
  }

  /**
   * 46 is 21 prefix characters, plus 24 for Credits.CreditsBy.School, plus 1, so the builder needs
   * no resizing.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("Credits.CreditsBy.School").append(')')
  }
}
