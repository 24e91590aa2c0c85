/*
 * Builds a plain-text title section from the article in the native content state and renders it
 * with the given callbacks and listener.
 */
package com.telravex.android.ui.compose.article

import androidx.compose.runtime.Composable
import com.telravex.android.domain.model.ArticleMime
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.ui.state.ArticleUiState
import l0.c_2
import model.AdEventModel
import ny.q_2

class TitleItemContent(
    private val state: ArticleUiState,
    private val titleCallback: (Int, Long, Long) -> Unit,
    private val articleCallback: q_2,
    private val listener: (AdEventModel, String) -> Unit
) {
    @Composable
    fun c_2.drawTitle() {
        // Throws ClassCastException for any state other than NativeContent; the middle argument is
        // always null and the mime is always TextPlain.
        val section = ArticleSection.Title(
            (state as ArticleUiState.NativeContent).article.title.toString(),
            null,
            ArticleMime.TextPlain
        )
        // The callbacks and listener are passed through unchanged; this class only supplies the
        // section.
        renderTitle(section, titleCallback, articleCallback, listener)
    }
}
