/*
 * Says whether the share sheet is visible and which URL it shares.
 */
package com.telravex.android.ui.state.home

data class ArticleShareSheetState(
    val show: Boolean = false,
    val url: String? = null
)
