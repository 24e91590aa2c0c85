/*
 * Converts a Taxonomy between its JSON object form and the Kotlin model. It reads eleven known
 * keys in any order and writes them back in a fixed order. The constructor obtains one child
 * adapter per value shape from the given Moshi instance, so nested keywords, entities, topics,
 * sections and the rest are handled by their own adapters. The position of each name in options is
 * the number selectName returns, and the branches in fromJson depend on that mapping.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TaxonomyJsonAdapter(
moshi: Moshi
) : JsonAdapter<Taxonomy>() {
/**
 * The order of these names is the contract with fromJson: "keywords" is index 0 and
 * "additional_properties" is index 10. Inserting or reordering a name without renumbering the when
 * branches would store values in the wrong fields.
 */
private val options: JsonReader.Options = JsonReader.Options.of("keywords", "named_entities",
      "topics", "auxiliaries", "tags", "primary_section", "sections", "seo_keywords",
      "stock_symbols", "associated_tasks", "additional_properties")

  /**
   * Child adapters are looked up once per instance and reused for every call. The third argument
   * names the property, so a failed lookup can point at it in its error.
   */
  private val keywordsAdapter: JsonAdapter<List<Taxonomy.Keyword>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Taxonomy.Keyword::class.java), emptySet(), "keywords")

  private val namedEntitiesAdapter: JsonAdapter<List<Taxonomy.NamedEntity>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Taxonomy.NamedEntity::class.java), emptySet(), "named_entities")

  private val topicsAdapter: JsonAdapter<List<Taxonomy.Topic>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Taxonomy.Topic::class.java),
      emptySet(), "topics")

  private val auxiliariesAdapter: JsonAdapter<List<Taxonomy.Auxiliary>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Taxonomy.Auxiliary::class.java), emptySet(), "auxiliaries")

  private val tagsAdapter: JsonAdapter<List<Taxonomy.Tag>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Taxonomy.Tag::class.java),
      emptySet(), "tags")

  private val primarySectionAdapter: JsonAdapter<Taxonomy.Section> =
      moshi.adapter(Taxonomy.Section::class.java, emptySet(), "primary_section")

  private val sectionsAdapter: JsonAdapter<List<Taxonomy.Section>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Taxonomy.Section::class.java),
          emptySet(), "sections")

  /**
   * stock_symbols and associated_tasks also use this adapter because they have the same
   * List<String> shape, so one instance serves three keys.
   */
  private val seoKeywordsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "seo_keywords")

  /**
   * Map values go through Moshi's general Object handling. A JSON number such as 5 therefore
   * arrives as the Double 5.0, and a nested object arrives as a Map.
   */
  private val additionalPropertiesAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.subtypeOf(Any::class.java)), emptySet(), "additional_properties")

  /**
   * A key absent from the input leaves its field null. A key that appears twice is read twice, so
   * the last occurrence wins.
   */
  override fun fromJson(reader: JsonReader): Taxonomy {
    var keywords: List<Taxonomy.Keyword>? = null
    var namedEntities: List<Taxonomy.NamedEntity>? = null
    var topics: List<Taxonomy.Topic>? = null
    var auxiliaries: List<Taxonomy.Auxiliary>? = null
    var tags: List<Taxonomy.Tag>? = null
    var primarySection: Taxonomy.Section? = null
    var sections: List<Taxonomy.Section>? = null
    var seoKeywords: List<String>? = null
    var stockSymbols: List<String>? = null
    var associatedTasks: List<String>? = null
    var additionalProperties: Map<String, Any>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> keywords = keywordsAdapter.fromJson(reader)
        1 -> namedEntities = namedEntitiesAdapter.fromJson(reader)
        2 -> topics = topicsAdapter.fromJson(reader)
        3 -> auxiliaries = auxiliariesAdapter.fromJson(reader)
        4 -> tags = tagsAdapter.fromJson(reader)
        5 -> primarySection = primarySectionAdapter.fromJson(reader)
        6 -> sections = sectionsAdapter.fromJson(reader)
        7 -> seoKeywords = seoKeywordsAdapter.fromJson(reader)
        8 -> stockSymbols = seoKeywordsAdapter.fromJson(reader)
        9 -> associatedTasks = seoKeywordsAdapter.fromJson(reader)
        10 -> additionalProperties = additionalPropertiesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested arrays or objects, so the
          // loop resumes at the next name.
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace, which leaves the reader just past this object for
    // whichever adapter called this one.
    reader.endObject()
    return Taxonomy(
        keywords = keywords,
        named_entities = namedEntities,
        topics = topics,
        auxiliaries = auxiliaries,
        tags = tags,
        primary_section = primarySection,
        sections = sections,
        seo_keywords = seoKeywords,
        stock_symbols = stockSymbols,
        associated_tasks = associatedTasks,
        additional_properties = additionalProperties
    )
  }

  /**
   * All eleven names are written in options order, even when a property is null. Whether a null
   * value actually appears in the output depends on the writer's null-serialization setting.
   */
  override fun toJson(writer: JsonWriter, value: Taxonomy?) {
    // A null Taxonomy is rejected rather than written as JSON null, so callers with nullable
    // values need the nullSafe() wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("keywords")
    keywordsAdapter.toJson(writer, value.keywords)
    writer.name("named_entities")
    namedEntitiesAdapter.toJson(writer, value.named_entities)
    writer.name("topics")
    topicsAdapter.toJson(writer, value.topics)
    writer.name("auxiliaries")
    auxiliariesAdapter.toJson(writer, value.auxiliaries)
    writer.name("tags")
    tagsAdapter.toJson(writer, value.tags)
    writer.name("primary_section")
    primarySectionAdapter.toJson(writer, value.primary_section)
    writer.name("sections")
    sectionsAdapter.toJson(writer, value.sections)
    writer.name("seo_keywords")
    seoKeywordsAdapter.toJson(writer, value.seo_keywords)
    writer.name("stock_symbols")
    seoKeywordsAdapter.toJson(writer, value.stock_symbols)
    writer.name("associated_tasks")
    seoKeywordsAdapter.toJson(writer, value.associated_tasks)
    writer.name("additional_properties")
    additionalPropertiesAdapter.toJson(writer, value.additional_properties)
    writer.endObject()
  }

  /**
   * The 30 is only the builder's starting capacity; the result is
   * "GeneratedJsonAdapter(Taxonomy)".
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Taxonomy").append(')')
  }
}
