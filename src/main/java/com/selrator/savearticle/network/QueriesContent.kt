/*
 * Gson model carrying the "automated" JSON value as a nullable string.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class QueriesContent (
        @SerializedName("automated") val automated: String? = null
)
