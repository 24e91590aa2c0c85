/*
 * Backs a key quote data screen for one stock, reading the symbol and exchange from navigation
 * arguments and exposing one state flow of title, loading flag, statistic rows and ad state. The
 * state starts as loading with placeholder rows. observeQuotes collects quote results into it,
 * refreshAds fills the ad state and trackAllData records a page view. cancelJob stops quote
 * collection so that a later observeQuotes call can start it again.
 */
package com.telravex.android.viewmodel.dalrabex.company

import ads.AdsRepository
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import barchart.BarchartUseCase
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.domain.model.dalrabex.CompanyModel
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.company.AdViewUiState
import com.telravex.android.ui.state.company.CompanyQuoteDataUiState
import com.telravex.android.ui.state.company.UiStatistic
import com.telravex.headliner.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import presentation.*
import session.SessionUseCase
import tracking.TrackEventUseCase

class CompanyQuoteDataViewModel(
    savedStateHandle: SavedStateHandle,
    private val barchartUseCase: BarchartUseCase,
    private val sessionUseCase: SessionUseCase,
    private val trackEventUseCase: TrackEventUseCase,
    private val adsRepository: AdsRepository
) : ViewModel() {

    /**
     * Read once at construction; checkNotNull throws IllegalStateException when the argument at
     * index 0 is absent, so the view model cannot be created without it.
     */
    private val symbol: String = checkNotNull(
        savedStateHandle.get<String>(Destination.CompanyQuoteData.parameterNameAt(0))
    )

    /**
     * Same rule as symbol, for the argument at index 1.
     */
    private val exchange: String = checkNotNull(
        savedStateHandle.get<String>(Destination.CompanyQuoteData.parameterNameAt(1))
    )

    /**
     * Holds the quote collection coroutine; when it is null or inactive, observeQuotes may start a
     * new one.
     */
    private var job: Job? = null

    companion object

    /**
     * Declared after symbol because its title reads symbol, and initializers run in declaration
     * order. The rows start from buildStatistics(null), so they exist before any quote arrives.
     */
    private val uiState = MutableStateFlow(
        CompanyQuoteDataUiState(
            title = UiText.Resource(R.string.title_key_quote_data, symbol),
            isLoading = true,
            statistics = buildStatistics(null),
            adViewUiState = AdViewUiState()
        )
    )
    val uiStateFlow = uiState.asStateFlow()

    fun refreshAds() {
        viewModelScope.launch {
            // Hyphens are dropped from the symbol for the ad page key, so BRK-B becomes BRKB.
            val targetingParams = mapOf(
                "adpg" to symbol.replace("-", ""),
                "pp0" to "investing",
                "pos" to "flex"
            )
            val ads = adsRepository.getAds(0, targetingParams)

            uiState.update {
                // The tier value is read from the session during the update and paired with the
                // fetched ads.
                val rgcgValue = sessionUseCase.getSession().userTier.rgcgValue
                it.copy(
                    adViewUiState = AdViewUiState(ads, rgcgValue)
                )
            }
        }
    }

    fun observeQuotes() {
        // Stops a second collector from starting while one runs; a job ended by cancelJob or by
        // completion is replaced.
        if (job == null || job?.isActive == false) {
            job = viewModelScope.launch {
                barchartUseCase.getQuote(
                    exchange,
                    true,
                    true,
                    true
                ).collect { result ->
                    uiState.update {
                        it.copy(
                            isLoading = false,
                            statistics = when (result) {
                                is Result.Success -> {
                                    buildStatistics(result.value)
                                }
                                else -> {
                                    buildStatistics(null)
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds thirteen rows in a fixed display order, each pairing a label resource with one value
     * from the company; null gives the same rows for the placeholder state.
     */
    private fun buildStatistics(company: CompanyModel?): List<UiStatistic> {
        val list = mutableListOf<UiStatistic>()
        list.add(UiStatistic(R.string.label_volume, company.volume))
        list.add(UiStatistic(R.string.label_average_volume, company.averageVolume))
        list.add(UiStatistic(R.string.label_days_range, company.daysRange))
        list.add(UiStatistic(R.string.label_5_day_change, company.fiveDayChange))
        list.add(UiStatistic(R.string.label_52_week_high_low, company.fiftyTwoWeekHighLow))
        list.add(UiStatistic(R.string.label_market_cap, company.marketCap))
        list.add(UiStatistic(R.string.label_open, company.open))
        list.add(UiStatistic(R.string.label_previous_close, company.previousClose))
        list.add(UiStatistic(R.string.label_price_per_earnings, company.peRatio))
        list.add(UiStatistic(R.string.label_dividend, company.dividend))
        list.add(UiStatistic(R.string.label_ex_date, company.exDate))
        list.add(UiStatistic(R.string.label_eps, company.eps))
        list.add(UiStatistic(R.string.label_beta, company.beta))
        return list.toList()
    }

    fun trackAllData(){
        viewModelScope.launch {
            // For symbol AAPL this gives /investing/markets/stocks/AAPL/all-data.
            val path = "/investing/markets/stocks/$symbol/all-data"
            val session = sessionUseCase.getSession()
            trackEventUseCase.trackEvent(
                userId = session.id,
                pageName = "$symbol Key Quote Data",
                pageUrl = path,
                pageViewType = PageViewType.StockAllDataType,
                section = "financial-tool"
            )
        }
    }

    fun cancelJob(){
        // Only an active job is cancelled and the reference is kept; because it is then inactive,
        // observeQuotes will start a fresh collector.
        if(job?.isActive == true) {
            job?.cancel()
        }
    }
}
