/*
 * Loads one news section for the company page and publishes it into the view model's news state.
 * For the ALL section, the top story request and the section request are started together as async
 * jobs in the given scope, and both are awaited. The successful values are merged into one list
 * with the top story first, and an error or empty message is derived from them. The result is then
 * copied into newsState, uiState and the LiveData, in that order.
 */
package com.telravex.android.viewmodel.dalrabex.company

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.ui.state.company.UiNewsSection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class LoadNewsCoroutine2(
    private val section: UiNewsSection,
    private val viewModel: CompanyPageViewModel,
    private val topAppSymbol: String,
    private val symbol: String

) {
     suspend fun load(scope: CoroutineScope) {
        // The top story request runs only for ALL; for other sections topApp stays null, which the
        // error rule treats like a failed top story.
        val topAppAsync =
            if (section == UiNewsSection.ALL) scope.async { TopAppNewsFetcher(viewModel, topAppSymbol).fetch() } else null
        val articlesAsync = scope.async {
            SectionNewsFetcher(viewModel, section, symbol).fetch()
        }

        val topApp = topAppAsync?.await()
        val articlesResult = articlesAsync.await()

        // Failed results add nothing. A successful top story value is cast to a single
        // ArticleModel, so any other payload type throws ClassCastException.
        val items = buildList<ArticleListItem> {
            (topApp as? Result.Success<*>)?.value?.let { add(it as ArticleListItem.ArticleModel) }
            (articlesResult as? Result.Success<*>)?.value?.let { addAll(it as List<ArticleListItem>) }
        }

        // An error is shown only when the section request failed and the top story did not succeed
        val error = if (articlesResult is Result.Failure &&
            (topApp == null || topApp is Result.Failure)
        ) {
            (articlesResult as? Result.Failure)?.msg
                ?: (topApp as? Result.Failure)?.msg
                ?: "Please go online to view news stories."
        } else if (items.isEmpty()) "No news stories found." else null

        // Example: the section fails and the top story succeeds, so error is null and items holds
        // only the top story. sections is reset to every UiNewsSection entry, and newsState is
        // updated before uiState copies it.
        viewModel.newsState =
            viewModel.newsState.copy(loading = false, sections = UiNewsSection.entries, articles = items, error = error)
        viewModel.uiState = viewModel.uiState.copy(newsState = viewModel.newsState)
        viewModel.uiStateLiveData.value = viewModel.uiState
         
    }


}
