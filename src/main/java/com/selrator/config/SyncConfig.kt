/*
 * Reads a sync config from a raw JSON resource with Gson. Any failure gives an empty instance with
 * version 0 and null sections.
 */
package com.selrator.config

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.evrerel.android.commons.config.BaseConfig
import java.io.InputStreamReader

open class SyncConfig : BaseConfig() {

  var version: Int = 0
    private set

  @SerializedName("sections")
  var sections: List<Section>? = null
    private set

  companion object {

    /**
     * Matches on sectionId only and returns the first hit. It returns null when the list is null
     * or holds no match.
     */
    fun findSection(section: Section, sections: List<Section>?): Section? {
      return sections?.find { it.sectionId == section.sectionId }
    }

    fun parse(context: Context, rawResourceId: Int): SyncConfig {
      return try {
        val gson = Gson()
        val inputStream = context.resources.openRawResource(rawResourceId)
        InputStreamReader(inputStream, Charsets.UTF_8).use { gson.fromJson<SyncConfig>(it, SyncConfig::class.java) }
      } catch (t: Throwable) {
        SyncConfig()
      }
    }

  }

}
