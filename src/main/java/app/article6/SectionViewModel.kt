/*
 * Keeps the section screen's state in a state flow and fills it from the article list use case.
 * loadSection sets the loading and subscription flags, then collects the fetch flow, rewriting
 * articles and the error flag on each emitted result and reporting failures to analytics.
 * trackSection sends a page event independently. Both run in viewModelScope, so their work stops
 * when the view model is cleared.
 */
package app.article6

import analytics.AnalyticsTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.environment.AppSettings
import app.sections.ArticleListUseCase
import app.session2.SessionUseCase
import articles.errorMessage
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class SectionViewModel(
    private val sessionUseCase: SessionUseCase,
    private val trackEventUseCase: AnalyticsTracker,
    private val homeNewsUseCase: ArticleListUseCase,
    private val environmentManager: AppSettings,
) : ViewModel() {

    private val mutableUiState = MutableStateFlow(SectionContentUiState())
    internal val uiState = mutableUiState.asStateFlow()

    fun loadSection(sectionPath: String) {
        // Returns early once articles are present. An error or empty result leaves the list empty,
        // so a later call fetches again.
        if (uiState.value.articles.isNotEmpty()) return

        viewModelScope.launch {
            // isError is not cleared here, so an earlier error stays set until the first new
            // result arrives.
            mutableUiState.update {
                it.copy(
                    isLoading = true,
                    isUserSubscribed = sessionUseCase.getUserSession().isSubscribed
                )
            }

            homeNewsUseCase.fetchHomeAd(
                memberID = System.currentTimeMillis(),
                suiteID = sectionPath,
                sectionID = environmentManager.getOutputType()
            )
                .collect { result ->

                    val isSuccess = result is Result.Success<*>
                    // A success whose value is not a List yields an empty list with isError false.
                    val articles = (result as? Result.Success<*>)?.value as? List<Any> ?: emptyList()

                    mutableUiState.update {
                        it.copy(
                            isLoading = false,
                            isError = !isSuccess,
                            articles = articles,
                        )
                    }

                    // The fallback text is sent when the result gives no error message.
                    if (!isSuccess)
                        trackEventUseCase.trackScreenView(
                            "SectionContainer",
                            (result as? Result<*>)?.errorMessage() ?: "Failed to get front section news"
                        )
                }
        }
    }

    fun trackSection(sectionTitle: String, sectionPath: String) {
        viewModelScope.launch {
            // The session id is passed as the screen title.
            trackEventUseCase.trackPageEvent(
                screenTitle = sessionUseCase.getUserSession().id,
                contentTitle = sectionTitle,
                url = sectionPath,
                originType = "section",
            )
        }
    }
}
