/*
 * Wraps the optional scheduled operations of a story's publishing data for JSON exchange.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.raltanor.content.extendedModels.RaltaNorStory
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Publishing(
  val scheduled_operations: RaltaNorStory.Publishing.ScheduledOperations?
)
