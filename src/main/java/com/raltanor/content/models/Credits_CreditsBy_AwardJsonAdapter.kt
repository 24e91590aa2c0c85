/*
 * Converts a Credits.CreditsBy.Award to and from a JSON object with one known key, award_name,
 * which holds a string. Any other keys are skipped when reading.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Credits_CreditsBy_AwardJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Credits.CreditsBy.Award>() {
  /**
   * selectName returns 0 for award_name and -1 for every other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("award_name")

  private val awardNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "award_name")

  override fun toJson(writer: JsonWriter, value: Credits.CreditsBy.Award?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("award_name")
    awardNameAdapter.toJson(writer, value.award_name)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): Credits.CreditsBy.Award {
    reader.beginObject()
    var award_name: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> award_name = awardNameAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If award_name is absent, the award is built with a null name; if the key repeats, the last
    // value wins.
    return Credits.CreditsBy.Award(
        award_name = award_name
    )
  }

  /**
   * 45 is 21 prefix characters, plus 23 for Credits.CreditsBy.Award, plus 1 for the parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("Credits.CreditsBy.Award").append(')')
  }
}
