/*
 * Wraps the string Gson reads from the JSON key basic.
 */
package com.telravex.android.data.model.dalrabex

import com.google.gson.annotations.SerializedName

data class Headline(
    @SerializedName("basic")
    val basic: String
)
