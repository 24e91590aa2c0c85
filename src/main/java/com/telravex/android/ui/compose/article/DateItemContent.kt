/*
 * Draws the article's date from the native content state, passing whether to show it and the
 * viewer's subscriber status.
 */
package com.telravex.android.ui.compose.article

import androidx.compose.runtime.Composable
import app.article6.ArticleViewModel
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.ui.state.ArticleUiState
import l0.c_2

class DateItemContent(
    private val state: ArticleUiState,
    private val showDate: Boolean,
    private val viewModel: ArticleViewModel
) {
    @Composable
    fun c_2.drawDate() {
        // Throws ClassCastException for any state other than NativeContent.
        val content = state as ArticleUiState.NativeContent
        // A missing published time becomes 0, while lmt is passed on as is.
        ArticleDate(
            ArticleSection.Date(
                content.article.published?: 0,
                content.article.lmt
            ), showDate,
            viewModel.isSubscriber()
        )
    }
}
