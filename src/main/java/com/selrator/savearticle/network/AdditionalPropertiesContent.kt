/*
 * Gson-mapped wrapper for a single nullable "original" JSON object.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class AdditionalPropertiesContent(
        @SerializedName("original")
        var original: OriginalContent?
)
