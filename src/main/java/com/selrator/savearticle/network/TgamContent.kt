/*
 * Wraps the "website_section" object as a SectionsContent for Gson, null if absent.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class TgamContent (
    @SerializedName("website_section")
    var websiteSection: SectionsContent? = null
)
