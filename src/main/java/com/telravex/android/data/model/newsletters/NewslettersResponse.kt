/*
 * Top of the Gson chain: regions leads through main-content to untyped items, and every field is
 * nullable.
 */
package com.telravex.android.data.model.newsletters

import com.google.gson.annotations.SerializedName

data class NewslettersResponse(
    @SerializedName("name")
    val name: String?,
    @SerializedName("display_name")
    val displayName: String?,
    @SerializedName("regions")
    val regions: NewsletterRegions?
)
