/*
 * Converts a Planning object to and from a JSON object with ten fixed keys. The constructor looks
 * up one Moshi adapter per value type, once. fromJson walks the object's keys and sends each known
 * key to its adapter by its index in options, then builds a Planning from whatever it saw. toJson
 * writes all ten keys back in a fixed order. Every field is optional: a missing key leaves the
 * field null, and unknown keys are discarded, so they do not survive a round trip.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date

public class PlanningJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Planning>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson must keep the same order. Inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("additional_properties",
            "websked_sort_date", "deadline_miss", "internal_note", "budget_line", "scheduling",
            "story_length", "workFlow", "revision", "syndication")

    /**
     * Values under this key are read through Moshi's generic object handling, so JSON numbers
     * arrive as Double; for example, {"count": 3} becomes 3.0.
     */
    private val additionalPropertiesAdapter: JsonAdapter<Map<String, Any>?> =
            moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
            Types.subtypeOf(Any::class.java)), emptySet(), "additional_properties")

    /**
     * Lookups run here in the constructor, so a type the given Moshi cannot adapt, such as Date
     * with no registered adapter, makes creating this adapter fail rather than the first parse.
     */
    private val websketSortDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
            emptySet(), "websked_sort_date")

    private val deadlineMissAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "deadline_miss")

    private val internalNoteAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "internal_note")

    private val schedulingAdapter: JsonAdapter<Scheduling?> = moshi.adapter(Scheduling::class.java,
            emptySet(), "scheduling")

    private val storyLengthAdapter: JsonAdapter<StoryLength?> =
            moshi.adapter(StoryLength::class.java, emptySet(), "story_length")

    private val workFlowAdapter: JsonAdapter<WorkFlow?> = moshi.adapter(WorkFlow::class.java,
            emptySet(), "workFlow")

    private val revisionAdapter: JsonAdapter<Revision?> = moshi.adapter(Revision::class.java,
            emptySet(), "revision")

    private val syndicationAdapter: JsonAdapter<Syndication?> =
            moshi.adapter(Syndication::class.java, emptySet(), "syndication")

    public override fun fromJson(reader: JsonReader): Planning? {
        // Each slot starts null and is overwritten by every occurrence of its key. A duplicated
        // key keeps its last value, and a key never seen stays null.
        var additionalProperties_: Map<String, Any>? = null
        var websketSortDate_: Date? = null
        var deadlineMiss_: Int? = null
        var internalNote_: String? = null
        var budgetLine_: String? = null
        var scheduling_: Scheduling? = null
        var storyLength_: StoryLength? = null
        var workFlow_: WorkFlow? = null
        var revision_: Revision? = null
        var syndication_: Syndication? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index, or -1 without consuming the name when the key
            // is not in options.
            when (reader.selectName(options)) {
                0 -> additionalProperties_ = additionalPropertiesAdapter.fromJson(reader)
                1 -> websketSortDate_ = websketSortDateAdapter.fromJson(reader)
                2 -> deadlineMiss_ = deadlineMissAdapter.fromJson(reader)
                3 -> internalNote_ = internalNoteAdapter.fromJson(reader)
                // budget_line has no adapter of its own and is read as a String through the
                // adapter fetched for internal_note.
                4 -> budgetLine_ = internalNoteAdapter.fromJson(reader)
                5 -> scheduling_ = schedulingAdapter.fromJson(reader)
                6 -> storyLength_ = storyLengthAdapter.fromJson(reader)
                7 -> workFlow_ = workFlowAdapter.fromJson(reader)
                8 -> revision_ = revisionAdapter.fromJson(reader)
                9 -> syndication_ = syndicationAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are passed by position, so their order must match the parameter order of
        // Planning's constructor.
        return Planning(
                additionalProperties_,
                websketSortDate_,
                deadlineMiss_,
                internalNote_,
                budgetLine_,
                scheduling_,
                storyLength_,
                workFlow_,
                revision_,
                syndication_,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: Planning?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each key is written even when its field is null; with a null-safe field adapter, the
        // writer's serializeNulls setting then decides whether that pair appears.
        writer.name("additional_properties")
        additionalPropertiesAdapter.toJson(writer, value_.additional_properties)
        writer.name("websked_sort_date")
        websketSortDateAdapter.toJson(writer, value_.websked_sort_date)
        writer.name("deadline_miss")
        deadlineMissAdapter.toJson(writer, value_.deadline_miss)
        writer.name("internal_note")
        internalNoteAdapter.toJson(writer, value_.internal_note)
        writer.name("budget_line")
        internalNoteAdapter.toJson(writer, value_.budget_line)
        writer.name("scheduling")
        schedulingAdapter.toJson(writer, value_.scheduling)
        writer.name("story_length")
        storyLengthAdapter.toJson(writer, value_.story_length)
        writer.name("workFlow")
        workFlowAdapter.toJson(writer, value_.workFlow)
        writer.name("revision")
        revisionAdapter.toJson(writer, value_.revision)
        writer.name("syndication")
        syndicationAdapter.toJson(writer, value_.syndication)
        writer.endObject()
    }

    /**
     * 30 is exactly the length of "GeneratedJsonAdapter(Planning)": 21 prefix characters, 8 for
     * the name and 1 closing parenthesis.
     */
    public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Planning").append(')')
    }
}
