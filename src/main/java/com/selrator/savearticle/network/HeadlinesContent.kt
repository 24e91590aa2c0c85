/*
 * Gson-mapped headline variants, one nullable string per JSON key, including "meta_title".
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

/**
 * No fallback happens here, so a null mobile headline is not filled from basic.
 */
data class HeadlinesContent(
    @SerializedName("basic")
    val basic: String? = null,
    @SerializedName("mobile")
    val mobile: String? = null,
    @SerializedName("native")
    val native: String? = null,
    @SerializedName("print")
    val print: String? = null,
    @SerializedName("tablet")
    val tablet: String? = null,
    @SerializedName("web")
    val web: String? = null,
    @SerializedName("meta_title")
    val metaTitle: String? = null
)
