/*
 * Converts Video objects to and from JSON objects for the Moshi library, mapping 61 JSON keys one
 * to one onto Video's constructor parameters and properties. The constructor resolves one delegate
 * adapter per value type from the given Moshi instance, and both directions route every field
 * through those shared delegates. fromJson matches keys against a prebuilt name table, keeps each
 * decoded value in a local, and builds a Video once it has read the closing brace. toJson writes
 * the same keys back in table order. The name table, the when branches and the write sequence must
 * stay in the same order and agree on which key goes with which delegate.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date

/**
 * Delegates are looked up once, at construction. Any type the given Moshi cannot supply an adapter
 * for makes construction throw, rather than the first read or write.
 */
class VideoJsonAdapter(moshi: Moshi) : JsonAdapter<Video>() {
    /**
     * Position in this table is the index selectName returns: "_id" is 0, "duration" is 39 and
     * "websites" is 60. Each index must match the when branch with the same number in fromJson.
     * Inserting a name anywhere but the end shifts every later index. Prepared options let the
     * reader match keys against their encoded form directly.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "version",
        "subtype", "channels", "alignment", "copyright", "canonical_url", "canonical_website",
        "short_url", "created_date", "last_updated_date", "publish_date", "first_publish_date",
        "display_date", "geo", "language", "location", "address", "editor_note", "status",
        "headlines", "subheadlines", "description", "credits", "vanity_credits", "taxonomy",
        "promo_items", "related_content", "owner", "planning", "pitches", "source", "distributor",
        "tracking", "comments", "label", "slug", "content_restrictions", "content_aliases",
        "duration", "transcript", "rating", "video_type", "youtube_content_id", "streams",
        "subtitles", "additional_properties", "image_type", "alt_text", "focal_point", "subtitle",
        "caption", "url", "width", "height", "licensable", "contributors", "promo_image",
        "embed_html", "corrections", "websites")

	/**
	 * One String delegate serves all 23 plain string keys. The trailing name only labels the
	 * lookup in Moshi's error messages, so it names the first key that uses it.
	 */
	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "_id")

	/**
	 * Serves both "channels" and "content_aliases". The type is built with Types because
	 * List<String> cannot be named as a single Class at runtime.
	 */
	private val listOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(
			List::class.java, String::class.java), emptySet(), "channels")

	/**
	 * Shared by all five date keys. Moshi has no built-in adapter for java.util.Date, so the Moshi
	 * passed in must have one registered, and that adapter alone decides the date text format.
	 */
	private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "created_date")

    private val geoAdapter: JsonAdapter<Geo?> = moshi.adapter(Geo::class.java, emptySet(), "geo")

    private val addressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java,
        emptySet(), "address")

    /**
     * Shared by "headlines" and "subheadlines", so both keys must carry the same object shape.
     */
    private val headlineAdapter: JsonAdapter<Headline?> = moshi.adapter(Headline::class.java,
        emptySet(), "headlines")

    private val descriptionAdapter: JsonAdapter<Description?> = moshi.adapter(Description::class.java,
        emptySet(), "description")

    private val creditsAdapter: JsonAdapter<Credits?> = moshi.adapter(Credits::class.java, emptySet(), "credits")

    private val taxonomyAdapter: JsonAdapter<Taxonomy?> = moshi.adapter(Taxonomy::class.java, emptySet(), "taxonomy")

    private val promoItemAdapter: JsonAdapter<PromoItem?> = moshi.adapter(PromoItem::class.java,
        emptySet(), "promo_items")

    /**
     * Shared by "related_content" and "additional_properties". Values use Moshi's untyped
     * decoding, so nested objects become maps, arrays become lists and every JSON number becomes a
     * Double: {"count": 3} reads back as count = 3.0.
     */
    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter(Types.newParameterizedType(
			Map::class.java, String::class.java, Types.subtypeOf(Any::class.java)), emptySet(),
            "related_content")

    private val ownerAdapter: JsonAdapter<Owner?> = moshi.adapter(Owner::class.java, emptySet(), "owner")

    private val planningAdapter: JsonAdapter<Planning?> = moshi.adapter(Planning::class.java, emptySet(), "planning")

    private val pitchesAdapter: JsonAdapter<Pitches?> = moshi.adapter(Pitches::class.java, emptySet(), "pitches")

    private val sourceAdapter: JsonAdapter<Source?> = moshi.adapter(Source::class.java, emptySet(), "source")

    private val distributorAdapter: JsonAdapter<Distributor?> = moshi.adapter(Distributor::class.java,
        emptySet(), "distributor")

    /**
     * Typed as Any, so "tracking" keeps whatever JSON shape arrives, decoded the same untyped way
     * as the maps above. On write, Moshi picks the adapter from each value's runtime class.
     */
    private val trackingAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "tracking")

    private val commentsAdapter: JsonAdapter<Comments?> = moshi.adapter(Comments::class.java, emptySet(), "comments")

    private val labelAdapter: JsonAdapter<Label?> = moshi.adapter(Label::class.java, emptySet(), "label")

    private val contentRestrictionsAdapter: JsonAdapter<ContentRestrictions?> = moshi.adapter(
        ContentRestrictions::class.java, emptySet(), "content_restrictions")

    /**
     * javaObjectType asks for java.lang.Integer rather than primitive int, which lets a JSON null
     * read as null for "duration", "width" and "height" instead of failing. A fractional number
     * such as 12.5 is rejected rather than truncated.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "duration")

	private val streamsAdapter: JsonAdapter<List<Streams>?> = moshi.adapter(Types.newParameterizedType(
			List::class.java, Streams::class.java), emptySet(), "streams")

    private val subtitlesAdapter: JsonAdapter<Video.Subtitle?> = moshi.adapter(Video.Subtitle::class.java,
        emptySet(), "subtitles")

    private val focalPointAdapter: JsonAdapter<Image.FocalPoint?> = moshi.adapter(Image.FocalPoint::class.java,
        emptySet(), "focal_point")

    /**
     * Boxed for the same reason as the Int delegate, so a null "licensable" reads as null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "licensable")

    private val contributorsAdapter: JsonAdapter<Image.CreatedBy?> = moshi.adapter(
        Image.CreatedBy::class.java, emptySet(), "contributors")

    private val promoImageAdapter: JsonAdapter<Image?> =  moshi.adapter(
        Image::class.java, emptySet(), "promo_image")

	private val correctionsAdapter: JsonAdapter<List<Correction>?> = moshi.adapter(Types.newParameterizedType(
			List::class.java, Correction::class.java), emptySet(), "corrections")

	/**
	 * Keys of "websites" stay strings, and each value is decoded as a SiteInfo, so every entry's
	 * object must fit that type.
	 */
	private val websitesAdapter: JsonAdapter<Map<String, SiteInfo>?> = moshi.adapter(Types.newParameterizedType(
			Map::class.java, String::class.java, SiteInfo::class.java), emptySet(), "websites")

    /**
     * Reads one JSON object and returns a Video in which every key absent from the input stays
     * null. A key seen twice keeps the later value, since each branch simply reassigns its local.
     * Key order in the input does not matter.
     */
    override fun fromJson(reader: JsonReader): Video {
        // Locals start null and are only overwritten by matching keys, so a value written as JSON
        // null and a missing key end up the same.
        var _id: String? = null
        var version: String? = null
        var subtype: String? = null
        var channels: List<String>? = null
        var alignment: String? = null
        var copyright: String? = null
        var canonical_url: String? = null
        var canonical_website: String? = null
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
        var taxonomy: Taxonomy? = null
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
        var content_aliases: List<String>? = null
        var duration: Int? = null
        var transcript: String? = null
        var rating: String? = null
        var video_type: String? = null
        var youtube_content_id: String? = null
        var streams: List<Streams>? = null
        var subtitles: Video.Subtitle? = null
        var additional_properties: Map<String, Any?>? = null
        var image_type: String? = null
        var alt_text: String? = null
        var focal_point: Image.FocalPoint? = null
        var subtitle: String? = null
        var caption: String? = null
        var url: String? = null
        var width: Int? = null
        var height: Int? = null
        var licensable: Boolean? = null
        var contributors: Image.CreatedBy? = null
        var promo_image: Image? = null
        var embed_html: String? = null
        var corrections: List<Correction>? = null
        var websites: Map<String, SiteInfo>? = null

        // beginObject throws if the next token does not start an object, so a JSON null or an
        // array at this position fails here. Wrapping this adapter with nullSafe lets a null
        // through before this point.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes the key only on a match. For -1 the key is still pending, which
            // is why the unknown branch must skip the name before the value.
            when (reader.selectName(options)) {
                 // Each delegate call consumes exactly the value after its key, leaving the reader
                 // at the next key or at the closing brace.
                 0 -> _id = this.stringAdapter.fromJson(reader)
                 1 -> version = this.stringAdapter.fromJson(reader)
                 2 -> subtype = this.stringAdapter.fromJson(reader)
                 3 -> channels = this.listOfStringAdapter.fromJson(reader)
                 4 -> alignment = this.stringAdapter.fromJson(reader)
                 5 -> copyright = this.stringAdapter.fromJson(reader)
                 6 -> canonical_url = this.stringAdapter.fromJson(reader)
                 7 -> canonical_website = this.stringAdapter.fromJson(reader)
                 8 -> short_url = this.stringAdapter.fromJson(reader)
                 9 -> created_date = this.dateAdapter.fromJson(reader)
                 10 -> last_updated_date = this.dateAdapter.fromJson(reader)
                 11 -> publish_date = this.dateAdapter.fromJson(reader)
                 12 -> first_publish_date = this.dateAdapter.fromJson(reader)
                 13 -> display_date = this.dateAdapter.fromJson(reader)
                 14 -> geo = this.geoAdapter.fromJson(reader)
                 15 -> language = this.stringAdapter.fromJson(reader)
                 16 -> location = this.stringAdapter.fromJson(reader)
                 17 -> address = this.addressAdapter.fromJson(reader)
                 18 -> editor_note = this.stringAdapter.fromJson(reader)
                 19 -> status = this.stringAdapter.fromJson(reader)
                 20 -> headlines = this.headlineAdapter.fromJson(reader)
                 21 -> subheadlines = this.headlineAdapter.fromJson(reader)
                 22 -> description = this.descriptionAdapter.fromJson(reader)
                 23 -> credits = this.creditsAdapter.fromJson(reader)
                 24 -> vanity_credits = this.creditsAdapter.fromJson(reader)
                 25 -> taxonomy = this.taxonomyAdapter.fromJson(reader)
                 26 -> promo_items = this.promoItemAdapter.fromJson(reader)
                 27 -> related_content = this.mapOfStringAnyAdapter.fromJson(reader)
                 28 -> owner = this.ownerAdapter.fromJson(reader)
                 29 -> planning = this.planningAdapter.fromJson(reader)
                 30 -> pitches = this.pitchesAdapter.fromJson(reader)
                 31 -> source = this.sourceAdapter.fromJson(reader)
                 32 -> distributor = this.distributorAdapter.fromJson(reader)
                 33 -> tracking = this.trackingAdapter.fromJson(reader)
                 34 -> comments = this.commentsAdapter.fromJson(reader)
                 35 -> label = this.labelAdapter.fromJson(reader)
                 36 -> slug = this.stringAdapter.fromJson(reader)
                 37 -> content_restrictions = this.contentRestrictionsAdapter.fromJson(reader)
                 38 -> content_aliases = this.listOfStringAdapter.fromJson(reader)
                 // Index 39 is "duration" in the name table, so a value of 95 becomes Int 95. The
                 // same delegate handles "width" at 53 and "height" at 54.
                 39 -> duration = this.integerAdapter.fromJson(reader)
                 40 -> transcript = this.stringAdapter.fromJson(reader)
                 41 -> rating = this.stringAdapter.fromJson(reader)
                 42 -> video_type = this.stringAdapter.fromJson(reader)
                 43 -> youtube_content_id = this.stringAdapter.fromJson(reader)
                 44 -> streams = this.streamsAdapter.fromJson(reader)
                 45 -> subtitles = this.subtitlesAdapter.fromJson(reader)
                 46 -> additional_properties = this.mapOfStringAnyAdapter.fromJson(reader)
                 47 -> image_type = this.stringAdapter.fromJson(reader)
                 48 -> alt_text = this.stringAdapter.fromJson(reader)
                 49 -> focal_point = this.focalPointAdapter.fromJson(reader)
                 50 -> subtitle = this.stringAdapter.fromJson(reader)
                 51 -> caption = this.stringAdapter.fromJson(reader)
                 52 -> url = this.stringAdapter.fromJson(reader)
                 53 -> width = this.integerAdapter.fromJson(reader)
                 54 -> height = this.integerAdapter.fromJson(reader)
                 55 -> licensable = this.booleanAdapter.fromJson(reader)
                 56 -> contributors = this.contributorsAdapter.fromJson(reader)
                 57 -> promo_image = this.promoImageAdapter.fromJson(reader)
                 58 -> embed_html = this.stringAdapter.fromJson(reader)
                 59 -> corrections = this.correctionsAdapter.fromJson(reader)
                 60 -> websites = this.websitesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name: skip it and its value.
                    reader.skipName()
                    // If failOnUnknown is set on the reader, skipName and skipValue throw instead
                    // of skipping, so unknown keys are only ignored when that flag is off.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so a caller reading a list or a parent object continues from
        // the right token.
        reader.endObject()
        // Every local goes to the constructor by name, so reordering Video's parameters does not
        // affect this call. A new Video parameter without a default needs a matching key, local
        // and branch here.
        return Video(
			_id = _id,
			version = version,
			subtype = subtype,
			channels = channels,
			alignment = alignment,
			copyright = copyright,
			canonical_url = canonical_url,
			canonical_website = canonical_website,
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
			taxonomy = taxonomy,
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
			content_aliases = content_aliases,
			duration = duration,
			transcript = transcript,
			rating =rating,
			video_type = video_type,
			youtube_content_id = youtube_content_id,
			streams = streams,
			subtitles = subtitles,
			additional_properties = additional_properties,
			image_type = image_type,
			alt_text = alt_text,
			focal_point = focal_point,
			subtitle = subtitle,
			caption = caption,
			url = url,
			width = width,
			height = height,
			licensable = licensable,
			contributors = contributors,
			promo_image = promo_image,
			embed_html = embed_html,
			corrections = corrections,
			websites = websites
        )
    }

    /**
     * Returns the fixed label GeneratedJsonAdapter(Video), naming the target type in logs and
     * debugging output.
     */
    override fun toString(): String {
        // Capacity 27 is the exact length of the result: 21 characters for
        // "GeneratedJsonAdapter(", 5 for "Video" and 1 for ")".
        val sb = StringBuilder(27)
		sb.append("GeneratedJsonAdapter(").append("Video").append(')')
		return sb.toString()
    }

    /**
     * Writes one JSON object with all 61 keys in name-table order. Each value goes through the
     * same delegate fromJson uses, so a key written here is read back by the branch of the same
     * name.
     */
    override fun toJson(writer: JsonWriter, value_: Video?) {
        // A null Video is refused outright. Callers that need null must use nullSafe(), which
        // writes JSON null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written unconditionally, yet a null property does not always produce "key":
        // null. With serializeNulls off, Moshi's writer drops the pending name along with the null
        // value, so the set of keys in the output depends on the writer's setting.
        writer.beginObject()
        writer.name("_id")
        // The order of writes fixes key order in the output only; fromJson does not depend on it.
        this.stringAdapter.toJson(writer, value_._id)
        writer.name("version")
        this.stringAdapter.toJson(writer, value_.version)
        writer.name("subtype")
        this.stringAdapter.toJson(writer, value_.subtype)
        writer.name("channels")
        this.listOfStringAdapter.toJson(writer, value_.channels)
        writer.name("alignment")
        this.stringAdapter.toJson(writer, value_.alignment)
        writer.name("copyright")
        this.stringAdapter.toJson(writer, value_.copyright)
        writer.name("canonical_url")
        this.stringAdapter.toJson(writer, value_.canonical_url)
        writer.name("canonical_website")
        this.stringAdapter.toJson(writer, value_.canonical_website)
        writer.name("short_url")
        this.stringAdapter.toJson(writer, value_.short_url)
        writer.name("created_date")
        this.dateAdapter.toJson(writer, value_.created_date)
        writer.name("last_updated_date")
        this.dateAdapter.toJson(writer, value_.last_updated_date)
        writer.name("publish_date")
        this.dateAdapter.toJson(writer, value_.publish_date)
        writer.name("first_publish_date")
        this.dateAdapter.toJson(writer, value_.first_publish_date)
        writer.name("display_date")
        this.dateAdapter.toJson(writer, value_.display_date)
        writer.name("geo")
        this.geoAdapter.toJson(writer, value_.geo)
        writer.name("language")
        this.stringAdapter.toJson(writer, value_.language)
        writer.name("location")
        this.stringAdapter.toJson(writer, value_.location)
        writer.name("address")
        this.addressAdapter.toJson(writer, value_.address)
        writer.name("editor_note")
        this.stringAdapter.toJson(writer, value_.editor_note)
        writer.name("status")
        this.stringAdapter.toJson(writer, value_.status)
        writer.name("headlines")
        this.headlineAdapter.toJson(writer, value_.headlines)
        writer.name("subheadlines")
        this.headlineAdapter.toJson(writer, value_.subheadlines)
        writer.name("description")
        this.descriptionAdapter.toJson(writer, value_.description)
        writer.name("credits")
        this.creditsAdapter.toJson(writer, value_.credits)
        writer.name("vanity_credits")
        this.creditsAdapter.toJson(writer, value_.vanity_credits)
        writer.name("taxonomy")
        this.taxonomyAdapter.toJson(writer, value_.taxonomy)
        writer.name("promo_items")
        this.promoItemAdapter.toJson(writer, value_.promo_items)
        writer.name("related_content")
        this.mapOfStringAnyAdapter.toJson(writer, value_.related_content)
        writer.name("owner")
        this.ownerAdapter.toJson(writer, value_.owner)
        writer.name("planning")
        this.planningAdapter.toJson(writer, value_.planning)
        writer.name("pitches")
        this.pitchesAdapter.toJson(writer, value_.pitches)
        writer.name("source")
        this.sourceAdapter.toJson(writer, value_.source)
        writer.name("distributor")
        this.distributorAdapter.toJson(writer, value_.distributor)
        writer.name("tracking")
        this.trackingAdapter.toJson(writer, value_.tracking)
        writer.name("comments")
        this.commentsAdapter.toJson(writer, value_.comments)
        writer.name("label")
        this.labelAdapter.toJson(writer, value_.label)
        writer.name("slug")
        this.stringAdapter.toJson(writer, value_.slug)
        writer.name("content_restrictions")
        this.contentRestrictionsAdapter.toJson(writer, value_.content_restrictions)
        writer.name("content_aliases")
        this.listOfStringAdapter.toJson(writer, value_.content_aliases)
        writer.name("duration")
        this.integerAdapter.toJson(writer, value_.duration)
        writer.name("transcript")
        this.stringAdapter.toJson(writer, value_.transcript)
        writer.name("rating")
        this.stringAdapter.toJson(writer, value_.rating)
        writer.name("video_type")
        this.stringAdapter.toJson(writer, value_.video_type)
        writer.name("youtube_content_id")
        this.stringAdapter.toJson(writer, value_.youtube_content_id)
        writer.name("streams")
        this.streamsAdapter.toJson(writer, value_.streams)
        writer.name("subtitles")
        this.subtitlesAdapter.toJson(writer, value_.subtitles)
        writer.name("additional_properties")
        this.mapOfStringAnyAdapter.toJson(writer, value_.additional_properties)
        writer.name("image_type")
        this.stringAdapter.toJson(writer, value_.image_type)
        writer.name("alt_text")
        this.stringAdapter.toJson(writer, value_.alt_text)
        writer.name("focal_point")
        this.focalPointAdapter.toJson(writer, value_.focal_point)
        writer.name("subtitle")
        this.stringAdapter.toJson(writer, value_.subtitle)
        writer.name("caption")
        this.stringAdapter.toJson(writer, value_.caption)
        writer.name("url")
        this.stringAdapter.toJson(writer, value_.url)
        writer.name("width")
        this.integerAdapter.toJson(writer, value_.width)
        writer.name("height")
        this.integerAdapter.toJson(writer, value_.height)
        writer.name("licensable")
        this.booleanAdapter.toJson(writer, value_.licensable)
        writer.name("contributors")
        this.contributorsAdapter.toJson(writer, value_.contributors)
        writer.name("promo_image")
        this.promoImageAdapter.toJson(writer, value_.promo_image)
        writer.name("embed_html")
        this.stringAdapter.toJson(writer, value_.embed_html)
        writer.name("corrections")
        this.correctionsAdapter.toJson(writer, value_.corrections)
        writer.name("websites")
        // Map keys are written as JSON object names, so each site key appears verbatim as a
        // property inside "websites".
        this.websitesAdapter.toJson(writer, value_.websites)
        // Closes the object opened by beginObject above. Leaving it out would leave the writer
        // mid-object and the document incomplete.
        writer.endObject()
    }
}
