/*
 * Collects the result of loading home sections and turns it into the home screen state. On failure
 * or an empty list it sets ScreenError. Otherwise it inserts a watchlist entry, stores the list in
 * HomeViewModel.sectionList, picks a selected section and asks the view model to load it. Every
 * path that returns ends with observeRefreshKey, so refresh events are watched whether loading
 * worked or not.
 */
package app.home

import articles.errorMessage
import articles.isNotNullOrEmpty
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.home.HomeSection
import com.telravex.android.ui.state.home.HomeScreenState
import com.telravex.headliner.R
import kotlinx.coroutines.flow.FlowCollector

class HomeSectionsHandler(private val viewModel: HomeViewModel, private val startTime: Long) : FlowCollector<Result<*>> {

    override suspend fun emit(result: Result<*>) {
        // Any non-Success result is reported as a screen view whose label falls back to a fixed
        // message when errorMessage gives null.
        if (result !is Result.Success) {
            viewModel.analyticsTracker.trackScreenView("HomeSection", result.errorMessage() ?: "Failed to load home sections")

            viewModel.uiState = viewModel.uiState.copy(state = HomeScreenState.ScreenError)
            viewModel.uiStatePublisher.value = viewModel.uiState.copy(state = HomeScreenState.ScreenError)
            viewModel.observeRefreshKey()
            return
        }

        // A null value becomes an empty list, which ends in the error branch below.
        with(result.value as? MutableList<HomeSection> ?: mutableListOf()) {
            // The watchlist section is placed right after the "Investing" section
            indexOfFirst { it.navName == "Investing" }.let { index ->
                if (index >= 0) {
                    // Example: sections with navNames [Top, Investing, Tech] become [Top,
                    // Investing, WATCHLIST, Tech]; with no Investing section nothing is added.
                    add(
                        index + 1,
                        HomeSection(
                            "watchlist",
                            path = "watchlist",
                            name = "INVESTING/MARKETS/WATCHLIST",
                            navName = "WATCHLIST",
                            subSectionList = emptyList(),
                            nameRes = R.string.label_financial_center_watchlists_title
                        )
                    )
                }
            }
            // The stored list is the same mutable list, watchlist included, that is placed in
            // uiState below.
            HomeViewModel.sectionList = this

            val defaultSection = this.firstOrNull()
            if (defaultSection == null) {
                viewModel.uiState = viewModel.uiState.copy(state = HomeScreenState.ScreenError)
                viewModel.uiStatePublisher.value = viewModel.uiState.copy(state = HomeScreenState.ScreenError)
                viewModel.observeRefreshKey()
                return
            } else if (!viewModel.trackingPage.isNotNullOrEmpty()) {
                defaultSection.isSelected = true
                viewModel.uiState = (
                    viewModel.uiState.copy(
                        state = HomeScreenState.DefaultState,
                        selectedSection = defaultSection,
                        mainSection = defaultSection,
                        sectionList = this
                    )
                )
                viewModel.trackSectionSelected(defaultSection.path, startTime)
                viewModel.loadSection(defaultSection.name)
                viewModel.refreshSections()
                viewModel.observeRefreshKey()
                return
            }

            // If trackingPage matches no section, the first section is used, while mainSection
            // stays the first section either way.
            val selectedSection = viewModel.findSection("${viewModel.trackingPage}", this) ?: defaultSection
            viewModel.selectedSection = null
            selectedSection?.isSelected = true
            viewModel.uiState = (
                viewModel.uiState.copy(
                    state = HomeScreenState.DefaultState,
                    selectedSection = selectedSection,
                    mainSection = defaultSection,
                    sectionList = this
                )
            )
            viewModel.trackSectionSelected("${selectedSection?.path}", startTime)

            viewModel.loadSection("${selectedSection?.name}")
            // A trackingSection is looked up only among the chosen section's sub-sections; a match
            // is opened, and selectedSubSection is then cleared whether or not one matched.
            if (viewModel.trackingSection.isNotNullOrEmpty()) {
                viewModel.findSubSection("${viewModel.trackingSection}", selectedSection?.subSectionList ?: listOf())?.let {
                    viewModel.openSubSection(it)
                }
                viewModel.selectedSubSection = null
            }
            viewModel.refreshSections()
            viewModel.observeRefreshKey()
            return
        }
    }
}
