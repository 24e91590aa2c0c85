/*
 * Keeps the home screen's HomeUiState and republishes it through the articles LiveData after each
 * change. updateSection marks the chosen section, may track a section view, then loads that
 * section's articles through loadSectionArticles, which is skipped for the watchlists section.
 * loadSectionArticles cancels the previous load job, so only the latest section's flow keeps
 * writing articles into the state. getAlerts, loadConfig and updateHome collect their flows only
 * for side effects: they replace stored alerts or log results.
 */
package com.telravex.android.viewmodel.home

import analytics.TrackEventUseCase
import androidx.compose.runtime.Stable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.home.HomeSection
import com.telravex.android.ui.state.home.HomeScreenState
import com.telravex.android.ui.state.home.HomeUiState
import com.telravex.headliner.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import util.errorMessage
import util.onSuccess

@Stable
@HiltViewModel
open class HomeNewsViewModel @Inject constructor(
    private val alertsUseCase: AlertsUseCase,
    private val useCase: AlertPreferencesUseCase,
    private val getHomeSectionUseCase: GetHomeSectionUseCase,
    private val getConfigUseCase: GetConfigUseCase,
    private val trackEventUseCase: TrackEventUseCase
) : BaseViewModel<HomeUiState>() {

    /**
     * Starts with the state present at construction; later changes arrive through postValue, which
     * delivers them asynchronously on the main thread.
     */
    val articles = MutableLiveData(currentState)

    /**
     * Without this cancel handle, a slow load for an earlier section could overwrite the newer
     * section's articles.
     */
    private var sectionArticlesJob: Job? = null

    override fun trackScreenView() {

    }

    fun updateSection(section: HomeSection, timestamp: Long) {
        viewModelScope.launch {
            section.isSelected = true
            // For example, with sections A, B and C and B chosen, only B ends up with isSelected
            // true.
            val sectionList = currentState.sectionList.map {
                it.copy(isSelected = it.id == section.id)
            }
            // The newly selected section starts with none of its sub-sections selected
            val selectedSection = section.copy(
                subSectionList = section.subSectionList.map { it.copy(isSelected = false) }
            )
            // A view is tracked when the section changes, or when the same section is chosen again
            // while one of its sub-sections was selected.
            val hasSelectedSubSection =
                currentState.selectedSection?.subSectionList?.any { it.isSelected } == true

            //track analytics
            if (section.id != currentState.selectedSection?.id || hasSelectedSubSection) {
                trackSectionView(selectedSection.navName)
            }

            currentState = currentState.copy(
                selectedSection = selectedSection,
                sectionList = sectionList
            )
            articles.postValue(currentState)

            // For the watchlists section the previous articles and screenState stay in the state
            // unchanged.
            if (selectedSection.nameRes != R.string.label_financial_center_watchlists_title) {
                loadSectionArticles(section.path, timestamp)
            }
        }
    }

    fun getAlerts(type: String) {
        viewModelScope.launch {
            alertsUseCase.getAlerts(type).collect { result ->
                result.onSuccess { alerts ->
                    useCase.clear()
                    // The stored preferences are replaced rather than merged; a null list leaves
                    // the store empty after clear.
                    alerts?.run(useCase::addAll)
                }
            }
        }
    }

    fun loadConfig() {
        viewModelScope.launch {
            getConfigUseCase().collect { config ->
                Logger.log(message = config.toString())
            }
        }
    }

    fun loadSectionArticles(path: String, timestamp: Long) {
        sectionArticlesJob?.cancel()
        sectionArticlesJob = viewModelScope.launch {
            getHomeSectionUseCase(path, timestamp).collect { result ->
                currentState = if (result is Result.Success) {
                    // A null value counts as empty, so it shows ArticleListError rather than an
                    // empty default list.
                    val sectionArticles = result.value ?: emptyList()
                    currentState.copy(
                        screenState = if (sectionArticles.isEmpty()) {
                            HomeScreenState.ArticleListError
                        } else {
                            HomeScreenState.DefaultState
                        },
                        articles = sectionArticles
                    )
                } else {
                    // Falls back to fixed labels when there is no selected section or no error
                    // message.
                    trackEventUseCase.trackError(
                        currentState.selectedSection?.navName ?: "HomeSection",
                        result.errorMessage() ?: "Failed to get front section news"
                    )
                    // On failure the earlier articles stay in the state; only screenState changes.
                    currentState.copy(screenState = HomeScreenState.ArticleListError)
                }
                // Every emission is posted, so a flow that emits several times updates the UI each
                // time.
                articles.postValue(currentState)
            }
        }
    }

    fun updateHome() {
        viewModelScope.launch {
            getHomeSectionUseCase.updateHome().collect { result ->
                Logger.log(message = result.toString())
            }
        }
    }

}
