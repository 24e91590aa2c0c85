/*
 * Gson model that pairs a section id with the top level of its Children tree.
 */
package com.telravex.android.data.model.home

import com.google.gson.annotations.SerializedName

data class HomeSectionsResponse(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("children")
    var children: List<Children> = ArrayList()
)
