/*
 * Wraps the Author list that Gson reads from the JSON key by.
 */
package com.telravex.android.data.model.dalrabex

import com.google.gson.annotations.SerializedName

data class Credits(
    @SerializedName("by")
    val by: List<Author>
)
