/*
 * Maps the 48-member JSON form of a Gallery to the Gallery model and back through Moshi. The
 * constructor gets one child adapter per value type, and several fields share one: the date
 * adapter serves five fields, and the headline, credits, list-of-string and map adapters each
 * serve two. fromJson gathers values into local nullable variables while it walks the object, then
 * calls the Gallery constructor once the object is closed. toJson writes every property in options
 * order. Input members not named in options are skipped, and missing ones leave their property
 * null.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date

/**
 * moshi generated class
 */
public class GalleryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Gallery>() {
  /**
   * Indexes 0 to 47 are what selectName returns and what the when branches test. A new key must be
   * appended here and given a branch with the matching number. Inserting a key in the middle
   * shifts every later index; moving "geo" away from 13, for example, would send its value into
   * whatever branch 13 assigns.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_id", "version", "subtype",
      "channels", "alignment", "copyright", "canonical_url", "short_url", "created_date",
      "last_updated_date", "publish_date", "first_publish_date", "display_date", "geo", "language",
      "location", "address", "editor_note", "status", "headlines", "subheadlines", "description",
      "credits", "vanity_credits", "promo_items", "related_content", "owner", "planning", "pitches",
      "source", "distributor", "tracking", "comments", "label", "slug", "content_restrictions",
      "image_type", "alt_text", "additional_properties", "subtitle", "caption", "url", "width",
      "height", "licensable", "contributors", "content_elements", "content_aliases")

  /**
   * Used for every plain string property, from _id through url.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "_id")

  /**
   * Besides channels, this also reads and writes content_aliases at index 47.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "channels")

  /**
   * Shared by created_date, last_updated_date, publish_date, first_publish_date and display_date.
   * It is whatever Date adapter the Moshi instance supplies.
   */
  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "created_date")

  private val geoAdapter: JsonAdapter<Geo?> = moshi.adapter(Geo::class.java, emptySet(), "geo")

  private val addressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java, emptySet(),
      "address")

  /**
   * Serves both headlines and subheadlines, which share the Headline type.
   */
  private val headlineAdapter: JsonAdapter<Headline?> = moshi.adapter(Headline::class.java, emptySet(),
      "headlines")

  private val descriptionAdapter: JsonAdapter<Description?> = moshi.adapter(Description::class.java,
      emptySet(), "description")

  /**
   * Serves both credits and vanity_credits.
   */
  private val creditsAdapter: JsonAdapter<Credits?> = moshi.adapter(Credits::class.java, emptySet(),
      "credits")

  private val promoItemAdapter: JsonAdapter<PromoItem?> = moshi.adapter(PromoItem::class.java,
      emptySet(), "promo_items")

  /**
   * The wildcard value type makes Moshi use its general object adapter. related_content and
   * additional_properties therefore become nested maps and lists whose numbers are Double; a JSON
   * 3 reads back as 3.0.
   */
  private val mapAdapter: JsonAdapter<Map<String, Any?>> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, Types.subtypeOf(Any::class.java)), emptySet(), "related_content")

  private val ownerAdapter: JsonAdapter<Owner?> = moshi.adapter(Owner::class.java, emptySet(), "owner")

  private val planningAdapter: JsonAdapter<Planning?> = moshi.adapter(Planning::class.java, emptySet(),
      "planning")

  private val pitchesAdapter: JsonAdapter<Pitches?> = moshi.adapter(Pitches::class.java, emptySet(),
      "pitches")

  private val sourceAdapter: JsonAdapter<Source?> = moshi.adapter(Source::class.java, emptySet(),
      "source")

  private val distributorAdapter: JsonAdapter<Distributor?> = moshi.adapter(Distributor::class.java,
      emptySet(), "distributor")

  /**
   * tracking is kept untyped, in whatever shape the JSON has, through the same object-adapter
   * conversion as the map fields.
   */
  private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "tracking")

  private val commentsAdapter: JsonAdapter<Comments?> = moshi.adapter(Comments::class.java, emptySet(),
      "comments")

  private val labelAdapter: JsonAdapter<Label?> = moshi.adapter(Label::class.java, emptySet(), "label")

  private val contentRestrictionsAdapter: JsonAdapter<ContentRestrictions?> =
      moshi.adapter(ContentRestrictions::class.java, emptySet(), "content_restrictions")

  /**
   * javaObjectType asks for the boxed Integer adapter, which accepts JSON null; the primitive int
   * adapter would fail on null.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "width")

  /**
   * The same boxed lookup lets licensable be null.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "licensable")

  /**
   * contributors uses the CreatedBy type nested in Image.
   */
  private val createdByAdapter: JsonAdapter<Image.CreatedBy?> =
      moshi.adapter(Image.CreatedBy::class.java, emptySet(), "contributors")

  /**
   * Each element of content_elements is decoded by the adapter Moshi resolves for StoryElement.
   */
  private val storyElementListAdapter: JsonAdapter<List<StoryElement>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, StoryElement::class.java), emptySet(), "content_elements")

  /**
   * Fills the 48 local variables below from whichever members appear, in any order, then passes
   * all of them to Gallery. Nothing checks that any member was present, so an empty object {}
   * yields a Gallery with every property null.
   */
  public override fun fromJson(reader: JsonReader): Gallery {
    var _id: String? = null
    var version: String? = null
    var subtype: String? = null
    var channels: List<String>? = null
    var alignment: String? = null
    var copyright: String? = null
    var canonical_url: String? = null
    var short_url: String? = null
    // Each date stays null unless its own member is read; the five date members do not fill one
    // another.
    var created_date: Date? = null
    var last_updated_date: Date? = null
    var publish_date: Date? = null
    var first_publish_date: Date? = null
    var display_date: Date? = null
    var geo: Geo? = null
    var language: String? = null
    var location: String? = null
    var address: Address? = null
    var editor_note: String? = null
    var status: String? = null
    var headlines: Headline? = null
    var subheadlines: Headline? = null
    var description: Description? = null
    var credits: Credits? = null
    var vanity_credits: Credits? = null
    var promo_items: PromoItem? = null
    var related_content: Map<String, Any?>? = null
    var owner: Owner? = null
    var planning: Planning? = null
    var pitches: Pitches? = null
    var source: Source? = null
    var distributor: Distributor? = null
    var tracking: Any? = null
    var comments: Comments? = null
    var label: Label? = null
    var slug: String? = null
    var content_restrictions: ContentRestrictions? = null
    var image_type: String? = null
    var alt_text: String? = null
    var additional_properties: Map<String, Any?>? = null
    var subtitle: String? = null
    var caption: String? = null
    var url: String? = null
    // Kept as boxed Int?, so a missing width or height stays null instead of becoming 0.
    var width: Int? = null
    var height: Int? = null
    var licensable: Boolean? = null
    var contributors: Image.CreatedBy? = null
    var content_elements: List<StoryElement>? = null
    var content_aliases: List<String>? = null
    // beginObject fails unless the next token starts an object. endObject below succeeds only
    // after the loop has consumed every member.
    reader.beginObject()
    while (reader.hasNext()) {
      // A name that appears twice is read both times, and the later value overwrites the earlier
      // one.
      when (reader.selectName(options)) {
        0 -> {
          _id = stringAdapter.fromJson(reader)
        }
        1 -> {
          version = stringAdapter.fromJson(reader)
        }
        2 -> {
          subtype = stringAdapter.fromJson(reader)
        }
        3 -> {
          channels = listOfStringAdapter.fromJson(reader)
        }
        4 -> {
          alignment = stringAdapter.fromJson(reader)
        }
        5 -> {
          copyright = stringAdapter.fromJson(reader)
        }
        6 -> {
          canonical_url = stringAdapter.fromJson(reader)
        }
        7 -> {
          short_url = stringAdapter.fromJson(reader)
        }
        8 -> {
          // Index 8 is created_date; branches 9 to 12 use the same adapter for the other dates.
          created_date = dateAdapter.fromJson(reader)
        }
        9 -> {
          last_updated_date = dateAdapter.fromJson(reader)
        }
        10 -> {
          publish_date = dateAdapter.fromJson(reader)
        }
        11 -> {
          first_publish_date = dateAdapter.fromJson(reader)
        }
        12 -> {
          display_date = dateAdapter.fromJson(reader)
        }
        13 -> {
          geo = geoAdapter.fromJson(reader)
        }
        14 -> {
          language = stringAdapter.fromJson(reader)
        }
        15 -> {
          location = stringAdapter.fromJson(reader)
        }
        16 -> {
          address = addressAdapter.fromJson(reader)
        }
        17 -> {
          editor_note = stringAdapter.fromJson(reader)
        }
        18 -> {
          status = stringAdapter.fromJson(reader)
        }
        19 -> {
          headlines = headlineAdapter.fromJson(reader)
        }
        20 -> {
          // This is the same adapter as index 19, but the value goes into its own variable.
          subheadlines = headlineAdapter.fromJson(reader)
        }
        21 -> {
          description = descriptionAdapter.fromJson(reader)
        }
        22 -> {
          credits = creditsAdapter.fromJson(reader)
        }
        23 -> {
          vanity_credits = creditsAdapter.fromJson(reader)
        }
        24 -> {
          promo_items = promoItemAdapter.fromJson(reader)
        }
        25 -> {
          related_content = mapAdapter.fromJson(reader)
        }
        26 -> {
          owner = ownerAdapter.fromJson(reader)
        }
        27 -> {
          planning = planningAdapter.fromJson(reader)
        }
        28 -> {
          pitches = pitchesAdapter.fromJson(reader)
        }
        29 -> {
          source = sourceAdapter.fromJson(reader)
        }
        30 -> {
          distributor = distributorAdapter.fromJson(reader)
        }
        31 -> {
          tracking = anyAdapter.fromJson(reader)
        }
        32 -> {
          comments = commentsAdapter.fromJson(reader)
        }
        33 -> {
          label = labelAdapter.fromJson(reader)
        }
        34 -> {
          slug = stringAdapter.fromJson(reader)
        }
        35 -> {
          content_restrictions = contentRestrictionsAdapter.fromJson(reader)
        }
        36 -> {
          image_type = stringAdapter.fromJson(reader)
        }
        37 -> {
          alt_text = stringAdapter.fromJson(reader)
        }
        38 -> {
          // Index 38 uses the same map adapter as related_content at index 25.
          additional_properties = mapAdapter.fromJson(reader)
        }
        39 -> {
          subtitle = stringAdapter.fromJson(reader)
        }
        40 -> {
          caption = stringAdapter.fromJson(reader)
        }
        41 -> {
          url = stringAdapter.fromJson(reader)
        }
        42 -> {
          width = integerAdapter.fromJson(reader)
        }
        43 -> {
          height = integerAdapter.fromJson(reader)
        }
        44 -> {
          // A JSON null here stays null through the boxed adapter.
          licensable = booleanAdapter.fromJson(reader)
        }
        45 -> {
          contributors = createdByAdapter.fromJson(reader)
        }
        46 -> {
          // The whole array is decoded here, element by element.
          content_elements = storyElementListAdapter.fromJson(reader)
        }
        47 -> {
          // Index 47 reuses the adapter from channels at index 3.
          content_aliases = listOfStringAdapter.fromJson(reader)
        }
        -1 -> {
          // For an unknown name, skipName drops the name and skipValue drops the whole value,
          // nested objects included, so the reader stays on the next member.
          reader.skipName()
          reader.skipValue()
        }
        else -> Unit
      }
    }
    // Only reached after hasNext returns false, so the closing brace is the next token.
    reader.endObject()
    // The arguments are named, so their order here does not need to follow options.
    return Gallery(
        _id = _id,
        version = version,
        subtype = subtype,
        channels = channels,
        alignment = alignment,
        copyright = copyright,
        canonical_url = canonical_url,
        short_url = short_url,
        created_date = created_date,
        last_updated_date = last_updated_date,
        publish_date = publish_date,
        first_publish_date = first_publish_date,
        display_date = display_date,
        geo = geo,
        language = language,
        location = location,
        address = address,
        editor_note = editor_note,
        status = status,
        headlines = headlines,
        subheadlines = subheadlines,
        description = description,
        credits = credits,
        vanity_credits = vanity_credits,
        promo_items = promo_items,
        related_content = related_content,
        owner = owner,
        planning = planning,
        pitches = pitches,
        source = source,
        distributor = distributor,
        tracking = tracking,
        comments = comments,
        label = label,
        slug = slug,
        content_restrictions = content_restrictions,
        image_type = image_type,
        alt_text = alt_text,
        additional_properties = additional_properties,
        subtitle = subtitle,
        caption = caption,
        url = url,
        width = width,
        height = height,
        licensable = licensable,
        contributors = contributors,
        content_elements = content_elements,
        content_aliases = content_aliases
    )
  }

  /**
   * Writes every property, null or not, in options order. Whether a null value keeps its name in
   * the output depends on the child adapter and the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value: Gallery?) {
    // There is no null handling here; a caller that may pass null wraps this adapter with
    // nullSafe(), as the message says.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each name call below must be followed by exactly one value from its adapter, or the writer's
    // name/value pairing breaks.
    writer.beginObject()
    writer.name("_id")
    stringAdapter.toJson(writer, value._id)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.name("subtype")
    stringAdapter.toJson(writer, value.subtype)
    writer.name("channels")
    listOfStringAdapter.toJson(writer, value.channels)
    writer.name("alignment")
    stringAdapter.toJson(writer, value.alignment)
    writer.name("copyright")
    stringAdapter.toJson(writer, value.copyright)
    writer.name("canonical_url")
    stringAdapter.toJson(writer, value.canonical_url)
    writer.name("short_url")
    stringAdapter.toJson(writer, value.short_url)
    writer.name("created_date")
    dateAdapter.toJson(writer, value.created_date)
    writer.name("last_updated_date")
    dateAdapter.toJson(writer, value.last_updated_date)
    writer.name("publish_date")
    dateAdapter.toJson(writer, value.publish_date)
    writer.name("first_publish_date")
    dateAdapter.toJson(writer, value.first_publish_date)
    writer.name("display_date")
    dateAdapter.toJson(writer, value.display_date)
    writer.name("geo")
    geoAdapter.toJson(writer, value.geo)
    writer.name("language")
    stringAdapter.toJson(writer, value.language)
    writer.name("location")
    stringAdapter.toJson(writer, value.location)
    writer.name("address")
    addressAdapter.toJson(writer, value.address)
    writer.name("editor_note")
    stringAdapter.toJson(writer, value.editor_note)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("headlines")
    headlineAdapter.toJson(writer, value.headlines)
    writer.name("subheadlines")
    headlineAdapter.toJson(writer, value.subheadlines)
    writer.name("description")
    descriptionAdapter.toJson(writer, value.description)
    writer.name("credits")
    creditsAdapter.toJson(writer, value.credits)
    writer.name("vanity_credits")
    creditsAdapter.toJson(writer, value.vanity_credits)
    writer.name("promo_items")
    promoItemAdapter.toJson(writer, value.promo_items)
    writer.name("related_content")
    mapAdapter.toJson(writer, value.related_content)
    writer.name("owner")
    ownerAdapter.toJson(writer, value.owner)
    writer.name("planning")
    planningAdapter.toJson(writer, value.planning)
    writer.name("pitches")
    pitchesAdapter.toJson(writer, value.pitches)
    writer.name("source")
    sourceAdapter.toJson(writer, value.source)
    writer.name("distributor")
    distributorAdapter.toJson(writer, value.distributor)
    writer.name("tracking")
    anyAdapter.toJson(writer, value.tracking)
    writer.name("comments")
    commentsAdapter.toJson(writer, value.comments)
    writer.name("label")
    labelAdapter.toJson(writer, value.label)
    writer.name("slug")
    stringAdapter.toJson(writer, value.slug)
    writer.name("content_restrictions")
    contentRestrictionsAdapter.toJson(writer, value.content_restrictions)
    writer.name("image_type")
    stringAdapter.toJson(writer, value.image_type)
    writer.name("alt_text")
    stringAdapter.toJson(writer, value.alt_text)
    writer.name("additional_properties")
    // This uses the same map adapter as related_content, so both fields are written by Moshi's
    // general object handling.
    mapAdapter.toJson(writer, value.additional_properties)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value.subtitle)
    writer.name("caption")
    stringAdapter.toJson(writer, value.caption)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("width")
    integerAdapter.toJson(writer, value.width)
    writer.name("height")
    integerAdapter.toJson(writer, value.height)
    writer.name("licensable")
    booleanAdapter.toJson(writer, value.licensable)
    writer.name("contributors")
    createdByAdapter.toJson(writer, value.contributors)
    writer.name("content_elements")
    // Each element is written by the StoryElement adapter resolved in the constructor.
    storyElementListAdapter.toJson(writer, value.content_elements)
    writer.name("content_aliases")
    listOfStringAdapter.toJson(writer, value.content_aliases)
    // This closes the object opened by beginObject above; the calls must stay paired.
    writer.endObject()
  }

  /**
   * The capacity of 29 is 21 characters for "GeneratedJsonAdapter(", 7 for "Gallery" and 1 for
   * ')'.
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Gallery").append(')') }
}
