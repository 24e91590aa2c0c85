/*
 * Holds article list state: ads and ad errors keyed by Int, WebViews and play positions keyed by
 * String, plus a subscription flag.
 */
package com.telravex.android.ui.state.home

import android.webkit.WebView

import ads.AdBanner

/**
 * copy() is shallow, so copied states share these same mutable map instances.
 */
internal data class ArticleListUiState(
    val adsViews: MutableMap<Int, AdBanner> = mutableMapOf(),
    val adsErrors: MutableMap<Int, Boolean> = mutableMapOf(),
    val htmlList: MutableMap<String, WebView>? = null,
    val currentlyPlayingIndex: String? = null,
    val playPositions: MutableMap<String, Long>? = null,
    val isUserSubscribed: Boolean = false
) {

    // Ensure playPositions is always mutable and safe
    fun initPlaybackPositions(): MutableMap<String, Long>  = playPositions?.toMutableMap() ?: mutableMapOf()
}
