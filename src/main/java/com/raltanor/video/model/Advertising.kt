/*
 * Advertising settings; in the adapter shown, either field may be absent or null and then stays
 * null.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Advertising(
        val adInsertionUrls: AdInsertionUrls?,
        val enableAdInsertion: Boolean?
   )
