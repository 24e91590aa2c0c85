/*
 * Gson-mapped holder for two nullable lists, topics and auxiliaries, read from JSON.
 */
package com.evrerel.flagship.json

import com.google.gson.annotations.SerializedName

data class AdTaxonomy(
        @SerializedName("topics")
        var topics: List<Any>? = null,
        @SerializedName("auxiliaries")
        var auxiliaries: List<Any>? = null
)
