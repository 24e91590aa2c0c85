/*
 * Holds the JSON "content_code" value, left null when the key is absent.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class ContentRestrictionsContent(
    @SerializedName("content_code")
    val contentCode: String? = null
)
