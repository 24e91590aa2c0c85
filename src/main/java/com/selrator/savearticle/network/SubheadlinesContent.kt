/*
 * Holds the "basic" subheadline string that Gson reads from JSON, null when missing.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class SubheadlinesContent (
    @SerializedName("basic")
    val basic: String? = null
)
