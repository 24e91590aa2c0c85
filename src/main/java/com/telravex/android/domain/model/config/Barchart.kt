/*
 * Groups eight nullable string settings (base URLs, keys and watchlist app credentials), so
 * callers must handle each one being null.
 */
package com.telravex.android.domain.model.config

data class Barchart(
        val alerts_base_url: String?,
        val base_url: String?,
        val key: String?,
        val push_base_url: String?,
        val stockchart_key: String?,
        val watchlist_appSecret: String?,
        val watchlist_appid: String?,
        val watchlist_base_url: String?,
)
