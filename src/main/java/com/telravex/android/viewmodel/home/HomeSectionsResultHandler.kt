/*
 * Turns the home-sections load result into screen state. A failure is tracked as an error event
 * and switches the screen to ScreenError. A success inserts a watchlist entry after the Investing
 * section and picks the section to show. It stores that section and the full list in the view
 * model's UI state and starts loading the section's articles. A pending sectionPath, and then
 * subSectionPath, takes priority over the first section and is cleared once used, so a later
 * result falls back to the first section.
 */
package com.telravex.android.viewmodel.home

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.home.HomeSection
import com.telravex.android.ui.state.home.HomeScreenState
import com.telravex.headliner.R
import extensions.errorMessage
import extensions.isNotNullOrEmpty
import kotlinx.coroutines.flow.FlowCollector

internal class HomeSectionsResultHandler(
    private val viewModel: HomeNewsViewModel,
    private val requestTime: Long
) : FlowCollector<Result<Any>> {
    override suspend fun emit(value: Result<Any>) {
        onSectionsResult(value)
    }

    suspend fun onSectionsResult(result: Result<Any>) {
        if (result !is Result.Success) {
            // A fixed message is used when the failed result carries none.
            val message = result.errorMessage() ?: "Failed to load home sections"
            viewModel.trackEventUseCase.trackError("HomeSection", message)
            showError()
            return
        }
        // A value that is not a MutableList becomes an empty list, which ends in the error screen
        // below.
        val list = (result.value as? MutableList<HomeSection>) ?: mutableListOf()
        // the watchlist section goes right after the "Investing" section
        val indexOfFirst = list.indexOfFirst { it.navName == "Investing" }
        // Without an Investing entry no watchlist is added; for example [Top, Investing, Tech]
        // becomes [Top, Investing, watchlist, Tech].
        if (indexOfFirst >= 0) {
            list.add(
                indexOfFirst + 1,
                HomeSection(
                    displayName = "watchlist",
                    name = "watchlist",
                    path = "INVESTING/MARKETS/WATCHLIST",
                    navName = "WATCHLIST",
                    subSectionList = emptyList(),
                    stringResource = R.string.label_financial_center_watchlists_title
                )
            )
        }
        // The first section is the default, and an empty list shows the error screen instead.
        val anonymousSection = list.firstOrNull() ?: return showError()
        if (viewModel.sectionPath.isNotNullOrEmpty()) {
            // A path that matches no section falls back to the first section.
            val selectedSection = viewModel.findSection(viewModel.sectionPath.toString(),list) ?: anonymousSection
            // Cleared so the pending path is applied only once.
            viewModel.sectionPath = null
            // select sections
            selectedSection?.selected = true
            viewModel.currentUiState = viewModel.currentUiState.copy(
                homeScreenState = HomeScreenState.DefaultState,
                selectedSection = selectedSection,
                anonymousSection = anonymousSection,
                homeSections = list
            )
            viewModel.loadArticles(selectedSection?.path.toString(), requestTime)
            viewModel.selectSection(selectedSection?.name.toString())
            // Subsections are looked up only within the chosen section.
            if (viewModel.subSectionPath.isNotNullOrEmpty()) {
                val subsection = viewModel.findSubSection(
                    viewModel.subSectionPath.toString(),
                    selectedSection?.subSectionList ?: emptyList()
                )
                subsection?.let {
                    viewModel.selectSubSection(it)
                }
                // Cleared even when no subsection matched, so the same path is not tried again.
                viewModel.subSectionPath = null
            }
            viewModel.refreshData()
            viewModel.stopLoading()
        } else {
            anonymousSection.selected = true
            viewModel.currentUiState = viewModel.currentUiState.copy(
                homeScreenState = HomeScreenState.DefaultState,
                selectedSection = anonymousSection,
                anonymousSection = anonymousSection,
                homeSections = list
            )
            viewModel.loadArticles(anonymousSection.path, requestTime)
            viewModel.selectSection(anonymousSection.name)
            viewModel.refreshData()
            viewModel.stopLoading()
        }
    }

    private fun showError() {
        viewModel.currentUiState = viewModel.currentUiState.copy(
            homeScreenState = HomeScreenState.ScreenError
        )
        viewModel.articles.postValue(viewModel.currentUiState.copy(homeScreenState = HomeScreenState.ScreenError))
        viewModel.stopLoading()
    }
}
