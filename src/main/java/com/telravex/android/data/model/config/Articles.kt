/*
 * Gson model holding the article request URL, null when absent.
 */
package com.telravex.android.data.model.config

import com.google.gson.annotations.SerializedName

data class Articles(
    @field:[SerializedName("articleRequestUrl")]
    val articleRequestUrl: String? = null
)
