/*
 * Pairs a nullable website section with a nullable URL string for generated JSON mapping.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SiteInfo(
    val website_section: WebsiteSection?,
    val website_url: String?
)
