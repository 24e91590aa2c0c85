/*
 * Gson model of one node in a navigation tree; each node holds a list of its own nodes, so a tree
 * of any depth maps onto this one type.
 */
package com.telravex.android.data.model.home

import com.google.gson.annotations.SerializedName

/**
 * A node whose JSON has no "children" key keeps the empty default list.
 */
data class Children(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("path")
    var path: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("nav_name")
    var navName: String? = null,
    @SerializedName("children")
    var children: List<Children> = ArrayList()
)
