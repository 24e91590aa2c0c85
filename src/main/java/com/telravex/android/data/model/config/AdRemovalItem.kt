/*
 * Gson-parsed ad size with a remove flag; any field whose JSON key is absent stays null.
 */
package com.telravex.android.data.model.config

import com.google.gson.annotations.SerializedName

data class AdRemovalItem(
    @field:[SerializedName("width")]
    val width: Int? = null,
    @field:[SerializedName("remove")]
    val remove: Boolean? = null,
    @field:[SerializedName("height")]
    val height: Int? = null
)
