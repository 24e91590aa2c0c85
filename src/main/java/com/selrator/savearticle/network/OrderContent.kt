/*
 * Holds the JSON "default" order value as a string, possibly null.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class OrderContent(
    @SerializedName("default")
    val default: String? = null
)
