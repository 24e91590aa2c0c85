/*
 * Converts a CreditsBy value to and from a flat JSON object with 31 known keys. A Moshi adapter
 * for each distinct property type is fetched once, when this adapter is built, and reused on every
 * call. toJson writes the keys in the options order. fromJson accepts keys in any order, collects
 * the values into local variables, then builds the object in one constructor call. The options
 * list, the when branches, toJson and the constructor arguments must stay aligned whenever a key
 * is added or removed.
 */
package com.raltanor.content.models

import com.raltanor.content.models.Credits.CreditsBy
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class Credits_CreditsByJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Credits.CreditsBy>() {
  /**
   * Each name's position is what selectName returns for it. For example, "email" sits at index 16,
   * so an incoming "email" key lands in branch 16. A new name must be appended at the end, or
   * every later branch index shifts.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_id", "image", "name", "org",
      "slug", "social_links", "type", "url", "version", "first_name", "middle_name", "last_name",
      "suffix", "byline", "location", "division", "email", "role", "expertise", "affiliation",
      "languages", "bio", "long_bio", "books", "education", "awards", "contributor", "subtype",
      "channels", "alignment", "additional_properties")

  /**
   * This single String adapter handles all 23 string-valued keys, even though it is requested
   * under the _id label.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "_id")

  private val imageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(),
      "image")

  private val socialLinksAdapter: JsonAdapter<List<Social>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Social::class.java), emptySet(),
      "social_links")

  /**
   * Elements of books, education and awards are converted by whatever adapter Moshi resolves for
   * each nested type.
   */
  private val booksAdapter: JsonAdapter<List<CreditsBy.Book>?> = moshi.adapter(Types.newParameterizedType(List::class.java, CreditsBy.Book::class.java), emptySet(),
      "books")

  private val educationAdapter: JsonAdapter<List<CreditsBy.School>?> = moshi.adapter(Types.newParameterizedType(List::class.java, CreditsBy.School::class.java), emptySet(),
      "education")

  private val awardsAdapter: JsonAdapter<List<CreditsBy.Award>?> = moshi.adapter(Types.newParameterizedType(List::class.java, CreditsBy.Award::class.java), emptySet(),
      "awards")

  /**
   * javaObjectType requests the boxed java.lang.Boolean rather than the primitive boolean, so a
   * null contributor can be carried through.
   */
  private val contributorAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "contributor")

  private val channelsAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "channels")

  /**
   * The requested type is Map<String, ? extends Object>, so values under additional_properties are
   * handled by Moshi's generic Object conversion rather than by a model type.
   */
  private val additionalPropertiesAdapter: JsonAdapter<Map<String, Any>?> = moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java, Types.subtypeOf(Any::class.java)), emptySet(),
      "additional_properties")

  /**
   * Writes every key in the options order, each name immediately followed by its value through the
   * adapter for its type.
   */
  override fun toJson(writer: JsonWriter, value: CreditsBy?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_id")
    stringAdapter.toJson(writer, value._id)
    writer.name("image")
    imageAdapter.toJson(writer, value.image)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("org")
    stringAdapter.toJson(writer, value.org)
    writer.name("slug")
    stringAdapter.toJson(writer, value.slug)
    writer.name("social_links")
    socialLinksAdapter.toJson(writer, value.social_links)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.name("first_name")
    stringAdapter.toJson(writer, value.first_name)
    writer.name("middle_name")
    stringAdapter.toJson(writer, value.middle_name)
    writer.name("last_name")
    stringAdapter.toJson(writer, value.last_name)
    writer.name("suffix")
    stringAdapter.toJson(writer, value.suffix)
    writer.name("byline")
    stringAdapter.toJson(writer, value.byline)
    writer.name("location")
    stringAdapter.toJson(writer, value.location)
    writer.name("division")
    stringAdapter.toJson(writer, value.division)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("role")
    stringAdapter.toJson(writer, value.role)
    writer.name("expertise")
    stringAdapter.toJson(writer, value.expertise)
    writer.name("affiliation")
    stringAdapter.toJson(writer, value.affiliation)
    writer.name("languages")
    // languages is a single string in this model, so it goes through the string adapter, not a
    // list adapter.
    stringAdapter.toJson(writer, value.languages)
    writer.name("bio")
    stringAdapter.toJson(writer, value.bio)
    writer.name("long_bio")
    stringAdapter.toJson(writer, value.long_bio)
    writer.name("books")
    booksAdapter.toJson(writer, value.books)
    writer.name("education")
    educationAdapter.toJson(writer, value.education)
    writer.name("awards")
    awardsAdapter.toJson(writer, value.awards)
    writer.name("contributor")
    contributorAdapter.toJson(writer, value.contributor)
    writer.name("subtype")
    stringAdapter.toJson(writer, value.subtype)
    writer.name("channels")
    channelsAdapter.toJson(writer, value.channels)
    writer.name("alignment")
    stringAdapter.toJson(writer, value.alignment)
    writer.name("additional_properties")
    additionalPropertiesAdapter.toJson(writer, value.additional_properties)
    writer.endObject()
  }

  /**
   * Performs no validation, so an empty object {} yields a CreditsBy with every argument null.
   */
  override fun fromJson(reader: JsonReader): CreditsBy {
    reader.beginObject()
    var _id: String? = null
    var image: Image? = null
    var name: String? = null
    var org: String? = null
    var slug: String? = null
    var social_links: List<Social>? = null
    var type: String? = null
    var url: String? = null
    var version: String? = null
    var first_name: String? = null
    var middle_name: String? = null
    var last_name: String? = null
    var suffix: String? = null
    var byline: String? = null
    var location: String? = null
    var division: String? = null
    var email: String? = null
    var role: String? = null
    var expertise: String? = null
    var affiliation: String? = null
    var languages: String? = null
    var bio: String? = null
    var long_bio: String? = null
    var books: List<CreditsBy.Book>? = null
    var education: List<CreditsBy.School>? = null
    var awards: List<CreditsBy.Award>? = null
    var contributor: Boolean? = null
    var subtype: String? = null
    var channels: List<String>? = null
    var alignment: String? = null
    var additional_properties: Map<String, Any>? = null
    // A key that appears twice overwrites its local, so the last occurrence wins.
    while (reader.hasNext()) {
      // An index of -1 means the name matched no option and was left unconsumed. skipName then
      // skipValue drop both, including any nested object or array under that name.
      when (reader.selectName(options)) {
        0 -> _id = stringAdapter.fromJson(reader)
        1 -> image = imageAdapter.fromJson(reader)
        2 -> name = stringAdapter.fromJson(reader)
        3 -> org = stringAdapter.fromJson(reader)
        4 -> slug = stringAdapter.fromJson(reader)
        5 -> social_links = socialLinksAdapter.fromJson(reader)
        6 -> type = stringAdapter.fromJson(reader)
        7 -> url = stringAdapter.fromJson(reader)
        8 -> version = stringAdapter.fromJson(reader)
        9 -> first_name = stringAdapter.fromJson(reader)
        10 -> middle_name = stringAdapter.fromJson(reader)
        11 -> last_name = stringAdapter.fromJson(reader)
        12 -> suffix = stringAdapter.fromJson(reader)
        13 -> byline = stringAdapter.fromJson(reader)
        14 -> location = stringAdapter.fromJson(reader)
        15 -> division = stringAdapter.fromJson(reader)
        16 -> email = stringAdapter.fromJson(reader)
        17 -> role = stringAdapter.fromJson(reader)
        18 -> expertise = stringAdapter.fromJson(reader)
        19 -> affiliation = stringAdapter.fromJson(reader)
        20 -> languages = stringAdapter.fromJson(reader)
        21 -> bio = stringAdapter.fromJson(reader)
        22 -> long_bio = stringAdapter.fromJson(reader)
        23 -> books = booksAdapter.fromJson(reader)
        24 -> education = educationAdapter.fromJson(reader)
        25 -> awards = awardsAdapter.fromJson(reader)
        26 -> contributor = contributorAdapter.fromJson(reader)
        27 -> subtype = stringAdapter.fromJson(reader)
        28 -> channels = channelsAdapter.fromJson(reader)
        29 -> alignment = stringAdapter.fromJson(reader)
        30 -> additional_properties = additionalPropertiesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Named arguments keep this call correct regardless of the order of the constructor's
    // parameters.
    return CreditsBy(
        _id = _id,
        image = image,
        name = name,
        org = org,
        slug = slug,
        social_links = social_links,
        type = type,
        url = url,
        version = version,
        first_name = first_name,
        middle_name = middle_name,
        last_name = last_name,
        suffix = suffix,
        byline = byline,
        location = location,
        division = division,
        email = email,
        role = role,
        expertise = expertise,
        affiliation = affiliation,
        languages = languages,
        bio = bio,
        long_bio = long_bio,
        books = books,
        education = education,
        awards = awards,
        contributor = contributor,
        subtype = subtype,
        channels = channels,
        alignment = alignment,
        additional_properties = additional_properties
    )
  }

  /**
   * 39 is the exact length: 21 prefix characters, plus 17 for Credits.CreditsBy, plus 1 for the
   * parenthesis, so the builder never has to grow.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("Credits.CreditsBy").append(')')
  }
}
