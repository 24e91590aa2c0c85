/*
 * Gson fills these publish details from JSON; the booleans default to false and the other fields
 * to null when their keys are absent.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class TaxonomyAdditionalPropertiesContent (
    @SerializedName("picklistOverride")
    var picklistOverride: List<Any>? = null,
    @SerializedName("has_published_copy")
    var hasPublishedCopy: Boolean = false,
    @SerializedName("published_date")
    var publishedDate: String? = null,
    @SerializedName("is_published")
    var isPublished: Boolean = false
)
