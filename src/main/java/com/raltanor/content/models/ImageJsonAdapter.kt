/*
 * Converts between JSON objects and Image values with Moshi, covering forty-eight named keys. The
 * constructor asks the supplied Moshi for one delegate adapter per distinct value type. Both
 * directions send each key's value through the matching delegate. fromJson gathers values into
 * local variables, chosen by each key's position in the options list, and builds the Image once
 * the object closes. toJson emits every key in that same fixed order, and the adapter holds only
 * the options table and delegates set at construction.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date

/**
 * Needs a Moshi that can supply an adapter for every nested model type below; a lookup Moshi
 * cannot satisfy throws while this constructor runs rather than on the first parse.
 */
class ImageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Image>() {
    /**
     * Position in this list is the contract with fromJson: selectName returns the index of the
     * matched key, and the when branches use the same numbers. For example "caption" sits at index
     * 41, so that key fills caption. New keys belong at the end, since inserting one in the middle
     * shifts every later index and routes values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "version", "subtype",
            "channels", "alignment", "copyright", "canonical_url", "short_url", "created_date",
            "last_updated_date", "publish_date", "first_publish_date", "display_date", "geo",
            "language", "location", "address", "editor_note", "status", "headlines", "subheadlines",
            "description", "credits", "vanity_credits", "promo_items", "related_content", "owner",
            "planning", "pitches", "source", "distributor", "tracking", "comments", "label",
            "slug", "content_restrictions", "image_type", "alt_text", "focal_point",
            "additional_properties", "subtitle", "caption", "url", "width", "height", "licensable",
            "contributors", "auth")

    /**
     * One String delegate serves every text field; the "_id" argument only labels the lookup for
     * Moshi's error reporting and does not tie the adapter to that key.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "_id")

    /**
     * Built with Types.newParameterizedType because a bare List class literal would lose the
     * String element type.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "channels")

    /**
     * Shared by all five date keys; Moshi has no built-in adapter for java.util.Date, so the Moshi
     * passed in must already be configured to supply one.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
            "created_date")

    private val geoAdapter: JsonAdapter<Geo?> = moshi.adapter(Geo::class.java, emptySet(), "geo")

    private val addressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java,
            emptySet(), "address")

    /**
     * Reused for both headlines and subheadlines, which share the Headline shape.
     */
    private val headlineAdapter: JsonAdapter<Headline?> = moshi.adapter(Headline::class.java,
            emptySet(), "headlines")

    private val descriptionAdapter: JsonAdapter<Description?> =
        moshi.adapter(Description::class.java, emptySet(), "description")

    /**
     * Reused for both credits and vanity_credits.
     */
    private val creditsAdapter: JsonAdapter<Credits?> = moshi.adapter(Credits::class.java,
            emptySet(), "credits")

    private val promoItemsAdapter: JsonAdapter<PromoItem?> = moshi.adapter(PromoItem::class.java,
            emptySet(), "promo_items")

