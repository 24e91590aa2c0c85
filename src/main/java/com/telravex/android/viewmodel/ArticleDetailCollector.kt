/*
 * Receives article results and, on a success with a non-null article, stores the article on the
 * shared ArticleViewModel and copies its showComments flag into the comments state. Failures and
 * empty successes are only logged.
 */
package com.telravex.android.viewmodel

import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import logging.AppLogger

// Stores a loaded article and updates whether its comments are shown.
class ArticleDetailCollector(
    private val viewModel: ArticleViewModel,
) : FlowCollector<Result<ArticleModel>> {
    override suspend fun emit(value: Result<ArticleModel>) = handleArticleResult(value)

    private fun handleArticleResult(result: Result<ArticleModel>) {
        AppLogger.log("FSM-105", "1 - article detail: $result")
        if (result is Result.Success && result.value != null) {
            viewModel.article = result.value
            // update keeps the other fields of the comments state and changes only success.
            viewModel.commentsState.update { it.copy(success = result.value.showComments) }
        }
    }
}
