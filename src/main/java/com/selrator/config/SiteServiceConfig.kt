/*
 * Turns this config's top-level sections into feature-model sections made of a path and a label.
 * getTopSections labels each one with sectionName, and getTopNavSections uses sectionNavName. Each
 * getter builds its list once and caches it, and nested children are not walked.
 */
package com.selrator.config

import com.google.gson.annotations.SerializedName
import com.evrerel.android.commons.config.BaseConfig
import java.io.Serializable

class SiteServiceConfig(val version: Int,
                        @SerializedName("id") val sectionId: String,
                        @SerializedName("children") val sections: List<Section>
) : BaseConfig(), Serializable {

  /**
   * Filled by getTopSections on first call, then returned by it; nav labels are cached separately.
   */
  private var sectionsCache : List<com.evrerel.flagship.features.sections.model.Section>? = null

  /**
   * Transient leaves this cache out of Java serialization, so a restored instance rebuilds the nav
   * list on its first call.
   */
  @Transient
  private var navSectionsCache : List<com.evrerel.flagship.features.sections.model.Section>? = null

  /**
   * Appends one model section per entry to results and returns that same list. A null input
   * returns results unchanged.
   */
  private fun extractSections(sections: List<Section>?, results: MutableList<com.evrerel.flagship.features.sections.model.Section>, preferNavName: Boolean): List<com.evrerel.flagship.features.sections.model.Section> {
    sections?.forEach {
        results.add(com.evrerel.flagship.features.sections.model.Section(
              it.sectionPath,
              if (preferNavName && it.sectionNavName != null) it.sectionNavName else it.sectionName))
    }
    return results
  }

  fun getTopNavSections(): List<com.evrerel.flagship.features.sections.model.Section> {
    return navSectionsCache ?: extractSections(sections, mutableListOf(), true).also {
      navSectionsCache = it
    }
  }

  fun getTopSections(): List<com.evrerel.flagship.features.sections.model.Section> {
    return sectionsCache ?: extractSections(sections, mutableListOf(), false).also {
      sectionsCache = it
    }
  }
}
