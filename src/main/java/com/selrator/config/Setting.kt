/*
 * A Gson-mapped settings entry that can nest further settings through children. Its type says how
 * it is shown. Equality and hashing use only key, so entries that share a key count as duplicates
 * even when their title, type or value differ.
 */
package com.selrator.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class Setting(@SerializedName("key") val key: String,
                   @SerializedName("defaultValue") val defaultValue: Boolean? = true,
                   @SerializedName("enabled") val enabled: Boolean? = true,
                   @SerializedName("persistent") val persistent: Boolean? = true,
                   @SerializedName("selectable") val selectable: Boolean? = true,
                   @SerializedName("title") val title: String,
                   @SerializedName("summary") val summary: String? = null,
                   @SerializedName("type") val settingsType: Type,
                   @SerializedName("value") val value: String? = null,
                   @SerializedName("children") val children: List<Setting>? = listOf(),
                   @SerializedName("isIconSpaceReserved") val isIconSpaceReserved: Boolean? = false) : Serializable{
  /**
   * The JSON type strings map to these constants through their SerializedName values.
   */
  enum class Type {
    @SerializedName("category") CATEGORY,
    @SerializedName("web") WEB,
    @SerializedName("mail") MAIL,
    @SerializedName("switch") SWITCH,
    @SerializedName("preference") PREFERENCE,
    @SerializedName("divider") DIVIDER
  }

  /**
   * Only key is compared, so this stays consistent with hashCode below.
   */
  override fun equals(other: Any?): Boolean {
    return if (other is Setting) {
      this.key == other.key
    } else {
      false
    }
  }

  override fun hashCode(): Int {
    return key.hashCode()
  }
}
