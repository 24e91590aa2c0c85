/*
 * Holds the state for the fun screen, merging puzzles, news quizzes and horoscopes from a feed
 * data source into one FunUiState. The three flows are created once at construction; loadSections,
 * also run from init, collects them together and writes each merged emission into the state flow
 * the UI observes.
 */
package app.viewmodel.dalrabex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import analytics.AnalyticsTracker

import app.environment.AppSettings

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.ui.state.dalrabex.FunUiState

import feed.FeedDataSource

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FunViewModel(
  funRepository: FeedDataSource,
  environmentManager: AppSettings,
  private val trackEventUseCase: AnalyticsTracker
) :
  ViewModel() {

  private val puzzlesFlow = funRepository.getLocalPuzzles()
  private val newsQuizzesFlow = funRepository.getQuizzes(environmentManager.getOutputType())
  private val horoscopesFlow = funRepository.getHoroscopes(environmentManager.getOutputType())

  private val mutableState = MutableStateFlow(FunUiState())
  private var loadJob: Job? = null
  val uiState = mutableState.asStateFlow()

  init {
    loadSections()
  }

  fun loadSections() {
    // Returns while a collection is still running, so repeated calls never start a second
    // collector.
    if (loadJob?.isActive == true) return

    loadJob = viewModelScope.launch {
      mutableState.update { it.copy(isLoading = true) }

      // combine emits only after each of the three flows has emitted once, then again whenever any
      // of them emits.
      combine(
        puzzlesFlow,
        newsQuizzesFlow,
        horoscopesFlow
      ) { a, b, c ->
        listOf(a, b, c)
      }.collect { results ->
        val puzzlesSection = (results.getOrNull(0) as? Result.Success)?.value as List<ArticleListItem>?
          ?: uiState.value.puzzlesSection
        val newsQuizzesSection = (results.getOrNull(1) as? Result.Success)?.value as List<ArticleListItem>?
          ?: uiState.value.newsQuizzesSection
        val horoscopesSection = (results.getOrNull(2) as? Result.Success)?.value as List<ArticleListItem>?
          ?: uiState.value.horoscopesSection

        mutableState.update { it.copy(isLoading = false,
          puzzlesSection = puzzlesSection,
          newsQuizzesSection = newsQuizzesSection,
          horoscopesSection = horoscopesSection) }
      }
    }
  }
}
