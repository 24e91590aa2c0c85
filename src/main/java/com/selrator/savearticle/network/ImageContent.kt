/*
 * Holds an image "url" and "version" from JSON; either may be null.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class ImageContent(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("version")
    val version: String? = null
)
