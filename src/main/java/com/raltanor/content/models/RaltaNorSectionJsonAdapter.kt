/*
 * Converts between JSON objects and RaltaNorSection values using Moshi's streaming reader and
 * writer. The constructor looks up one delegate adapter per field type, once. fromJson matches
 * each name against the options table by index, hands the value to the matching delegate, and
 * builds the section after endObject. toJson writes all ten names in a fixed order, each followed
 * by its delegate's output.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter reading and writing [RaltaNorSection] as JSON.
 */
class RaltaNorSectionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RaltaNorSection>() {
  /**
   * The index of each name here is the case number in fromJson's when, so reordering or inserting
   * a name without renumbering those cases would route values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_id", "_website", "node_type",
      "name", "navigation", "children", "parent", "ancestors", "site", "social")

  /**
   * This one String adapter serves id, website, type and name alike.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val navigationAdapter: JsonAdapter<Navigation> =
      moshi.adapter(Navigation::class.java, emptySet(), "navigation")

  /**
   * Each element of children is read and written as a full section object through Moshi's adapter
   * for RaltaNorSection, so sections nest as deep as the JSON does.
   */
  private val childrenAdapter: JsonAdapter<List<RaltaNorSection>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RaltaNorSection::class.java),
      emptySet(), "children")

  private val parentAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "parent")

  /**
   * The wildcard value type lets ancestors hold values of any JSON kind, not only strings as in
   * parent.
   */
  private val ancestorsAdapter: JsonAdapter<Map<String, *>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.subtypeOf(Any::class.java)), emptySet(), "ancestors")

  private val siteAdapter: JsonAdapter<SiteServiceSite?> =
      moshi.adapter(SiteServiceSite::class.java, emptySet(), "site")

  private val socialAdapter: JsonAdapter<SiteServiceSocial?> =
      moshi.adapter(SiteServiceSocial::class.java, emptySet(), "social")

  /**
   * 34 is the exact length of "GeneratedJsonAdapter(RaltaNorSection)": 21 + 12 + 1.
   */
  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("RaltaNorSection").append(')')
  }

  override fun fromJson(reader: JsonReader): RaltaNorSection {
    var id: String? = null
    var website: String? = null
    var type: String? = null
    var name: String? = null
    var navigation: Navigation? = null
    var children: List<RaltaNorSection>? = null
    var parent: Map<String, String>? = null
    var ancestors: Map<String, *>? = null
    var site: SiteServiceSite? = null
    var social: SiteServiceSocial? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A required field given an explicit JSON null fails here at once, while an absent key
        // fails only after endObject.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "_id", reader)
        1 -> website = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("website",
            "_website", reader)

        2 -> type = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "node_type",
            reader)

        3 -> name = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        4 -> navigation = navigationAdapter.fromJson(reader) ?: throw
        Util.unexpectedNull("navigation", "navigation", reader)

        // Optional fields accept both JSON null and absence and end up null either way; a repeated
        // key overwrites the earlier value, so the last occurrence wins.
        5 -> children = childrenAdapter.fromJson(reader)
        6 -> parent = parentAdapter.fromJson(reader)
        7 -> ancestors = ancestorsAdapter.fromJson(reader)
        8 -> site = siteAdapter.fromJson(reader)
        9 -> social = socialAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent required keys are checked here in argument order, so an object lacking both name and
    // navigation reports name.
    return RaltaNorSection(
        id = id ?: throw Util.missingProperty("id", "_id", reader),
        website = website ?: throw Util.missingProperty("website", "_website", reader),
        type = type ?: throw Util.missingProperty("type", "node_type", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        navigation = navigation ?: throw Util.missingProperty("navigation", "navigation", reader),
        children = children,
        parent = parent,
        ancestors = ancestors,
        site = site,
        social = social
    )
  }

  override fun toJson(writer: JsonWriter, value: RaltaNorSection?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null optional fields are still passed to the writer, and the writer's serializeNulls setting
    // decides whether their names appear in the output.
    writer.beginObject()
    writer.name("_id")
    idAdapter.toJson(writer, value.id)
    writer.name("_website")
    idAdapter.toJson(writer, value.website)
    writer.name("node_type")
    idAdapter.toJson(writer, value.type)
    writer.name("name")
    idAdapter.toJson(writer, value.name)
    writer.name("navigation")
    navigationAdapter.toJson(writer, value.navigation)
    writer.name("children")
    childrenAdapter.toJson(writer, value.children)
    writer.name("parent")
    parentAdapter.toJson(writer, value.parent)
    writer.name("ancestors")
    ancestorsAdapter.toJson(writer, value.ancestors)
    writer.name("site")
    siteAdapter.toJson(writer, value.site)
    writer.name("social")
    socialAdapter.toJson(writer, value.social)
    writer.endObject()
  }
}
