/*
 * A Feature whose init sets its itemType to "podcast".
 */
package com.evrerel.flagship.features.sections.model

data class PodcastItem(
    val subtitle: String,
    val imageURL: String
) : Feature(null, null
) {
  init {
    itemType = "podcast"
  }
}
