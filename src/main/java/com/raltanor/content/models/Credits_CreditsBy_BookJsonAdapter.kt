/*
 * Converts a CreditsBy.Book to and from a JSON object with the string keys book_title and
 * book_url. Both keys share the one String adapter fetched from Moshi, since they have the same
 * type. Unknown keys are skipped on read, and missing ones leave their property null.
 */
package com.raltanor.content.models

import com.raltanor.content.models.Credits.CreditsBy
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Credits_CreditsBy_BookJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreditsBy.Book>() {
  private val options: JsonReader.Options = JsonReader.Options.of("book_title", "book_url")

  /**
   * Despite its name, this adapter also reads and writes book_url.
   */
  private val bookTitleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "book_title")

  override fun toJson(writer: JsonWriter, value: CreditsBy.Book?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("book_title")
    bookTitleAdapter.toJson(writer, value.book_title)
    writer.name("book_url")
    bookTitleAdapter.toJson(writer, value.book_url)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): CreditsBy.Book {
    reader.beginObject()
    var book_title: String? = null
    var book_url: String? = null
    while (reader.hasNext()) {
      // book_title selects 0 and book_url selects 1, matching their positions in options. An
      // unmatched name returns -1 and is not consumed, which is why both skipName and skipValue
      // follow.
      when (reader.selectName(options)) {
        0 -> book_title = bookTitleAdapter.fromJson(reader)
        1 -> book_url = bookTitleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreditsBy.Book(
        book_title = book_title,
        book_url = book_url
    )
  }

  /**
   * 44 is 21 prefix characters, plus 22 for Credits.CreditsBy.Book, plus 1, which is the exact
   * string length.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("Credits.CreditsBy.Book").append(')')
  }
}
