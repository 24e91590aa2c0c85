/*
 * Gson model mapping the hyphenated main-content key into NewsletterMainContent; null when absent.
 */
package com.telravex.android.data.model.newsletters

import com.google.gson.annotations.SerializedName

data class NewsletterRegions(
    @SerializedName("main-content")
    val mainContent: NewsletterMainContent?
)
