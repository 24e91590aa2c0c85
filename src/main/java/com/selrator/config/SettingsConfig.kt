/*
 * Holds the top-level settings from the JSON children array, and getTopSettings returns that same
 * list.
 */
package com.selrator.config

import com.google.gson.annotations.SerializedName
import com.evrerel.android.commons.config.BaseConfig
import java.io.Serializable

class SettingsConfig(@SerializedName("children") val settings: List<Setting>) : BaseConfig(), Serializable {
  fun getTopSettings() = settings
}
