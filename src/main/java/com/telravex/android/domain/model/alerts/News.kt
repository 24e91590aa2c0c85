/*
 * One stock-related news item, with its headline, summary and link.
 */
package com.telravex.android.domain.model.alerts

data class News(
    val headline: String,
    val id: String,
    val summary: String,
    val symbol: String,
    val url: String
)
