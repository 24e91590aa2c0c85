/*
 * Reads and writes PromoItemBasic as a flat JSON object of 37 keys. Each value goes to an adapter
 * that is looked up once from the Moshi instance at construction and shared by every field of the
 * same type. Writing emits every key in a fixed order. Reading accepts keys in any order, stores
 * each matched value in a local, skips unknown keys, and builds the object after the closing
 * brace. Because promo_items is a PromoItem, whose adapter reads PromoItemBasic again, nested
 * promo objects recurse through these two adapters as deep as the JSON goes.
 */
package com.raltanor.content.models

import com.raltanor.content.models.PromoItem.PromoItemBasic
import java.util.Date
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PromoItem_PromoItemBasicJsonAdapter(moshi: Moshi) : JsonAdapter<PromoItemBasic>() {
  /**
   * Index order is a contract with fromJson: selectName returns a key's position here, so "_id" is
   * 0 and "auth" is 36. Inserting or reordering a name without renumbering the when branches would
   * route values into the wrong fields.
   */
  val options: JsonReader.Options = JsonReader.Options.of("_id", "address", "alignment",
      "canonical_url", "caption", "channels", "content", "copyright", "created_date", "credits",
      "description", "display_date", "editor_note", "embed", "first_publish_date", "geo",
      "headlines", "height", "width", "last_updated_date", "language", "licensable", "location",
      "owner", "publish_date", "short_url", "status", "subheadlines", "subtitle", "subtype",
      "taxonomy", "type", "url", "version", "promo_items", "additional_properties", "auth")

  /**
   * One String adapter serves every text field, such as _id, caption and url; the field name
   * passed is just the first field that uses it.
   */
  val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "_id")

  val addressAdapter: JsonAdapter<Address?> =
      moshi.adapter(Address::class.java, emptySet(), "address")

  /**
   * Built from a parameterized List<String> type so Moshi knows the element type despite erasure.
   */
  val channelsAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(
      List::class.java, String::class.java), emptySet(), "channels")

  /**
   * All five date fields share this adapter, so the accepted date text depends on the Date adapter
   * the Moshi instance was built with.
   */
  val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "created_date")

  val creditsAdapter: JsonAdapter<Credits?> =
      moshi.adapter(Credits::class.java, emptySet(), "credits")

  val descriptionAdapter: JsonAdapter<Description?> =
      moshi.adapter(Description::class.java, emptySet(), "description")

  val embedAdapter: JsonAdapter<Embed?> = moshi.adapter(Embed::class.java, emptySet(),
      "embed")

  val geoAdapter: JsonAdapter<Geo?> = moshi.adapter(Geo::class.java, emptySet(), "geo")

  val headlineAdapter: JsonAdapter<Headline?> =
      moshi.adapter(Headline::class.java, emptySet(), "headlines")

  /**
   * javaObjectType asks for a boxed Integer rather than a primitive int, so a JSON null for height
   * or width can become Kotlin null; both fields share it.
   */
  val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "height")

  /**
   * Boxed for the same reason as integerAdapter, so licensable can stay null.
   */
  val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "licensable")

  val ownerAdapter: JsonAdapter<Owner?> = moshi.adapter(Owner::class.java, emptySet(),
      "owner")

  val taxonomyAdapter: JsonAdapter<Taxonomy?> = moshi.adapter(Taxonomy::class.java,
      emptySet(), "taxonomy")

  /**
   * This makes the format recursive: a PromoItemBasic can hold promo_items whose basic and
   * lead_art are again PromoItemBasic.
   */
  val promoItemAdapter: JsonAdapter<PromoItem?> =
      moshi.adapter(PromoItem::class.java, emptySet(), "promo_items")

  /**
   * Types.subtypeOf(Any) gives a wildcard value type, so additional_properties can hold any JSON
   * value (string, number, list, nested map) under string keys.
   */
  val additionalPropertiesAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.subtypeOf(Any::class.java)), emptySet(), "additional_properties")

  /**
   * Unlike additional_properties, auth is typed with String values.
   */
  val authAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "auth")

  /**
   * Null input throws instead of writing JSON null, so callers wrap the adapter with nullSafe()
   * when the value may be absent. Each name is written just before its value, in the same order as
   * the options list.
   */
  public override fun toJson(writer: JsonWriter, value_: PromoItemBasic?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_id")
    stringAdapter.toJson(writer, value_._id)
    writer.name("address")
    addressAdapter.toJson(writer, value_.address)
    writer.name("alignment")
    stringAdapter.toJson(writer, value_.alignment)
    writer.name("canonical_url")
    stringAdapter.toJson(writer, value_.canonical_url)
    writer.name("caption")
    stringAdapter.toJson(writer, value_.caption)
    writer.name("channels")
    channelsAdapter.toJson(writer, value_.channels)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("copyright")
    stringAdapter.toJson(writer, value_.copyright)
    writer.name("created_date")
    dateAdapter.toJson(writer, value_.created_date)
    writer.name("credits")
    creditsAdapter.toJson(writer, value_.credits)
    writer.name("description")
    descriptionAdapter.toJson(writer, value_.description)
    writer.name("display_date")
    dateAdapter.toJson(writer, value_.display_date)
    writer.name("editor_note")
    stringAdapter.toJson(writer, value_.editor_note)
    writer.name("embed")
    embedAdapter.toJson(writer, value_.embed)
    writer.name("first_publish_date")
    dateAdapter.toJson(writer, value_.first_publish_date)
    writer.name("geo")
    geoAdapter.toJson(writer, value_.geo)
    writer.name("headlines")
    headlineAdapter.toJson(writer, value_.headlines)
    writer.name("height")
    integerAdapter.toJson(writer, value_.height)
    writer.name("width")
    integerAdapter.toJson(writer, value_.width)
    writer.name("last_updated_date")
    dateAdapter.toJson(writer, value_.last_updated_date)
    writer.name("language")
    stringAdapter.toJson(writer, value_.language)
    writer.name("licensable")
    booleanAdapter.toJson(writer, value_.licensable)
    writer.name("location")
    stringAdapter.toJson(writer, value_.location)
    writer.name("owner")
    ownerAdapter.toJson(writer, value_.owner)
    writer.name("publish_date")
    dateAdapter.toJson(writer, value_.publish_date)
    writer.name("short_url")
    stringAdapter.toJson(writer, value_.short_url)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("subheadlines")
    headlineAdapter.toJson(writer, value_.subheadlines)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value_.subtitle)
    writer.name("subtype")
    stringAdapter.toJson(writer, value_.subtype)
    writer.name("taxonomy")
    taxonomyAdapter.toJson(writer, value_.taxonomy)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.name("promo_items")
    // Writing promo_items recurses into the PromoItem adapter, which calls a PromoItemBasic
    // adapter again for basic and lead_art.
    promoItemAdapter.toJson(writer, value_.promo_items)
    writer.name("additional_properties")
    additionalPropertiesAdapter.toJson(writer, value_.additional_properties)
    writer.name("auth")
    authAdapter.toJson(writer, value_.auth)
    // Closes the object opened by beginObject; every name above must be followed by exactly one
    // value, or the writer reports an error here.
    writer.endObject()
  }

  /**
   * Every field starts as null, so a key that is missing from the JSON yields null in the result,
   * and a repeated key keeps its later value. Example: {"height":480,"extra":{"a":1},"height":720}
   * selects 17, then -1 (skipped with its nested object), then 17 again, which gives height = 720
   * and width = null.
   */
  public override fun fromJson(reader: JsonReader): PromoItemBasic? {
    var _id: String? = null
    var address: Address? = null
    var alignment: String? = null
    var canonical_url: String? = null
    var caption: String? = null
    var channels: List<String>? = null
    var content: String? = null
    var copyright: String? = null
    var created_date: Date? = null
    var credits: Credits? = null
    var description: Description? = null
    var display_date: Date? = null
    var editor_note: String? = null
    var embed: Embed? = null
    var first_publish_date: Date? = null
    var geo: Geo? = null
    var headlines: Headline? = null
    var height: Int? = null
    var width: Int? = null
    var last_updated_date: Date? = null
    var language: String? = null
    var licensable: Boolean? = null
    var location: String? = null
    var owner: Owner? = null
    var publish_date: Date? = null
    var short_url: String? = null
    var status: String? = null
    var subheadlines: Headline? = null
    var subtitle: String? = null
    var subtype: String? = null
    var taxonomy: Taxonomy? = null
    var type: String? = null
    var url: String? = null
    var version: String? = null
    var promo_items: PromoItem? = null
    var additional_properties: Map<String, Any>? = null
    var auth: Map<String, String>? = null
    // Throws if the next token is not the start of an object, so a JSON null or array here raises
    // an exception instead of returning null.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches the next name against the prepared options and returns its index. When
      // nothing matches it returns -1 without consuming the name, which is why the -1 branch calls
      // skipName before skipValue.
      when (reader.selectName(options)) {
        0 -> _id = stringAdapter.fromJson(reader)
        1 -> address = addressAdapter.fromJson(reader)
        2 -> alignment = stringAdapter.fromJson(reader)
        3 -> canonical_url = stringAdapter.fromJson(reader)
        4 -> caption = stringAdapter.fromJson(reader)
        5 -> channels = channelsAdapter.fromJson(reader)
        6 -> content = stringAdapter.fromJson(reader)
        7 -> copyright = stringAdapter.fromJson(reader)
        8 -> created_date = dateAdapter.fromJson(reader)
        9 -> credits = creditsAdapter.fromJson(reader)
        10 -> description = descriptionAdapter.fromJson(reader)
        11 -> display_date = dateAdapter.fromJson(reader)
        12 -> editor_note = stringAdapter.fromJson(reader)
        13 -> embed = embedAdapter.fromJson(reader)
        14 -> first_publish_date = dateAdapter.fromJson(reader)
        15 -> geo = geoAdapter.fromJson(reader)
        16 -> headlines = headlineAdapter.fromJson(reader)
        17 -> height = integerAdapter.fromJson(reader)
        18 -> width = integerAdapter.fromJson(reader)
        19 -> last_updated_date = dateAdapter.fromJson(reader)
        20 -> language = stringAdapter.fromJson(reader)
        21 -> licensable = booleanAdapter.fromJson(reader)
        22 -> location = stringAdapter.fromJson(reader)
        23 -> owner = ownerAdapter.fromJson(reader)
        24 -> publish_date = dateAdapter.fromJson(reader)
        25 -> short_url = stringAdapter.fromJson(reader)
        26 -> status = stringAdapter.fromJson(reader)
        27 -> subheadlines = headlineAdapter.fromJson(reader)
        28 -> subtitle = stringAdapter.fromJson(reader)
        29 -> subtype = stringAdapter.fromJson(reader)
        30 -> taxonomy = taxonomyAdapter.fromJson(reader)
        31 -> type = stringAdapter.fromJson(reader)
        32 -> url = stringAdapter.fromJson(reader)
        33 -> version = stringAdapter.fromJson(reader)
        34 -> promo_items = promoItemAdapter.fromJson(reader)
        35 -> additional_properties = additionalPropertiesAdapter.fromJson(reader)
        36 -> auth = authAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discards the whole value, including any nested object or array, and leaves the reader
          // at the next name.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so an enclosing reader, such as the one in PromoItemJsonAdapter,
    // continues at the right token.
    reader.endObject()
    // Named arguments tie each local to its constructor parameter, so this call does not depend on
    // the order of the parameters.
    return PromoItemBasic(
        _id = _id,
        address = address,
        alignment = alignment,
        canonical_url = canonical_url,
        caption = caption,
        channels = channels,
        content = content,
        copyright = copyright,
        created_date = created_date,
        credits = credits,
        description = description,
        display_date = display_date,
        editor_note = editor_note,
        embed = embed,
        first_publish_date = first_publish_date,
        geo = geo,
        headlines = headlines,
        height = height,
        width = width,
        last_updated_date = last_updated_date,
        language = language,
        licensable = licensable,
        location = location,
        owner = owner,
        publish_date = publish_date,
        short_url = short_url,
        status = status,
        subheadlines = subheadlines,
        subtitle = subtitle,
        subtype = subtype,
        taxonomy = taxonomy,
        type = type,
        url = url,
        version = version,
        promo_items = promo_items,
        additional_properties = additional_properties,
        auth = auth
    )
  }

  /**
   * Label shown when the adapter is printed, for example in debug output.
   */
  public override fun toString(): String = "GeneratedJsonAdapter(PromoItem.PromoItemBasic)"
}
