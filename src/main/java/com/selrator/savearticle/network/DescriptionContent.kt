/*
 * Holds the JSON "basic" description text, or null when absent.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class DescriptionContent(
    @SerializedName("basic")
    val basic: String? = null
)
