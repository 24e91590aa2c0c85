/*
 * Keeps the key-quote screen state for one symbol, which is read with a chart range from the
 * navigation arguments. A single MutableStateFlow starts out loading, and three separate calls
 * update it: loadAds fills the ad section, observeChart turns quote results into new statistic
 * rows, and loadKeyQuoteData only sends a page-view event. observeChart and cancelRefresh share
 * refreshJob, so a second observeChart call returns early while a collection is still running.
 * Each state write goes through update with copy, so fields the call does not touch keep their
 * values.
 */
package app.company

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.domain.model.dalrabex.CompanyModel
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.company.AdViewUiState
import com.telravex.android.ui.state.company.CompanyQuoteDataUiState
import com.telravex.android.ui.state.company.UiStatistic
import com.telravex.headliner.R
import app.article.mapper.UiText
import app.article.mapper.getAverageVolumeText
import app.article.mapper.getBetaText
import app.article.mapper.getDayRangeText
import app.article.mapper.getDividendText
import app.article.mapper.getExDividendDateText
import app.article.mapper.getFiveDayChangeText
import app.article.mapper.getMarketCapText
import app.article.mapper.getOpenPriceText
import app.article.mapper.getPeRatioText
import app.article.mapper.getPreviousCloseText
import app.article.mapper.getTtmEpsText
import app.article.mapper.getVolumeText
import app.article.mapper.get52WeekRangeText
import app.barchart.BarchartUseCase
import app.session2.SessionUseCase
import analytics.AnalyticsTracker
import data.ads.AdConfigRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class KeyQuoteViewModel(
    savedStateHandle: SavedStateHandle,
    private val barchartUseCase: BarchartUseCase,
    private val sessionUseCase: SessionUseCase,
    private val trackEventUseCase: AnalyticsTracker,
    private val adsRepository: AdConfigRepository,
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException during construction if the argument is missing;
     * argument 0 is the symbol and argument 1 is the chart range.
     */
    private val symbol = checkNotNull(
        savedStateHandle.get<String>(
            Destination.CompanyQuoteData.parameterNameAt(0)
        )
    )
    private val chartRange = checkNotNull(
        savedStateHandle.get<String>(
            Destination.CompanyQuoteData.parameterNameAt(1)
        )
    )

    /**
     * Holds the running quote collection and stays null until observeChart first runs.
     */
    private var refreshJob: Job? = null

    /**
     * The first state puts the symbol into the title and builds the statistic rows from null, so
     * every label can show before any quote arrives.
     */
    private val uiState = MutableStateFlow(
        CompanyQuoteDataUiState(
            title = UiText.StringResource(R.string.title_key_quote_data, symbol),
            isLoading = true,
            quoteData = buildStatistics(null),
            adViewUiState = AdViewUiState()
        )
    )
    val uiStateFlow = uiState.asStateFlow()

    companion object

    fun loadAds() {
        viewModelScope.launch {

            // The adpg value is the symbol with hyphens removed, so "BRK-B" becomes "BRKB".
            val ads = adsRepository.configureFrontSectionAd(
                mappedPosition = 0,
                adProperties = mapOf(
                    "adpg" to symbol.replace(oldValue = "-", newValue = ""),
                    "pp0" to "investing",
                    "pos" to "flex"
                )
            )
            // update uiState
            uiState.update { old ->
                old.copy(
                    adViewUiState = AdViewUiState(
                        sectionsAd = ads,
                        rgcg = sessionUseCase.getUserSession().userTier.getRgcgValue()
                    )
                )
            }
        }
    }


    fun observeChart() {
        // After cancelRefresh, isActive is false, so the next call starts a new collection.
        if (refreshJob?.isActive == true) {
            // already subscribed
            return
        }

        refreshJob = viewModelScope.launch {
            // Subscribes by chartRange and not by symbol.
            barchartUseCase.observeQuote(chartRange, true, true, true)
                .collect {
                    // Every emission clears isLoading, including the first failed one.
                    uiState.update { old ->
                        old.copy(
                            isLoading = false,
                            quoteData = buildStatistics((it as? Result.Success)?.value as CompanyModel?)
                        )
                    }
                }
        }
    }

    /**
     * Builds 13 rows in a fixed order, each pairing a label resource with text from the matching
     * mapper extension; a null company is passed straight through to those extensions.
     */
    fun buildStatistics(company: CompanyModel?) = buildList {
        add(UiStatistic(R.string.label_volume, company.getVolumeText()))
        add(UiStatistic(R.string.label_average_volume, company.getAverageVolumeText()))
        add(UiStatistic(R.string.label_days_range, company.getDayRangeText()))
        add(UiStatistic(R.string.label_5_day_change, company.getFiveDayChangeText()))
        add(UiStatistic(R.string.label_52_week_high_low, company.get52WeekRangeText()))
        add(UiStatistic(R.string.label_market_cap, company.getMarketCapText()))
        add(UiStatistic(R.string.label_open, company.getOpenPriceText()))
        add(UiStatistic(R.string.label_previous_close, company.getPreviousCloseText()))
        add(UiStatistic(R.string.label_price_per_earnings, company.getPeRatioText()))
        add(UiStatistic(R.string.label_dividend, company.getDividendText()))
        add(UiStatistic(R.string.label_ex_date, company.getExDividendDateText()))
        add(UiStatistic(R.string.label_eps, company.getTtmEpsText()))
        add(UiStatistic(R.string.label_beta, company.getBetaText()))
    }

    fun loadKeyQuoteData() {
        viewModelScope.launch {
            // Sends the session id as screenTitle, and uses the symbol unchanged in the content
            // title and URL.
            trackEventUseCase.trackPageEvent(
                screenTitle = sessionUseCase.getUserSession().id,
                contentTitle = "$symbol Key Quote Data",
                url = "/investing/markets/stocks/$symbol/all-data",
                contentType = PageViewType.StockAllDataType,
                originType = "financial-tool"
            )
        }
    }

    /**
     * The job reference is kept after cancelling; only its isActive state changes.
     */
    fun cancelRefresh() {
        if (refreshJob?.isActive == true) {
            refreshJob?.cancel()
        }
    }


}
