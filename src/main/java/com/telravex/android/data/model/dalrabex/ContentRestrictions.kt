/*
 * Holds the string Gson reads from the JSON key content_code.
 */
package com.telravex.android.data.model.dalrabex

import com.google.gson.annotations.SerializedName

data class ContentRestrictions(
    @SerializedName("content_code")
    val contentCode: String
)
