/*
 * Gson model of the regions block; SerializedName maps the hyphenated "main-content" key onto
 * mainContent.
 */
package com.telravex.android.data.model.home

import com.google.gson.annotations.SerializedName

data class Regions(
    @SerializedName("main-content")
    var mainContent: MainContent? = MainContent()
)
