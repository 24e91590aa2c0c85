/*
 * Converts between JSON objects and AdditionalProperties values with Moshi, mapping 32 fixed JSON
 * keys to constructor arguments. Reading walks the object once. Each key is matched against the
 * options table, and its index picks both the local variable to fill and the delegate adapter that
 * parses the value: boolean, string, int, string list, gallery list or untyped list. When the
 * object closes, the collected locals are passed by position to the AdditionalProperties
 * constructor. Writing emits the same 32 keys in the same order through the same delegates, so
 * reading and writing agree on names and value types.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Declared over the nullable AdditionalProperties? type, yet fromJson never returns null and
 * toJson rejects null, so null handling has to come from wrapping it with nullSafe().
 */
class AdditionalPropertiesJsonAdapter(moshi: Moshi) :
    JsonAdapter<AdditionalProperties?>() {
    /**
     * Positions in this table are the numbers selectName returns, so the when branches in fromJson
     * depend on this order. For example, "version" sits at index 9 and is read by integerAdapter.
     * Adding or reordering a name means renumbering the branches to match.
     */
    private val options: Options =
        Options.of(
            "has_published_copy", "date_created", "first_published", "last_published", "publication_end",
            "publication_start", "published", "roles", "template", "version", "countryId",
            "galleries", "keywords", "mime_type", "originalName", "originalUrl", "fullSizeResizeUrl",
            "ingestionMethod", "owner", "proxyUrl", "resizeUrl", "takenOn", "subsection",
            "videoId", "comments", "videoCategory", "gifAsThumbnail", "permalinkUrl", "platform",
            "playlist", "forceClosedCaptionsOn", "thumbnailResizeUrl"
        )

    /**
     * The boxed Boolean type is requested so the result can hold null. This one adapter also
     * serves published, gifAsThumbnail and forceClosedCaptionsOn, and the name argument is only
     * the first of those fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "has_published_copy")

    /**
     * Shared by every plain string field, so date-like fields such as date_created and takenOn are
     * kept as raw strings, not parsed.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "date_created")

    /**
     * Built from a parameterized List<String> type so Moshi picks its collection adapter with
     * string elements; used for both roles and keywords.
     */
    private val stringListAdapter: JsonAdapter<MutableList<String>?> = moshi.adapter<MutableList<String>?>(
        Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "roles"
    )

    /**
     * A boxed Int, so a missing or null value stays null; shared by version and countryId.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "version")

    /**
     * Element parsing is delegated to whatever adapter Moshi resolves for Gallery; only galleries
     * uses it.
     */
    private val galleryListAdapter: JsonAdapter<MutableList<Gallery>?> = moshi.adapter<MutableList<Gallery>?>(
        Types.newParameterizedType(MutableList::class.java, Gallery::class.java), emptySet(), "galleries"
    )

    /**
     * Used only for comments. With element type Any, Moshi's object adapter reads each element as
     * a map, list, string, double, boolean or null, so a JSON number 3 comes back as 3.0.
     */
    private val anyListAdapter: JsonAdapter<MutableList<Any>?> = moshi.adapter<MutableList<Any>?>(
        Types.newParameterizedType(MutableList::class.java, Any::class.java), emptySet(), "comments"
    )

    public override fun toString(): String {
        // Capacity 42 is the exact output length: 21 characters for "GeneratedJsonAdapter(", 20
        // for "AdditionalProperties" and 1 for the closing parenthesis.
        val sb = StringBuilder(42)
        sb.append("GeneratedJsonAdapter(").append("AdditionalProperties").append(')')
        return sb.toString()
    }


    /**
     * Requires the reader to be positioned at a JSON object. A JSON null or any other token makes
     * beginObject throw unless the adapter is wrapped with nullSafe().
     */
    override fun fromJson(reader: JsonReader): AdditionalProperties? {
        reader.beginObject()

        // Every field starts as null, so a key absent from the input yields null in the result,
        // and a key seen twice keeps the last value read.
        var has_published_copy: Boolean? = null
        var date_created: String? = null
        var first_published: String? = null
        var last_published: String? = null
        var publication_end: String? = null
        var publication_start: String? = null
        var published: Boolean? = null
        var roles: MutableList<String>? = null
        var template: String? = null
        var version: Int? = null
        var countryId: Int? = null
        var galleries: MutableList<Gallery>? = null
        var keywords: MutableList<String>? = null
        var mime_type: String? = null
        var originalName: String? = null
        var originalUrl: String? = null
        var fullSizeResizeUrl: String? = null
        var ingestionMethod: String? = null
        var owner: String? = null
        var proxyUrl: String? = null
        var resizeUrl: String? = null
        var takenOn: String? = null
        var subsection: String? = null
        var videoId: String? = null
        var comments: MutableList<Any>? = null
        var videoCategory: String? = null
        var gifAsThumbnail: Boolean? = null
        var permalinkUrl: String? = null
        var platform: String? = null
        var playlist: String? = null
        var forceClosedCaptionsOn: Boolean? = null
        var thumbnailResizeUrl: String? = null

        // hasNext turns false at the closing brace, and each pass consumes exactly one name/value
        // pair.
        while (reader.hasNext()) {
            // selectName consumes the name only when it matches an entry in options and then
            // returns that entry's index; otherwise it returns -1 and leaves the name unread.
            when (reader.selectName(this.options)) {
                0 -> has_published_copy = this.booleanAdapter.fromJson(reader)
                1 -> date_created = this.stringAdapter.fromJson(reader)
                2 -> first_published = this.stringAdapter.fromJson(reader)
                3 -> last_published = this.stringAdapter.fromJson(reader)
                4 -> publication_end = this.stringAdapter.fromJson(reader)
                5 -> publication_start = this.stringAdapter.fromJson(reader)
                6 -> published = this.booleanAdapter.fromJson(reader)
                7 -> roles = this.stringListAdapter.fromJson(reader)
                8 -> template = this.stringAdapter.fromJson(reader)
                9 -> version = this.integerAdapter.fromJson(reader)
                10 -> countryId = this.integerAdapter.fromJson(reader)
                11 -> galleries = this.galleryListAdapter.fromJson(reader)
                12 -> keywords = this.stringListAdapter.fromJson(reader)
                13 -> mime_type = this.stringAdapter.fromJson(reader)
                14 -> originalName = this.stringAdapter.fromJson(reader)
                15 -> originalUrl = this.stringAdapter.fromJson(reader)
                16 -> fullSizeResizeUrl = this.stringAdapter.fromJson(reader)
                17 -> ingestionMethod = this.stringAdapter.fromJson(reader)
                18 -> owner = this.stringAdapter.fromJson(reader)
                19 -> proxyUrl = this.stringAdapter.fromJson(reader)
                20 -> resizeUrl = this.stringAdapter.fromJson(reader)
                21 -> takenOn = this.stringAdapter.fromJson(reader)
                22 -> subsection = this.stringAdapter.fromJson(reader)
                23 -> videoId = this.stringAdapter.fromJson(reader)
                24 -> comments = this.anyListAdapter.fromJson(reader)
                25 -> videoCategory = this.stringAdapter.fromJson(reader)
                26 -> gifAsThumbnail = this.booleanAdapter.fromJson(reader)
                27 -> permalinkUrl = this.stringAdapter.fromJson(reader)
                28 -> platform = this.stringAdapter.fromJson(reader)
                29 -> playlist = this.stringAdapter.fromJson(reader)
                30 -> forceClosedCaptionsOn = this.booleanAdapter.fromJson(reader)
                31 -> thumbnailResizeUrl = this.stringAdapter.fromJson(reader)
                -1 -> {
                    // skipName is needed because an unmatched name is still pending. skipValue
                    // then discards the value whatever its shape, so unknown keys, nested objects
                    // included, are dropped and do not come back out of a later toJson.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for the caller.
        reader.endObject()
        // Arguments are positional, so their order must match the AdditionalProperties constructor
        // parameter by parameter. Swapping two same-typed fields, such as first_published and
        // last_published, would still compile but would mix up the values.
        return AdditionalProperties(
            has_published_copy,
            date_created,
            first_published,
            last_published,
            publication_end,
            publication_start,
            published,
            roles,
            template,
            version,
            countryId,
            galleries,
            keywords,
            mime_type,
            originalName,
            originalUrl,
            fullSizeResizeUrl,
            ingestionMethod,
            owner,
            proxyUrl,
            resizeUrl,
            takenOn,
            subsection,
            videoId,
            comments,
            videoCategory,
            gifAsThumbnail,
            permalinkUrl,
            platform,
            playlist,
            forceClosedCaptionsOn,
            thumbnailResizeUrl
        )
    }

    /**
     * Null input is refused with an exception instead of being written as JSON null; callers that
     * need null output must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: AdditionalProperties?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in options order whether or not its value is null. A null value is
        // still handed to the delegate, and the writer's serializeNulls setting decides whether
        // that name then appears in the output.
        writer.beginObject()
        writer.name("has_published_copy")
        this.booleanAdapter.toJson(writer, value.has_published_copy)
        writer.name("date_created")
        this.stringAdapter.toJson(writer, value.date_created)
        writer.name("first_published")
        this.stringAdapter.toJson(writer, value.first_published)
        writer.name("last_published")
        this.stringAdapter.toJson(writer, value.last_published)
        writer.name("publication_end")
        this.stringAdapter.toJson(writer, value.publication_end)
        writer.name("publication_start")
        this.stringAdapter.toJson(writer, value.publication_start)
        writer.name("published")
        this.booleanAdapter.toJson(writer, value.published)
        writer.name("roles")
        this.stringListAdapter.toJson(writer, value.roles)
        writer.name("template")
        this.stringAdapter.toJson(writer, value.template)
        writer.name("version")
        this.integerAdapter.toJson(writer, value.version)
        writer.name("countryId")
        this.integerAdapter.toJson(writer, value.countryId)
        writer.name("galleries")
        this.galleryListAdapter.toJson(writer, value.galleries)
        writer.name("keywords")
        this.stringListAdapter.toJson(writer, value.keywords)
        writer.name("mime_type")
        this.stringAdapter.toJson(writer, value.mime_type)
        writer.name("originalName")
        this.stringAdapter.toJson(writer, value.originalName)
        writer.name("originalUrl")
        this.stringAdapter.toJson(writer, value.originalUrl)
        writer.name("fullSizeResizeUrl")
        this.stringAdapter.toJson(writer, value.fullSizeResizeUrl)
        writer.name("ingestionMethod")
        this.stringAdapter.toJson(writer, value.ingestionMethod)
        writer.name("owner")
        this.stringAdapter.toJson(writer, value.owner)
        writer.name("proxyUrl")
        this.stringAdapter.toJson(writer, value.proxyUrl)
        writer.name("resizeUrl")
        this.stringAdapter.toJson(writer, value.resizeUrl)
        writer.name("takenOn")
        this.stringAdapter.toJson(writer, value.takenOn)
        writer.name("subsection")
        this.stringAdapter.toJson(writer, value.subsection)
        writer.name("videoId")
        this.stringAdapter.toJson(writer, value.videoId)
        writer.name("comments")
        this.anyListAdapter.toJson(writer, value.comments)
        writer.name("videoCategory")
        this.stringAdapter.toJson(writer, value.videoCategory)
        writer.name("gifAsThumbnail")
        this.booleanAdapter.toJson(writer, value.gifAsThumbnail)
        writer.name("permalinkUrl")
        this.stringAdapter.toJson(writer, value.permalinkUrl)
        writer.name("platform")
        this.stringAdapter.toJson(writer, value.platform)
        writer.name("playlist")
        this.stringAdapter.toJson(writer, value.playlist)
        writer.name("forceClosedCaptionsOn")
        this.booleanAdapter.toJson(writer, value.forceClosedCaptionsOn)
        writer.name("thumbnailResizeUrl")
        this.stringAdapter.toJson(writer, value.thumbnailResizeUrl)
        // Closes the object; without it the output is left unterminated.
        writer.endObject()
    }
}