    /**
     * Serves both related_content and additional_properties; subtypeOf builds the wildcard value
     * type Map<String, ? extends Object>, which is how Kotlin's covariant Map<String, Any> appears
     * to Java reflection.
     */
    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Types.subtypeOf(Any::class.java)), emptySet(), "related_content")

    private val ownerAdapter: JsonAdapter<Owner?> = moshi.adapter(Owner::class.java, emptySet(),
            "owner")

    private val planningAdapter: JsonAdapter<Planning?> = moshi.adapter(Planning::class.java,
            emptySet(), "planning")

    private val pitchesAdapter: JsonAdapter<Pitches?> = moshi.adapter(Pitches::class.java,
        emptySet(), "pitches")

    private val sourceAdapter: JsonAdapter<Source?> = moshi.adapter(Source::class.java,
            emptySet(), "source")

    private val distributorAdapter: JsonAdapter<Distributor?> =
        moshi.adapter(Distributor::class.java, emptySet(), "distributor")

    /**
     * Typed as Any, so the value keeps its raw JSON shape: objects become maps, arrays become
     * lists and numbers become Double, so 3 reads back as 3.0.
     */
    private val trackingAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
            "tracking")

    private val commentsAdapter: JsonAdapter<Comments?> = moshi.adapter(Comments::class.java,
            emptySet(), "comments")

    private val labelAdapter: JsonAdapter<Label?> = moshi.adapter(Label::class.java, emptySet(),
            "label")

    private val contentRestrictionsAdapter: JsonAdapter<ContentRestrictions?> =
        moshi.adapter(ContentRestrictions::class.java, emptySet(), "content_restrictions")

    private val focalPointAdapter: JsonAdapter<Image.FocalPoint?> =
        moshi.adapter(Image.FocalPoint::class.java, emptySet(), "focal_point")

    /**
     * javaObjectType requests java.lang.Integer rather than primitive int, so width and height can
     * stay null when absent instead of being forced to a number.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "width")

    /**
     * Boxed Boolean for the same reason, letting licensable stay unset.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "licensable")

    private val contributorsAdapter: JsonAdapter<Image.CreatedBy?> =
        moshi.adapter(Image.CreatedBy::class.java, emptySet(), "contributors")

    private val stringMapAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
            emptySet(), "auth")

    override fun toString(): String = "GeneratedJsonAdapter(Image)"

    /**
     * Requires the reader to be positioned at a JSON object; beginObject fails on any other token,
     * including a JSON null, so nullable callers should use nullSafe(). Every key is optional:
     * each local starts as null and stays null when its key is absent, so the returned Image may
     * have any mix of unset fields.
     */
    override fun fromJson(reader: JsonReader): Image {
        reader.beginObject()
        var _id: String? = null
        var version: String? = null
        var subtype: String? = null
        var channels: List<String>? = null
        var alignment: String? = null
        var copyright: String? = null
        var canonical_url: String? = null
        var short_url: String? = null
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
        var related_content: Map<String, Any>? = null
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
        var focal_point: Image.FocalPoint? = null
        var additional_properties: Map<String, Any>? = null
        var subtitle: String? = null
        var caption: String? = null
        var url: String? = null
        var width: Int? = null
        var height: Int? = null
        var licensable: Boolean? = null
        var contributors: Image.CreatedBy? = null
        var auth: Map<String, String>? = null

        // Key order in the input does not matter; each pass consumes one name and its value.
        while (reader.hasNext()) {
            // selectName matches the next name against the pre-encoded options and consumes it
            // only on a match, returning -1 otherwise.
            when (reader.selectName(options)) {
                // If a key appears twice, the later value wins, since each branch just reassigns
                // its local.
                0 -> _id = stringAdapter.fromJson(reader)
                1 -> version = stringAdapter.fromJson(reader)
                2 -> subtype = stringAdapter.fromJson(reader)
                3 -> channels = listOfStringAdapter.fromJson(reader)
                4 -> alignment = stringAdapter.fromJson(reader)
                5 -> copyright = stringAdapter.fromJson(reader)
                6 -> canonical_url = stringAdapter.fromJson(reader)
                7 -> short_url = stringAdapter.fromJson(reader)
                8 -> created_date = dateAdapter.fromJson(reader)
                9 -> last_updated_date = dateAdapter.fromJson(reader)
                10 -> publish_date = dateAdapter.fromJson(reader)
                11 -> first_publish_date = dateAdapter.fromJson(reader)
                12 -> display_date = dateAdapter.fromJson(reader)
                13 -> geo = geoAdapter.fromJson(reader)
                14 -> language = stringAdapter.fromJson(reader)
                15 -> location = stringAdapter.fromJson(reader)
                16 -> address = addressAdapter.fromJson(reader)
                17 -> editor_note = stringAdapter.fromJson(reader)
                18 -> status = stringAdapter.fromJson(reader)
                19 -> headlines = headlineAdapter.fromJson(reader)
                20 -> subheadlines = headlineAdapter.fromJson(reader)
                21 -> description = descriptionAdapter.fromJson(reader)
                22 -> credits = creditsAdapter.fromJson(reader)
                23 -> vanity_credits = creditsAdapter.fromJson(reader)
                24 -> promo_items = promoItemsAdapter.fromJson(reader)
                25 -> related_content = mapOfStringAnyAdapter.fromJson(reader)
                26 -> owner = ownerAdapter.fromJson(reader)
                27 -> planning = planningAdapter.fromJson(reader)
                28 -> pitches = pitchesAdapter.fromJson(reader)
                29 -> source = sourceAdapter.fromJson(reader)
                30 -> distributor = distributorAdapter.fromJson(reader)
                31 -> tracking = trackingAdapter.fromJson(reader)
                32 -> comments = commentsAdapter.fromJson(reader)
                33 -> label = labelAdapter.fromJson(reader)
                34 -> slug = stringAdapter.fromJson(reader)
                35 -> content_restrictions = contentRestrictionsAdapter.fromJson(reader)
                36 -> image_type = stringAdapter.fromJson(reader)
                37 -> alt_text = stringAdapter.fromJson(reader)
                38 -> focal_point = focalPointAdapter.fromJson(reader)
                39 -> additional_properties = mapOfStringAnyAdapter.fromJson(reader)
                40 -> subtitle = stringAdapter.fromJson(reader)
                41 -> caption = stringAdapter.fromJson(reader)
                42 -> url = stringAdapter.fromJson(reader)
                43 -> width = integerAdapter.fromJson(reader)
                44 -> height = integerAdapter.fromJson(reader)
                45 -> licensable = booleanAdapter.fromJson(reader)
                46 -> contributors = contributorsAdapter.fromJson(reader)
                47 -> auth = stringMapAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Runs after skipName because selectName left the unmatched name unread.
                    // skipValue then discards the value whole, nested objects and arrays included,
                    // so unknown keys are ignored instead of failing the parse.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader sits just past this object, where an enclosing
        // adapter expects it.
        reader.endObject()
        // The Image is built only after the whole object is read, so a failure in any delegate
        // throws before an Image exists and no partly filled instance escapes.
        return Image(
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
                focal_point = focal_point,
                additional_properties = additional_properties,
                subtitle = subtitle,
                caption = caption,
                url = url,
                width = width,
                height = height,
                licensable = licensable,
                contributors = contributors,
                auth = auth
        )
    }

    /**
     * Writes all forty-eight keys in options order, whether or not each field is set. When a
     * delegate writes a null field with nullValue, the writer's serializeNulls setting decides
     * whether that appears as JSON null or the name is left out.
     */
    override fun toJson(writer: JsonWriter, value_: Image?) {
        // Only the Image as a whole must be non-null; null fields inside it go to their delegates.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name call must be followed by exactly one value write before the next name, or the
        // writer rejects it.
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, value_._id)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("subtype")
        stringAdapter.toJson(writer, value_.subtype)
        writer.name("channels")
        listOfStringAdapter.toJson(writer, value_.channels)
        writer.name("alignment")
        stringAdapter.toJson(writer, value_.alignment)
        writer.name("copyright")
        stringAdapter.toJson(writer, value_.copyright)
        writer.name("canonical_url")
        stringAdapter.toJson(writer, value_.canonical_url)
        writer.name("short_url")
        stringAdapter.toJson(writer, value_.short_url)
        writer.name("created_date")
        dateAdapter.toJson(writer, value_.created_date)
        writer.name("last_updated_date")
        dateAdapter.toJson(writer, value_.last_updated_date)
        writer.name("publish_date")
        dateAdapter.toJson(writer, value_.publish_date)
        writer.name("first_publish_date")
        dateAdapter.toJson(writer, value_.first_publish_date)
        writer.name("display_date")
        dateAdapter.toJson(writer, value_.display_date)
        writer.name("geo")
        geoAdapter.toJson(writer, value_.geo)
        writer.name("language")
        stringAdapter.toJson(writer, value_.language)
        writer.name("location")
        stringAdapter.toJson(writer, value_.location)
        writer.name("address")
        addressAdapter.toJson(writer, value_.address)
        writer.name("editor_note")
        stringAdapter.toJson(writer, value_.editor_note)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("headlines")
        headlineAdapter.toJson(writer, value_.headlines)
        writer.name("subheadlines")
        headlineAdapter.toJson(writer, value_.subheadlines)
        writer.name("description")
        descriptionAdapter.toJson(writer, value_.description)
        writer.name("credits")
        creditsAdapter.toJson(writer, value_.credits)
        writer.name("vanity_credits")
        creditsAdapter.toJson(writer, value_.vanity_credits)
        writer.name("promo_items")
        promoItemsAdapter.toJson(writer, value_.promo_items)
        writer.name("related_content")
        mapOfStringAnyAdapter.toJson(writer, value_.related_content)
        writer.name("owner")
        ownerAdapter.toJson(writer, value_.owner)
        writer.name("planning")
        planningAdapter.toJson(writer, value_.planning)
        writer.name("pitches")
        pitchesAdapter.toJson(writer, value_.pitches)
        writer.name("source")
        sourceAdapter.toJson(writer, value_.source)
        writer.name("distributor")
        distributorAdapter.toJson(writer, value_.distributor)
        writer.name("tracking")
        trackingAdapter.toJson(writer, value_.tracking)
        writer.name("comments")
        commentsAdapter.toJson(writer, value_.comments)
        writer.name("label")
        labelAdapter.toJson(writer, value_.label)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("content_restrictions")
        contentRestrictionsAdapter.toJson(writer, value_.content_restrictions)
        writer.name("image_type")
        stringAdapter.toJson(writer, value_.image_type)
        writer.name("alt_text")
        stringAdapter.toJson(writer, value_.alt_text)
        writer.name("focal_point")
        focalPointAdapter.toJson(writer, value_.focal_point)
        writer.name("additional_properties")
        mapOfStringAnyAdapter.toJson(writer, value_.additional_properties)
        writer.name("subtitle")
        stringAdapter.toJson(writer, value_.subtitle)
        writer.name("caption")
        stringAdapter.toJson(writer, value_.caption)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("width")
        integerAdapter.toJson(writer, value_.width)
        writer.name("height")
        integerAdapter.toJson(writer, value_.height)
        writer.name("licensable")
        booleanAdapter.toJson(writer, value_.licensable)
        writer.name("contributors")
        contributorsAdapter.toJson(writer, value_.contributors)
        writer.name("auth")
        stringMapAdapter.toJson(writer, value_.auth)
        // Closes the object so the writer can accept the next sibling value or finish the
        // enclosing structure.
        writer.endObject()
    }
}
