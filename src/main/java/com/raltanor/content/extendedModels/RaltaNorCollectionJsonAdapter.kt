/*
 * Converts RaltaNorCollection to and from a JSON object by hand, using Moshi adapters for each
 * field type. fromJson reads keys in any order into local variables, skipping unknown keys. After
 * the object ends it checks that _id, headlines and type were present, then builds the collection.
 * toJson delegates to writeCollection, which writes the same ten keys in a fixed order, so the
 * JSON names match in both directions.
 */
package com.raltanor.content.extendedModels

import com.raltanor.content.models.Credits
import com.raltanor.video.model.Description
import com.raltanor.video.model.Headlines
import com.raltanor.content.models.PromoItem
import com.raltanor.video.model.Subheadlines
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class RaltaNorCollectionJsonAdapter(moshi: Moshi) : JsonAdapter<RaltaNorCollection>() {
    
    /**
     * selectName returns a key's position in this list, and fromJson's when branches depend on
     * that order; for example, "promo_items" is position 5 and reaches the promoItem branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("_id", "headlines", "description", "credits", "type", "promo_items", "display_date", "publish_date", "duration", "subheadlines")

    /**
     * Both "_id" and "type" are read and written through this one adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val headlinesAdapter: JsonAdapter<Headlines> =
        moshi.adapter(Headlines::class.java, emptySet(), "headlines")

    private val descriptionAdapter: JsonAdapter<Description?> =
        moshi.adapter(Description::class.java, emptySet(), "description")

    private val creditsAdapter: JsonAdapter<Credits?> =
        moshi.adapter(Credits::class.java, emptySet(), "credits")

    private val promoItemAdapter: JsonAdapter<PromoItem?> =
        moshi.adapter(PromoItem::class.java, emptySet(), "promoItem")

    /**
     * Both "display_date" and "publish_date" share this adapter, so they use the same date format.
     */
    private val dateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "modified_on")

    // Boxed Long so that a null duration is accepted
    private val durationAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "duration")

    private val subheadlinesAdapter: JsonAdapter<Subheadlines?> =
        moshi.adapter(Subheadlines::class.java, emptySet(), "subheadlines")

    override fun toJson(writer: JsonWriter, value: RaltaNorCollection?) {
        if (value == null) {
            // Writing a null collection fails here rather than producing JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writeCollection(writer, value)
    }

    /**
     * Nullable fields end up null whether their key is missing or holds JSON null. If a key
     * appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): RaltaNorCollection? {
        var id: String? = null
        reader.beginObject()
        var headlines: Headlines? = null
        var description: Description? = null
        var credits: Credits? = null
        var version: String? = null
        var promoItem: PromoItem? = null
        var modifiedOn: Date? = null
        var publishedDate: Date? = null
        var duration: Long? = null
        var subheadlines: Subheadlines? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key fails at once through unexpectedNull,
                // before the object is fully read.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "_id", reader)
                1 -> headlines = headlinesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("headlines", "headlines", reader)
                2 -> description = descriptionAdapter.fromJson(reader)
                3 -> credits = creditsAdapter.fromJson(reader)
                4 -> version = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                5 -> promoItem = promoItemAdapter.fromJson(reader)
                6 -> modifiedOn = dateAdapter.fromJson(reader)
                7 -> publishedDate = dateAdapter.fromJson(reader)
                8 -> duration = durationAdapter.fromJson(reader)
                9 -> subheadlines = subheadlinesAdapter.fromJson(reader)
                -1 -> {
                    // After a miss, selectName leaves the unknown name unread, so skipName must
                    // consume it before skipValue drops its value; otherwise the next read would
                    // find a name where a value is expected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // The required-field checks run only after the closing brace is consumed, so a missing key
        // is reported once the whole object has been read.
        reader.endObject()

        // Reaching this check means the key never appeared at all, which missingProperty reports
        // separately from the explicit-null case above.
        if (id == null) {
            throw Util.missingProperty("id", "_id", reader)
        }

        if (headlines == null) {
            throw Util.missingProperty("headlines", "headlines", reader)
        }

        if (version == null) {
            throw Util.missingProperty("type", "type", reader)
        }

        // Arguments are positional, so this order must follow the RaltaNorCollection constructor.
        return RaltaNorCollection(
            id,
            headlines, description, credits, version, promoItem, modifiedOn, publishedDate, duration,
            subheadlines
        )
    }

    /**
     * The output always contains all ten keys, including those whose values are null. This method
     * is public, so a direct caller skips toJson's null check.
     */
    fun writeCollection(writer: JsonWriter, collection: RaltaNorCollection) {
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, collection.id)
        writer.name("headlines")
        headlinesAdapter.toJson(writer, collection.headlines)
        writer.name("description")
        descriptionAdapter.toJson(writer, collection.description)
        writer.name("credits")
        creditsAdapter.toJson(writer, collection.credits)
        writer.name("type")
        stringAdapter.toJson(writer, collection.type)
        writer.name("promo_items")
        promoItemAdapter.toJson(writer, collection.promoItem)
        // The collection's modified_on is written under "display_date", and fromJson reads that
        // key back into modifiedOn, so the two directions match.
        writer.name("display_date")
        dateAdapter.toJson(writer, collection.modified_on)
        writer.name("publish_date")
        dateAdapter.toJson(writer, collection.publishedDate)
        writer.name("duration")
        durationAdapter.toJson(writer, collection.duration)
        writer.name("subheadlines")
        subheadlinesAdapter.toJson(writer, collection.subheadlines)
        writer.endObject()

    }
    /**
     * Gives a fixed label for the adapter, built from the "GeneratedJsonAdapter(" prefix, the type
     * name and a closing parenthesis.
     */
    override fun toString(): String {
        // Capacity 37 is exactly the length of "GeneratedJsonAdapter(RaltaNorCollection)": 21 + 15 +
        // 1.
        return StringBuilder(37).run {
            append("GeneratedJsonAdapter(")
            append("RaltaNorCollection")
            append(')')
            toString()
        }
    }
}
