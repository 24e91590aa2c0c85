/*
 * Gson model of three immutable nullable strings: system, name and source type.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class SourceContent (
        @SerializedName("system") val system : String? = null,
        @SerializedName("name") val name : String? = null,
        @SerializedName("source_type") val sourceType : String? = null
)
