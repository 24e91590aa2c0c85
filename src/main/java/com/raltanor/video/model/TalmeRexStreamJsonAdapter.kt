/*
 * Converts TalmeRexStream objects to and from JSON with Moshi. It maps keys such as _id and
 * canonical_url onto the model's constructor parameters. Delegate adapters for each value type are
 * built once, when the adapter is constructed. fromJson then reads keys in any order into local
 * variables, rejects explicit nulls for required fields, and records in a bit mask whether
 * adTagUrl and status appeared. When the object ends, fromJson calls the constructor directly, or
 * calls a reflectively found constructor that applies Kotlin parameter defaults; toJson writes all
 * 24 keys back in a fixed order.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is only used while the fields below are initialised, because it is a plain
 * constructor parameter and not a property. Moshi throws at construction if it cannot supply an
 * adapter for any of these types, so every nested type must be resolvable before this adapter is
 * created.
 */
internal class TalmeRexStreamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TalmeRexStream>() {
    /**
     * selectName returns a key's position in this list, and the when branches in fromJson depend
     * on that position. Mask bits 22 and 23 also depend on it. Inserting a key anywhere but the
     * end would shift every later branch and bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "_id",
        "uuid", "version", "canonical_url", "short_url", "created_date", "last_updated_date",
        "published_date", "first_publish_date", "display_date", "headlines", "subheadlines",
        "description", "credits", "taxonomy", "additional_properties", "duration", "video_type",
        "streams", "subtitles", "promo_image", "adTagUrl", "status")

    /**
     * This is a plain String adapter, just like optionalStringAdapter. The required rule is
     * enforced in fromJson, which throws when this delegate yields null.
     */
    private val requiredStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * Reads and writes the strings that may stay null: uuid, version, short_url, published_date,
     * adTagUrl and status.
     */
    private val optionalStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "uuid")

    private val headlinesAdapter: JsonAdapter<Headlines> =
        moshi.adapter(Headlines::class.java, emptySet(), "headlines")

    private val subheadlinesAdapter: JsonAdapter<Subheadlines> =
        moshi.adapter(Subheadlines::class.java, emptySet(), "subheadlines")

    private val descriptionAdapter: JsonAdapter<Description> =
        moshi.adapter(Description::class.java, emptySet(), "description")

    private val creditsAdapter: JsonAdapter<Credits> =
        moshi.adapter(Credits::class.java, emptySet(), "credits")

    private val taxonomyAdapter: JsonAdapter<Taxonomy> =
        moshi.adapter(Taxonomy::class.java, emptySet(), "taxonomy")

    private val additionalPropertiesAdapter: JsonAdapter<AdditionalProperties> =
        moshi.adapter(AdditionalProperties::class.java, emptySet(), "additionalProperties")

    /**
     * Requests the boxed Long class so that duration can hold null; the primitive long type has no
     * absent value.
     */
    private val durationAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "duration")

    /**
     * The parameterized List of Stream type makes Moshi return a collection adapter that reads
     * each element with the Stream adapter.
     */
    private val streamsAdapter: JsonAdapter<List<Stream>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Stream::class.java),
            emptySet(), "streams")

    private val subtitlesAdapter: JsonAdapter<SubtitleUrls> =
        moshi.adapter(SubtitleUrls::class.java, emptySet(), "subtitles")

    private val promoImageAdapter: JsonAdapter<PromoItemBasic> =
        moshi.adapter(PromoItemBasic::class.java, emptySet(), "promoImage")

    // Cached synthetic constructor that fills in defaults for absent parameters.
    @Volatile
    private var constructorRef: Constructor<TalmeRexStream>? = null

    /**
     * The reader must be positioned at the start of an object, or beginObject fails. If a key
     * appears twice, its last value wins, because each branch simply overwrites its variable.
     */
    override fun fromJson(reader: JsonReader): TalmeRexStream {
        reader.beginObject()
        // A set bit i means that defaulted parameter i was absent. Starting at -1 sets all 32
        // bits, and only bits 22 and 23 are ever cleared, by the adTagUrl and status branches.
        var mask0 = -1
        // Each variable starts null, so after the loop a null required field can only mean its key
        // never appeared; explicit nulls are rejected inside the loop.
        var type: String? = null
        var id: String? = null
        var uuid: String? = null
        var version: String? = null
        var canonicalUrl: String? = null
        var shortUrl: String? = null
        var createdDate: String? = null
        var lastUpdatedDate: String? = null
        var publishedDate: String? = null
        var firstPublishDate: String? = null
        var displayDate: String? = null
        var headlines: Headlines? = null
        var subheadlines: Subheadlines? = null
        var description: Description? = null
        var credits: Credits? = null
        var taxonomy: Taxonomy? = null
        var additionalProperties: AdditionalProperties? = null
        var duration: Long? = null
        var videoType: String? = null
        var streams: List<Stream>? = null
        var subtitles: SubtitleUrls? = null
        var promoImage: PromoItemBasic? = null
        var adTagUrl: String? = null
        var status: String? = null
        // Keys are taken in whatever order the JSON lists them. Presence of required fields is not
        // checked until the whole object has been read.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key fails immediately with unexpectedNull,
                // naming both the property and the JSON key. An absent key is reported later
                // through missingProperty.
                0 -> type = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type", "type", reader)
                1 -> id = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "_id", reader)
                // Optional strings accept an explicit null and leave the variable null, exactly as
                // if the key were missing.
                2 -> uuid = optionalStringAdapter.fromJson(reader)
                3 -> version = optionalStringAdapter.fromJson(reader)
                4 -> canonicalUrl = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "canonicalUrl", "canonical_url", reader)
                5 -> shortUrl = optionalStringAdapter.fromJson(reader)
                6 -> createdDate = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "createdDate", "created_date", reader)
                7 -> lastUpdatedDate = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "lastUpdatedDate", "last_updated_date", reader)
                8 -> publishedDate = optionalStringAdapter.fromJson(reader)
                9 -> firstPublishDate = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "firstPublishDate", "first_publish_date", reader)
                10 -> displayDate = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "displayDate", "display_date", reader)
                // Nested objects and duration are nullable parameters, so a null value and a
                // missing key give the same result here.
                11 -> headlines = headlinesAdapter.fromJson(reader)
                12 -> subheadlines = subheadlinesAdapter.fromJson(reader)
                13 -> description = descriptionAdapter.fromJson(reader)
                14 -> credits = creditsAdapter.fromJson(reader)
                15 -> taxonomy = taxonomyAdapter.fromJson(reader)
                16 -> additionalProperties = additionalPropertiesAdapter.fromJson(reader)
                17 -> duration = durationAdapter.fromJson(reader)
                18 -> videoType = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "videoType", "video_type", reader)
                // The non-string required values, streams and promo_image, follow the same rule as
                // the required strings: null fails now, and absence fails after endObject.
                19 -> streams = streamsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "streams", "streams", reader)
                20 -> subtitles = subtitlesAdapter.fromJson(reader)
                21 -> promoImage = promoImageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "promoImage", "promo_image", reader)
                // The bit is cleared even when the value is an explicit null. So {"adTagUrl":
                // null} passes null to the constructor instead of letting the parameter's default
                // apply.
                22 -> {
                    adTagUrl = optionalStringAdapter.fromJson(reader)
                    // Mark parameter 22 as present.
                    mask0 = mask0 and (1 shl 22).inv()
                }
                23 -> {
                    status = optionalStringAdapter.fromJson(reader)
                    // Mark parameter 23 as present.
                    mask0 = mask0 and (1 shl 23).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // After selectName returns -1, the unmatched name is still pending, so
                    // skipName has to run before skipValue. Unknown keys and their whole values,
                    // nested objects included, are dropped.
                    reader.skipValue()
                }
            }
        }
        // Required-presence checks run after this point, so a missing key raises an error only
        // once the closing brace has been consumed.
        reader.endObject()
        // 1 shl 22 is 4194304 and 1 shl 23 is 8388608; their sum inverted is -12582913. mask0
        // equals that only when both adTagUrl and status were present, so no default is needed.
        if (mask0 == ((1 shl 22) or (1 shl 23)).inv()) {
            // All parameters with defaults were present, call the constructor directly.
            return TalmeRexStream(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                id = id ?: throw Util.missingProperty("id", "_id", reader),
                uuid = uuid,
                version = version,
                canonicalUrl = canonicalUrl ?: throw Util.missingProperty(
                    "canonicalUrl", "canonical_url", reader),
                shortUrl = shortUrl,
                createdDate = createdDate ?: throw Util.missingProperty(
                    "createdDate", "created_date", reader),
                lastUpdatedDate = lastUpdatedDate ?: throw Util.missingProperty(
                    "lastUpdatedDate", "last_updated_date", reader),
                publishedDate = publishedDate,
                firstPublishDate = firstPublishDate ?: throw Util.missingProperty(
                    "firstPublishDate", "first_publish_date", reader),
                displayDate = displayDate ?: throw Util.missingProperty(
                    "displayDate", "display_date", reader),
                headlines = headlines,
                subheadlines = subheadlines,
                description = description,
                credits = credits,
                taxonomy = taxonomy,
                additionalProperties = additionalProperties,
                duration = duration,
                videoType = videoType ?: throw Util.missingProperty(
                    "videoType", "video_type", reader),
                streams = streams ?: throw Util.missingProperty("streams", "streams", reader),
                subtitles = subtitles,
                promoImage = promoImage ?: throw Util.missingProperty(
                    "promoImage", "promo_image", reader),
                adTagUrl = adTagUrl,
                status = status
            )
        }
        // The argument types must match TalmeRexStream's constructor in order, followed by the Int
        // mask and the marker. duration is boxed because it is nullable. A concurrent first call
        // may repeat this lookup, and the reference stored last is kept.
        val localConstructor: Constructor<TalmeRexStream> = this.constructorRef
            ?: TalmeRexStream::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Headlines::class.java,
                Subheadlines::class.java, Description::class.java, Credits::class.java,
                Taxonomy::class.java, AdditionalProperties::class.java, Long::class.javaObjectType,
                String::class.java, List::class.java, SubtitleUrls::class.java,
                PromoItemBasic::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // Each required value is checked again here, as in the direct call. mask0 tells the
        // constructor which defaults to apply. For example, if only status was present, bit 22
        // stays set, so adTagUrl gets its default while status keeps the parsed value. Exceptions
        // thrown by the constructor reach the caller wrapped in InvocationTargetException, as
        // reflection does.
        return localConstructor.newInstance(
            type ?: throw Util.missingProperty("type", "type", reader),
            id ?: throw Util.missingProperty("id", "_id", reader),
            uuid,
            version,
            canonicalUrl ?: throw Util.missingProperty(
                "canonicalUrl", "canonical_url", reader),
            shortUrl,
            createdDate ?: throw Util.missingProperty(
                "createdDate", "created_date", reader),
            lastUpdatedDate ?: throw Util.missingProperty(
                "lastUpdatedDate", "last_updated_date", reader),
            publishedDate,
            firstPublishDate ?: throw Util.missingProperty(
                "firstPublishDate", "first_publish_date", reader),
            displayDate ?: throw Util.missingProperty(
                "displayDate", "display_date", reader),
            headlines,
            subheadlines,
            description,
            credits,
            taxonomy,
            additionalProperties,
            duration,
            videoType ?: throw Util.missingProperty(
                "videoType", "video_type", reader),
            streams ?: throw Util.missingProperty("streams", "streams", reader),
            subtitles,
            promoImage ?: throw Util.missingProperty(
                "promoImage", "promo_image", reader),
            adTagUrl,
            status,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    /**
     * Writes each property under the key that fromJson matches, including _id for id and adTagUrl
     * exactly as spelled.
     */
    override fun toJson(writer: JsonWriter, value: TalmeRexStream?) {
        // A null top-level value is rejected here, and no null token is written; wrapping this
        // adapter with nullSafe handles null before this method is reached.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written without a condition, in the same order as the options list,
        // and null-valued nullable properties are passed to their delegates too.
        writer.beginObject()
        writer.name("type")
        requiredStringAdapter.toJson(writer, value.type)
        writer.name("_id")
        requiredStringAdapter.toJson(writer, value.id)
        writer.name("uuid")
        optionalStringAdapter.toJson(writer, value.uuid)
        writer.name("version")
        optionalStringAdapter.toJson(writer, value.version)
        writer.name("canonical_url")
        requiredStringAdapter.toJson(writer, value.canonicalUrl)
        writer.name("short_url")
        optionalStringAdapter.toJson(writer, value.shortUrl)
        writer.name("created_date")
        requiredStringAdapter.toJson(writer, value.createdDate)
        writer.name("last_updated_date")
        requiredStringAdapter.toJson(writer, value.lastUpdatedDate)
        writer.name("published_date")
        optionalStringAdapter.toJson(writer, value.publishedDate)
        writer.name("first_publish_date")
        requiredStringAdapter.toJson(writer, value.firstPublishDate)
        writer.name("display_date")
        requiredStringAdapter.toJson(writer, value.displayDate)
        writer.name("headlines")
        headlinesAdapter.toJson(writer, value.headlines)
        writer.name("subheadlines")
        subheadlinesAdapter.toJson(writer, value.subheadlines)
        writer.name("description")
        descriptionAdapter.toJson(writer, value.description)
        writer.name("credits")
        creditsAdapter.toJson(writer, value.credits)
        writer.name("taxonomy")
        taxonomyAdapter.toJson(writer, value.taxonomy)
        writer.name("additional_properties")
        additionalPropertiesAdapter.toJson(writer, value.additionalProperties)
        writer.name("duration")
        durationAdapter.toJson(writer, value.duration)
        writer.name("video_type")
        requiredStringAdapter.toJson(writer, value.videoType)
        writer.name("streams")
        streamsAdapter.toJson(writer, value.streams)
        writer.name("subtitles")
        subtitlesAdapter.toJson(writer, value.subtitles)
        writer.name("promo_image")
        promoImageAdapter.toJson(writer, value.promoImage)
        writer.name("adTagUrl")
        optionalStringAdapter.toJson(writer, value.adTagUrl)
        writer.name("status")
        optionalStringAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    /**
     * 36 is the exact length of the result: 21 characters for the prefix, 14 for the type name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("TalmeRexStream").append(')')
        }
}
