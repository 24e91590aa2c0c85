/*
 * Loads three content sections for a screen by combining repository flows for puzzles, news
 * quizzes and horoscopes into one FunUiState, and forwards click tracking. The three flows are
 * built once at construction. loadSections runs from init and from refresh, launches a single
 * collecting job and merges each combined emission into the state flow exposed as uiState.
 */
package com.telravex.android.viewmodel.dalrabex.`fun`

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.ui.state.dalrabex.FunUiState
import environment.EnvironmentManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.FunRepository
import tracking.TrackEventUseCase

class FunViewModel(
    funRepository: FunRepository,
    environmentManager: EnvironmentManager,
    private val trackEventUseCase: TrackEventUseCase
) : ViewModel() {
    /**
     * Holds the collecting coroutine. While it is active, further loadSections calls return at
     * once, so at most one collection runs at a time.
     */
    private var job: Job? = null

    /**
     * Created once when the view model is built, so each loadSections run collects these same flow
     * objects.
     */
    private val puzzlesFlow =
        funRepository.getPuzzles()
    private val newsQuizzesFlow =
        funRepository.getNewsQuizzes(environmentManager.funEnvironment())
    private val horoscopesFlow =
        funRepository.getHoroscopes(environmentManager.funEnvironment())

    private val _uiState: MutableStateFlow<FunUiState> = MutableStateFlow(FunUiState())
    val uiState: StateFlow<FunUiState> = _uiState.asStateFlow()

    init {
        loadSections()
    }

    @Suppress("UNCHECKED_CAST")
    fun loadSections() {
        if (job?.isActive == true) {
            return
        }
        job = viewModelScope.launch {
            // Raised before collection starts and cleared only when the first combined value
            // arrives. With combine, that first value needs each of the three flows to have
            // emitted at least once.
            _uiState.update { it.copy(isLoading = true) }
            // The three latest results are packed into a list in a fixed order: index 0 puzzles, 1
            // news quizzes, 2 horoscopes. The lookups below rely on that order.
            combine(
                puzzlesFlow,
                newsQuizzesFlow,
                horoscopesFlow
            ) { puzzlesResult, newsQuizzesResult, horoscopesResult ->
                listOf(puzzlesResult, newsQuizzesResult, horoscopesResult)
            }.collect { items ->
                // A section that did not load successfully keeps its current content
                val puzzles =
                    (items.getOrNull(0) as? Result.Success)?.value as? List<Nothing>
                        ?: uiState.value.puzzlesSection
                val newsQuizzes =
                    (items.getOrNull(1) as? Result.Success)?.value as? List<Nothing>
                        ?: uiState.value.newsQuizzesSection
                val horoscopes =
                    (items.getOrNull(2) as? Result.Success)?.value as? List<Nothing>
                        ?: uiState.value.horoscopesSection
                // Every combined emission rewrites all three sections and clears isLoading, so a
                // later emission from any single flow republishes the whole state.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        puzzlesSection = puzzles,
                        newsQuizzesSection = newsQuizzes,
                        horoscopesSection = horoscopes
                    )
                }
            }
        }
    }

    /**
     * Starts nothing new while the previous collection is still active. A new collection starts
     * only after the earlier job has completed or been cancelled.
     */
    fun refresh() {
        loadSections()
    }

    /**
     * Tracking runs in its own coroutine in viewModelScope, so the caller does not wait for it.
     */
    fun trackClick(itemPosition: Int, sectionPosition: Int, clickData: ClickData) {
        viewModelScope.launch {
            trackEventUseCase.trackClick(
                itemPosition,
                sectionPosition,
                clickData
            )
        }
    }
}
