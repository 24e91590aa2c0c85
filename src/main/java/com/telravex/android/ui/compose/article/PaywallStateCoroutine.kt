/*
 * Logs a paywall event built from the current article state.
 */
package com.telravex.android.ui.compose.article

import androidx.compose.runtime.State
import com.telravex.android.ui.state.ArticleUiState
import app.article6.ArticleViewModel

suspend fun PaywallStateCoroutine(viewModel: ArticleViewModel, source: String, uiState: State<ArticleUiState>) {
    // The id and access level come only from a WebViewUrl state, and the paywall mode only from a
    // Content state. For any other state, each of these values is passed as null.
    val articleId =
        if (uiState.value is ArticleUiState.WebViewUrl) (uiState.value as ArticleUiState.WebViewUrl).id else null
    val articleAccessLevel =
        if (uiState.value is ArticleUiState.WebViewUrl) (uiState.value as ArticleUiState.WebViewUrl).accessLevel else null
    val paywallMode =
        if (uiState.value is ArticleUiState.Content) (uiState.value as ArticleUiState.Content).paywallMode else null
    viewModel.logWallEvent(paywallMode, articleId, articleAccessLevel, source)
}
