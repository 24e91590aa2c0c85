/*
 * Maps the JSON nav_title, nav_display and nav_url keys to nullable strings, null when absent.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class NavigationContent(
    @SerializedName("nav_title")
    val navTitle: String? = null,
    @SerializedName("nav_display")
    val navDisplay: String? = null,
    @SerializedName("nav_url")
    val navUrl: String? = null
)
