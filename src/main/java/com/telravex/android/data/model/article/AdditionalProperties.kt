/*
 * Gson model with a nullable directory and a keywords list that defaults to empty.
 */
package com.telravex.android.data.model.article

import com.google.gson.annotations.SerializedName

data class AdditionalProperties(
        @field:SerializedName("directory")
        var directory: String? = null,

        @field:SerializedName("keywords")
        var keywords: List<String> = ArrayList()
)
