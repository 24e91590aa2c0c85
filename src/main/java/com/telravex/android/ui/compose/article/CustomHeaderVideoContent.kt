/*
 * Renders a custom header section's video as HTML, using the web view stored in the state's
 * htmlList at this item's index.
 */
package com.telravex.android.ui.compose.article

import androidx.compose.runtime.Composable
import app.article6.ArticleViewModel
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.ui.state.ArticleUiState
import ui.compose.common.HtmlFragment

class CustomHeaderVideoContent(
    private val section: ArticleSection,
    private val state: ArticleUiState,
    private val index: Int,
    private val viewModel: ArticleViewModel
) {
    @Composable
    fun drawVideo() {
        // Throws if the section isn't CustomHeader or the state isn't NativeContent; a null video
        // draws nothing.
        val article = (section as ArticleSection.CustomHeader).video
        article?.let {
            val htmlList = (state as ArticleUiState.NativeContent).htmlList
            // A null htmlList passes a null webView to HtmlFragment.
            val webview = htmlList?.get(index)
            HtmlFragment(viewModel.buildVideoHtml(article.url), title = "", webView = webview)
        }
    }
}
