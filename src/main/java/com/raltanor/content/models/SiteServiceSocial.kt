/*
 * Carries one nullable string each for rss, twitter, facebook and instagram, with a generated
 * Moshi adapter.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SiteServiceSocial
    (val rss: String?,
     val twitter: String?,
     val facebook: String?,
     val instagram: String?)
