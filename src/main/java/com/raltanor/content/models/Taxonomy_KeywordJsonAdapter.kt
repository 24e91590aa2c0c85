/*
 * Converts a Taxonomy.Keyword to and from a JSON object with the keys keyword, score, tag and
 * frequency. keyword and tag share one String adapter. score goes through Moshi's general Object
 * adapter, and frequency through a boxed Integer adapter so that it can stay null.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Taxonomy_KeywordJsonAdapter(
moshi: Moshi
) : JsonAdapter<Taxonomy.Keyword>() {
/**
 * Indices 0 to 3 here must line up with the when branches in fromJson.
 */
private val options: JsonReader.Options = JsonReader.Options.of("keyword", "score", "tag",
      "frequency")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "keyword")

  /**
   * score is untyped. A JSON number such as 0.8 reads back as a Double, while a string or an
   * object keeps its JSON shape as a String or a Map.
   */
  private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "score")

  /**
   * javaObjectType selects java.lang.Integer rather than primitive int, which lets frequency hold
   * null. A non-integral number such as 2.5 fails to read as an Int.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "frequency")

  /**
   * Keys may arrive in any order. Missing keys stay null, unknown keys are skipped, and a
   * duplicate key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): Taxonomy.Keyword {
    var keyword: String? = null
    var score: Any? = null
    var tag: String? = null
    var frequency: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> keyword = stringAdapter.fromJson(reader)
        1 -> score = anyAdapter.fromJson(reader)
        2 -> tag = stringAdapter.fromJson(reader)
        3 -> frequency = intAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Taxonomy.Keyword(
        keyword = keyword,
        score = score,
        tag = tag,
        frequency = frequency
    )
  }

  /**
   * Writes the four names in options order, null values included. A null Keyword throws instead of
   * producing JSON null.
   */
  override fun toJson(writer: JsonWriter, value: Taxonomy.Keyword?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("keyword")
    stringAdapter.toJson(writer, value.keyword)
    writer.name("score")
    anyAdapter.toJson(writer, value.score)
    writer.name("tag")
    stringAdapter.toJson(writer, value.tag)
    writer.name("frequency")
    intAdapter.toJson(writer, value.frequency)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("Taxonomy.Keyword").append(')')
  }
}
