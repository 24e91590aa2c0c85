/*
 * Acts on each article result by writing into the shared ArticleViewModel. Failures and null
 * articles move the UI to the error state and are tracked. Malformed JSON and articles with no
 * items and no images cause a refetch. Any other article sets up its ad views, HTML web views,
 * paywall and recommendations. Repeated emissions fill playbackPosition and contentUrl only while
 * these are still unset or empty.
 */
package com.telravex.android.viewmodel

import android.content.Context
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.Result
import com.telravex.android.ui.state.ArticleUiState
import extensions.errorMessage
import extensions.isSet
import extensions.isUnset
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import logging.AppLogger
import webview.createWebView

// Handles a loaded article: reports errors, refetches empty articles, otherwise prepares its content.
class ArticleLoadCollector(
    private val viewModel: ArticleViewModel,
    private val articleUrl: String,
    private val sectionPath: String,
    private val context: Context,
) : FlowCollector<Result<ArticleModel>> {
    override suspend fun emit(value: Result<ArticleModel>) = onArticleLoaded(value)

    private suspend fun onArticleLoaded(result: Result<ArticleModel>) {
        AppLogger.log("FSM-105", "2 - article detail: $result")
        when (result) {
            is Result.Success -> {
                val article = result.value
                AppLogger.log("FSM-105", "article detail: $article")
                // A success that carries no article counts as an error. Returning here leaves the
                // other view model fields and the comments state unchanged.
                if (article == null) {
                    viewModel.uiState = ArticleUiState.IsError
                    viewModel.mutableUiState.m(viewModel.uiState)
                    viewModel.trackEventUseCase.trackError("Article", "Null article feed found")
                    return
                }
                // The published value sets playbackPosition and adTimer only once, because later
                // emissions find playbackPosition already set.
                if (viewModel.playbackPosition.isUnset() && article.published.isSet()) {
                    viewModel.playbackPosition = article.published
                    viewModel.adTimer = article.published ?: 0L
                }
                if (viewModel.contentUrl.isNullOrEmpty()) {
                    if (!article.id.isNullOrEmpty()) {
                        viewModel.contentUrl = article.id
                    } else {
                        // When there is neither a stored content URL nor an article id, adTimer is
                        // reset to zero.
                        viewModel.adTimer = 0
                    }
                }
                viewModel.article = article
                // An article with no items and no images is requested again instead of being
                // rendered. The comments flag below is still applied.
                if (article.items.isEmpty() && article.images.isEmpty()) {
                    viewModel.fetchArticle(articleUrl, sectionPath, articleId = article.contentUrl)
                } else {
                    viewModel.addAdViews(context, article.items)
                    val htmls =
                        article.items.filterIsInstance<ArticleSection.Html>()
                    val webViews = viewModel.webViews
                    for (html in htmls) {
                        // The key is the section's index in the full items list, not its index
                        // among the HTML sections. For example, items [X, Html, Html] give keys 1
                        // and 2. indexOf returns the first equal item, so equal sections share one
                        // key.
                        val position = article.items.indexOf(html)
                        // Existing web views are kept, so emitting the same article again does not
                        // rebuild them.
                        if (!webViews.containsKey(position)) {
                            webViews[position] = context.createWebView(
                                viewModel.environmentManager.baseUrl(),
                                html.content
                            )
                        }
                    }
                    viewModel.loadPaywall()
                    viewModel.loadRecommended(article.recommendedContents)
                }
                viewModel.commentsState.update { it.copy(success = article.showComments) }
            }

            is Result.Failure -> {
                // Malformed JSON is retried with the id stored on the view model instead of being
                // shown as an error.
                if (result is Result.MalformedJsonFailure) {
                    val articleId = viewModel.articleId
                    viewModel.fetchArticle(articleUrl, sectionPath, articleId = articleId)
                } else {
                    viewModel.uiState = ArticleUiState.IsError
                    viewModel.mutableUiState.m(viewModel.uiState)
                    viewModel.trackEventUseCase.trackError(
                        "Article",
                        result.errorMessage() ?: "Failed to load article"
                    )
                }
            }

            else -> {}
        }
    }
}
