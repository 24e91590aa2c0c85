/*
 * Maps Revision to and from a JSON object with seven fixed keys, choosing a Moshi adapter for each
 * field type. One String adapter is shared by four fields, and the others are a list adapter, a
 * boxed Boolean adapter and an open map adapter. fromJson collects each recognised key into a
 * local variable and builds the Revision once the object ends. toJson writes all seven keys in the
 * same order as the options list.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RevisionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Revision>() {

    /**
     * Each position is the number of a when branch in fromJson, so inserting or reordering a key
     * means renumbering those branches.
     */
    val options = JsonReader.Options.of(
        "branch",
        "editions",
        "published",
        "revision_id",
        "parent_id",
        "user_id",
        "additional_properties"
    )

    /**
     * Shared by branch, revision_id, parent_id and user_id, although the field name passed is that
     * of branch.
     */
    val stringAdapter = moshi.adapter<String>(
        String::class.java, emptySet(), "branch"
    )

    val listAdapter = moshi.adapter<List<String?>>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "editions"
    )

    /**
     * javaObjectType requests java.lang.Boolean rather than the primitive type, which matches the
     * nullable published field.
     */
    val booleanAdapter = moshi.adapter<Boolean>(
        Boolean::class.javaObjectType, emptySet(), "published"
    )

    /**
     * subtypeOf(Any) builds a wildcard value type, so the requested type is Map<String, ? extends
     * Object>, which matches the star-projected field.
     */
    val mapAdapter = moshi.adapter<Map<String, *>>(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Types.subtypeOf(Any::class.java)
        ), emptySet(), "additional_properties"
    )

    /**
     * 30 = 21 prefix characters + 8 for Revision + 1 parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Revision").append(')')
    }

    override fun fromJson(reader: JsonReader): Revision? {
        reader.beginObject()
        var branch: String? = null
        var editions: List<String?>? = null
        var published: Boolean? = null
        var revision_id: String? = null
        var parent_id: String? = null
        var user_id: String? = null
        // Fields missing from the input stay null, and if a key repeats, the later value
        // overwrites the earlier one.
        var additionalProperties: Map<String, *>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> branch = stringAdapter.fromJson(reader)
                1 -> editions = listAdapter.fromJson(reader)
                2 -> published = booleanAdapter.fromJson(reader)
                3 -> revision_id = stringAdapter.fromJson(reader)
                4 -> parent_id = stringAdapter.fromJson(reader)
                5 -> user_id = stringAdapter.fromJson(reader)
                6 -> additionalProperties = mapAdapter.fromJson(reader)
                -1 -> {
                    // An unrecognised key is consumed together with its value, so the loop stays
                    // lined up on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Revision(
            branch,
            editions,
            published,
            revision_id,
            parent_id,
            user_id,
            additionalProperties
        )
    }

    override fun toJson(writer: JsonWriter, value_: Revision?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("branch")
        stringAdapter.toJson(writer, value_.branch)
        writer.name("editions")
        listAdapter.toJson(writer, value_.editions)
        writer.name("published")
        booleanAdapter.toJson(writer, value_.published)
        writer.name("revision_id")
        stringAdapter.toJson(writer, value_.revision_id)
        writer.name("parent_id")
        stringAdapter.toJson(writer, value_.parent_id)
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.user_id)
        writer.name("additional_properties")
        mapAdapter.toJson(writer, value_.additional_properties)
        writer.endObject()
    }
}
