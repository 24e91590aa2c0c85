/*
 * Defines three configuration modes, each identified by a title string that drives both equality
 * and toString.
 */
package com.telravex.android.domain.model.config

sealed class ConfigMode(val title: String) {
  /**
   * Equality depends on the title alone, so two modes with the same title are equal.
   */
  override fun equals(other: Any?): Boolean {
    return if (other is ConfigMode) {
      other.title == this.title
    } else {
      false
    }
  }

  /**
   * Because this is final, the data objects print their title, for example "built-in", rather than
   * a generated name.
   */
  final override fun toString(): String {
    return title
  }

  data object NORMAL : ConfigMode("normal")

  data object REMOTE : ConfigMode("remote")

  data object BUILT_IN : ConfigMode("built-in")
}
