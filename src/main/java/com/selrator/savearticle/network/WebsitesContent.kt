/*
 * Gson nests the "tgam" site entry here, which holds its website section.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class WebsitesContent (
    @SerializedName("tgam")
    var tgam: TgamContent? = null
)
