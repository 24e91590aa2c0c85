/*
 * Maps each recommendations result onto the view model's shared _uiState. A success with at least
 * one item shows Content with those articles, and a success with null or an empty list shows
 * Empty. Any other result is reported through trackEventUseCase and shows Error.
 */
package com.telravex.android.viewmodel.dalrabex

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.ui.state.dalrabex.RecommendedScreenState
import errors.ErrorMessages

class RecommendationsResultHandler(private val viewModel: RecommendedViewModel) : FlowCollector<Result<List<ArticleListItem?>?>> {


    override suspend fun emit(result: Result<List<ArticleListItem?>?>) {
        if (result is Result.Success && !result.value.isNullOrEmpty()) {
            viewModel._uiState.update { it.copy(recommendedScreenState = RecommendedScreenState.Content, articles = result.value ?: emptyList()) }
        } else if (result !is Result.Success) {
            // When ErrorMessages returns null, the fixed text is used instead, so trackError
            // always receives a string.
            val msg = ErrorMessages.messageFor(result) ?: "Failed to get recommended articles"
            viewModel.trackEventUseCase.trackError("Recommended", msg)
            viewModel._uiState.update { it.copy(recommendedScreenState = RecommendedScreenState.Error) }
        } else {
            //if it's a Result.Success, but result.value is null or empty
            viewModel._uiState.update { it.copy(recommendedScreenState = RecommendedScreenState.Empty) }
        }
    }
}
