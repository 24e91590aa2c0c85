/*
 * Immutable snapshot of the article audio UI: the item and media it covers, and whether the
 * register dialog shows.
 */
package com.telravex.android.ui.state.articleaudio

import articles.isNotNullOrEmpty

data class ArticleAudioUiState(
    val itemIndex: Int = -1,
    val mediaId: String = "",
    val mediaUrl: String = "",
    val showRegisterDialog: Boolean = false
) {
    /**
     * Computed from mediaUrl on every read, so a copy() with a new mediaUrl updates it.
     */
    val showAudioIcon: Boolean
        get() = mediaUrl.isNotNullOrEmpty()
}
