/*
 * Wraps the JSON "by" array of credit entries; null when missing.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class CreditsContent(
    @SerializedName("by")
    val by: List<CreditsByContent>? = null
)
