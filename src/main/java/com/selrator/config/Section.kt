/*
 * A Gson-mapped section that can nest child sections. Equality and hashing use only sectionId, so
 * two sections with the same id but different names or paths count as duplicates.
 */
package com.selrator.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Section @JvmOverloads constructor(
  @SerializedName("id") val sectionId: String,
  @SerializedName("path") val sectionPath: String,
  @SerializedName("name") val sectionName: String,
  @SerializedName("nav_name") val sectionNavName: String,
  @SerializedName("type") val linkType: Type?,
  @SerializedName("children") val sections: List<Section>? = listOf(),
  @SerializedName("sync_by_default") val syncByDefault: Boolean) : Serializable {

  /**
   * Gson maps the JSON type strings to these constants through their SerializedName values. A
   * string that matches none of them leaves linkType null.
   */
  enum class Type {
    @SerializedName("section") PAGE_BUILDER,
    @SerializedName("link") WEB,
    @SerializedName("custom") CUSTOM,
    @SerializedName("weather") WEATHER,
    @SerializedName("podcast") PODCAST
  }

  override fun equals(other: Any?): Boolean {
    return if (other is Section) {
      this.sectionId == other.sectionId
    } else {
      false
    }
  }

  override fun hashCode(): Int {
    return sectionId.hashCode()
  }
}
