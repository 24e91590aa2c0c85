/*
 * Three nullable strings mapped to JSON by PublishedByJsonAdapter, kept from shrinking.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class PublishedBy(val email: String?, val name: String?, val lastname: String?)
