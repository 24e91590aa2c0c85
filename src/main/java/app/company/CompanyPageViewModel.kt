package app.company

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsTracker
import app.barchart.BarchartUseCase
import app.barchart.CompanyNewsRepository
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.GeneralAdModel
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.config.AdsSizesModel
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.dalrabex.CompanyModel
import com.telravex.android.domain.model.dalrabex.QuoteModel
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.android.domain.model.dalrabex.SymbolType
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.company.AdViewUiState
import com.telravex.android.ui.state.company.ChartContainerUiState
import com.telravex.android.ui.state.company.ChartDuration
import com.telravex.android.ui.state.company.CompanyPageDialogsState
import com.telravex.android.ui.state.company.CompanyPageUiState
import com.telravex.android.ui.state.company.StockNewsUiState
import com.telravex.android.ui.state.company.UiNewsSection
import com.telravex.headliner.R
import app.repository.ConfigRepository
import app.environment.AppSettings
import app.util.orZero
import app.paywall.PaywallUseCase
import app.session2.SessionUseCase
import app.article.mapper.sortWatchlists
import app.subscription2.SubscriptionUseCase
import app.topics.TopicsRepository
import app.article6.WatchlistCache
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import java.util.HashMap
import java.util.ArrayList
import articles.errorMessage
import com.telravex.android.domain.model.dalrabex.company.NewsSection
import com.telravex.android.domain.model.dalrabex.company.CompanyProfileModel
import app.util2.formatDateTime
import com.telravex.android.domain.model.session.UserSessionModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector

/**
 * View model for the Company Page screen.
 *
 * @property environmentManager Application environment and settings manager.
 */
class CompanyPageViewModel(
    private val environmentManager: AppSettings,
    private val barchartUseCase: BarchartUseCase,
    private val newsUseCase: CompanyNewsRepository,
    private val sessionUseCase: SessionUseCase,
    private val watchlistCacheHolder: WatchlistCache,
    private val subscriptionUseCase: SubscriptionUseCase,
    private val paywallUseCase: PaywallUseCase,
    private val trackEventUseCase: AnalyticsTracker,
    private val configFileRepository: ConfigRepository,
    private val topicsRepository: TopicsRepository
) : ViewModel() {

    /** Currently selected index. */
    private var selectedIndex = 0

    /** Coroutine job for loading the company quote. */
    private var loadCompanyQuoteJob: Job? = null

    /** Coroutine job for loading the watchlists. */
    private var fetchSessionKeysJob: Job? = null

    /** Coroutine job for fetching news. */
    private var fetchNewsJob: Job? = null

    /** Coroutine job for loading the chart. */
    private var loadChartJob: Job? = null

    private var chartWidth = 0

    /** Internal mutable state for the company news UI. */
    private var stockNewsUiState = StockNewsUiState(isLoading = true)

    /** Ad view UI state. */
    private var adViewUiState: AdViewUiState = AdViewUiState()

    /** Internal mutable state for the company page UI. */
    private var companyPageUiState: CompanyPageUiState = CompanyPageUiState(
        isLoading = true,
        stockNewsUiState = stockNewsUiState,
        adViewUiState = adViewUiState
    )

    /** Internal mutable list of all watchlists. */
    private var listOfWatchList: List<WatchlistModel> = emptyList()

    /** Private MutableLiveData for updating the page's UI state. */
    private val _companyPageUiStateLiveData = MutableLiveData(companyPageUiState)


    /**
     * Loads the user's watchlists unless the user is anonymous.
     */
    private fun refreshSessionKeys() {
        // Cancel any existing job to prevent multiple concurrent refreshments
        if (fetchSessionKeysJob?.isActive == true) {
            // Only the latest refresh may write listOfWatchList. An older collection is cancelled
            // before a new one starts.
            fetchSessionKeysJob?.cancel()
        }

        fetchSessionKeysJob = viewModelScope.launch {
            // Update UI to show busy state
            companyPageUiState = companyPageUiState.copy(
                isLoading = true,
                isExpiredSession = false
            )
            _companyPageUiStateLiveData.value = companyPageUiState

            val userSession = sessionUseCase.getUserSession()
            if (userSession.userTier == UserTier.Anonymous) return@launch // Anonymous users have no watchlists
            barchartUseCase.getWatchlists().collect { watchlistsResult ->
                if (watchlistsResult is Result.Success) {
                    // A successful but null value counts as no watchlists and empties the cache. A
                    // failure keeps the previous lists.
                    applyWatchlists(watchlistsResult.value as List<WatchlistModel>? ?: emptyList())
                }
                // This runs for every emission, success or not, so loading always ends once a
                // result arrives.
                companyPageUiState = companyPageUiState.copy(
                    isLoading = false,
                    listOfWatchList = listOfWatchList
                )
                _companyPageUiStateLiveData.value = companyPageUiState
            }
        }
    }


    /**
     * Helper to apply watchlist modifications consistently.
     * Watchlists that already contain the current symbol are marked as selected and disabled.
     */
    private fun applyWatchlists(lists: List<WatchlistModel>) {
        // Lists are sorted first and then marked. Any list that already holds the current tgamName
        // is preselected and disabled. The add filter (isSelected && isEnable) then skips it.
        listOfWatchList = lists.sortWatchlists().map { watchlist ->
            val containsSymbol =
                watchlist.entries.any { entry -> entry.tgamSymbol == companyPageUiState.searchSymbols?.tgamName }
            if (containsSymbol) {
                watchlist.copy(isSelected = true, isEnable = false)
            } else {
                watchlist
            }
        }
        // Update the in-memory WatchlistCache with our processed lists
        watchlistCacheHolder.replaceAll(listOfWatchList)
    }

    /**
     * Observes the user session and reloads the watchlists whenever the refresh session key changes.
     */
    private fun fetchSessionKeys() {

        viewModelScope.launch {

            // Watchlists reload only when refreshSessionKey changes. The first session emitted
            // always triggers a load.
            sessionUseCase.observeUserSession()
                .distinctUntilChangedBy { it.getRefreshSessionKey() }
                .collect {
                    refreshSessionKeys()
                }

        }
    }

    /**
     * Searches for symbols using the barchart API
     */
    private fun searchSymbols(symbol: String) = viewModelScope.launch {

        barchartUseCase.searchSymbols(symbol).collect { searchSymbolsResult ->


            if (searchSymbolsResult is Result.Success) {
                // Both a successful null result and a failure lead to the error dialog.
                val found = (searchSymbolsResult.value as List<*>?)?.firstOrNull() as SearchStockSymbolModel?
                if (found == null) {
                    // No symbols found
                    showSomethingWentWrong()
                } else {
                    // The symbol found names the page; the page loads under its Barchart name.
                    companyPageUiState = companyPageUiState.copy(searchSymbols = found, currency = found.currency.orEmpty())
                    _companyPageUiStateLiveData.value = companyPageUiState
                    // its type now known, the share URL of the symbol searched
                    buildInvestingUrl(symbol)
                    loadCompanyPage("", found.barchartName, null)
                }
            } else {
                showSomethingWentWrong()
            }
        }
    }


    /**
     * Builds the share URL of the symbol if none is set yet.
     */
    private fun buildInvestingUrl(symbolName: String, symbolType: String? = null) {
        // An explicit symbolType wins. Otherwise the type comes from searchSymbols, and while that
        // is null no URL is built.
        val type = if (!symbolType.isNullOrEmpty()) {
            symbolType
        } else {
            toApiName(companyPageUiState.searchSymbols?.type)
        }
        // The share URL is built only once. After it is set, later calls keep the first URL even
        // for a different symbol.
        if (!type.isNullOrEmpty() && companyPageUiState.shareUrl.isEmpty()) {
            // The base URL is joined with no separator added. With type "stocks" and symbol "ABC",
            // the result is the base URL followed by "investing/markets/stocks/ABC".
            val shareUrl = environmentManager.getBaseUrl() + "investing/markets/" + type + "/" + symbolName
            companyPageUiState = companyPageUiState.copy(shareUrl = shareUrl)
            _companyPageUiStateLiveData.value = companyPageUiState
        }
    }

    /**
     * Creates a price alert for the current symbol.
     */
    fun createPriceAlert(price: String) {
        // The symbol is read before the dialog is dismissed. Nothing happens when no symbol is
        // known.
        val searchSymbols = companyPageUiState.searchSymbols
        dismissDialog()
        if (searchSymbols != null) {
            companyPageUiState = companyPageUiState.copy(isLoading = true)
            _companyPageUiStateLiveData.value = companyPageUiState
            viewModelScope.launch {
                barchartUseCase.createAlert(
                    searchSymbols.barchartName,
                    searchSymbols.tgamName ?: "",
                    searchSymbols.company,
                    companyPageUiState.currency,
                    price.toDouble(),
                    companyPageUiState.lastPrice
                ).collect {
                    // Loading ends on each emission, whatever the result.
                    companyPageUiState = companyPageUiState.copy(isLoading = false)
                    _companyPageUiStateLiveData.value = companyPageUiState
                }
            }
        }
    }

    /**
     * Appends the type suffix ("-FX" for currencies, "-I" for indices) to a symbol without one.
     */
    private fun buildInvestingUrlSymbol(symbolName: String, symbolType: String?): String {
        var result = symbolName
        // A symbol that already has a "-" is returned unchanged. Otherwise currencies get "-FX"
        // and indices get "-I", so "EURUSD" becomes "EURUSD-FX" and "SPX" becomes "SPX-I". Every
        // other type keeps its name.
        if (!symbolName.contains("-")) {
            if (symbolType == "currencies") {
                if (!symbolName.contains("-FX")) {
                    return "$symbolName-FX"
                }
            } else if (symbolType == "indices" && !symbolName.contains("-I")) {
                result = "$symbolName-I"
            }
        }
        return result
    }

    /**
     * Tracks the registration wall encounter on the company page.
     */
    fun openUrl(url: String) {
        viewModelScope.launch {
            val user = sessionUseCase.getUserSession()
            val paywallMode = paywallUseCase.getPaywallMode(
                environmentManager.getZipCode(),
                null,
                null,
                null,
                null,
                null,
                user,
                null,
                environmentManager.getGdprConsent()
            )
            val wallTraceId = paywallMode.wallTraceId
            trackEventUseCase.sendEvent(
                Event.RegWallEncounterEvent(
                    paywallMode.analyticsWallType,
                    "company",
                    null,
                    wallTraceId,
                    sessionUseCase.getUserSession().id,
                    null,
                    null,
                    null
                )
            )
        }
    }

    fun onChartWidthChanged(newWidth: Int) {
        // The chart is reloaded only when the width really changes, because the height derives
        // from it. Nothing loads until a barchart symbol is known.
        if (chartWidth != newWidth) {
            chartWidth = newWidth
            companyPageUiState.searchSymbols?.barchartName?.let {
                loadChart(it, getChartDuration())

            }
        }
    }


    private fun loadNewsSection(
        newSection: UiNewsSection,
        tgamSymbol: String,
        barchartSymbol: String,
    ) {
        if (fetchNewsJob?.isActive == true) {
            fetchNewsJob?.cancel()
        }
        fetchNewsJob = viewModelScope.launch {
            // the company's top story (on the ALL tab) and the section's news, as one list
            loadNews(newSection, tgamSymbol, barchartSymbol)
        }
    }

    /**
     * Loads chart data for the specified symbol and duration.
     *
     * @param symbol The barchart symbol.
     * @param duration The chart duration.
     */
    private fun loadChart(symbol: String, duration: ChartDuration) {
        loadChartJob?.cancel()
        loadChartJob = viewModelScope.launch {
            // The new duration is published before the fetch. changeChartDuration and
            // getChartDuration read it from LiveData, so a repeated tap on the same duration is
            // ignored while the chart loads.
            updateChartContainer(
                companyPageUiState.chartContainerUiState.copy(currentDuration = duration)
            )

            val result = barchartUseCase.getChart(
                symbol,
                duration.apiValue,
                chartWidth,
                (chartWidth * 0.5 - 26).toInt(),
                "AREA"
            )

            // The container state is re-read after the fetch, so changes made to it meanwhile are
            // kept.
            val chartState = companyPageUiState.chartContainerUiState
            // A successful but null chart gets a generic message, and a failure gets its own
            // message. chartUrl is set only on success and cleared otherwise.
            val errorMessage = if (result is Result.Success && result.value == null) {
                // No chart available
                "There was a problem with your request. Please try again later."
            } else {
                result.errorMessage()
            }
            updateChartContainer(
                chartState.copy(
                    error = errorMessage,
                    chartUrl = (result as? Result.Success)?.value as String?
                )
            )
        }
    }

    /**
     * Gets the label resource for the quote mode.
     */
    private fun String.getModeLabelRes(): Int? {
        // An unknown mode code gives null, and no mode label is shown.
        return when (this) {
            "r" -> R.string.label_company_page_real_time
            "i" -> R.string.label_company_page_delayed
            "d" -> R.string.label_company_page_end_of_day
            else -> null
        }
    }

    /**
     * Exposes the page's UI state as LiveData for observation by the UI.
     */
    fun getPageStateLiveData(): LiveData<CompanyPageUiState> = _companyPageUiStateLiveData

    /** Keeps the sign-in state the screen is given. */
    fun setLoggedIn(isLoggedIn: Boolean) {
        companyPageUiState = companyPageUiState.copy(isLoggedIn = isLoggedIn)
        _companyPageUiStateLiveData.value = companyPageUiState
    }

    /**
     * Hides the snack bar of symbols added to watchlists.
     */
    fun resetPageState() {
        companyPageUiState = companyPageUiState.copy(showSnackBar = false)
        _companyPageUiStateLiveData.value = companyPageUiState
    }


    /**
     * Loads the specified company's page with quote info, business summary, and chart
     */
    fun loadCompanyPage(
        symbol: String,
        barchartSymbol: String,
        symbolType: String?
    ) {
        // Load the user's watchlists
        refreshSessionKeys()
        // A non-empty symbol only builds the share URL and runs a search. Profile, news, quote,
        // chart and ads load only on the barchartSymbol path. Watchlists refresh in both cases.
        if (symbol.isNotEmpty()) {
            // If a symbol is provided, add its type suffix
            val investingUrl =
                buildInvestingUrlSymbol(symbol, symbolType)

            // Build the share URL for the symbol
            buildInvestingUrl(investingUrl, symbolType)


            // Trigger symbol search to update UI with search details
            searchSymbols(investingUrl)
        } else {
            // If no symbol is provided, load company information and related data
            fetchCompanyProfile(barchartSymbol = barchartSymbol)
            // The barchart symbol is passed as the tgam symbol too.
            loadNewsSection(
                newSection = stockNewsUiState.currentSection,
                tgamSymbol = barchartSymbol,
                barchartSymbol = barchartSymbol
            )
            loadCompanyQuote(barchartSymbol = barchartSymbol)
            loadChart(
                symbol = barchartSymbol,
                duration = getChartDuration()
            )
            loadAds(barchartSymbol)
        }
    }


    /** Loads ads for the Company Page on the basis of passed publisherId. */
    private fun loadAds(publisherId: String) {
        viewModelScope.launch {
            val adsModel = configFileRepository.fetchAdsModel()
            val adParams:
                    HashMap<String, String> = HashMap()
            val defaultSectionsAdParams = adsModel?.defaultSectionsAdParams
            if (!defaultSectionsAdParams.isNullOrEmpty()) adParams.putAll(defaultSectionsAdParams)
            val defaultCommonAdParams = adsModel?.defaultCommonAdParams
            if (!defaultCommonAdParams.isNullOrEmpty()) adParams.putAll(defaultCommonAdParams)
            // Later puts override earlier keys. Common params win over section params, and these
            // three fixed keys win over both.
            adParams["pp0"] = "investing"
            adParams["pos"] = "flex"
            // Hyphens are removed, so "ABC-T" becomes "ABCT".
            adParams["adpg"] = publisherId.replace("-", "")
            val adUnitId = adsModel?.adUnitId + "/investing"

            val generalAdModel = GeneralAdModel(
                "/investing",
                "",
                adParams,
                adUnitId,
                AdsSizesModel()
            )
            val adListItem = ArticleListItem.SectionsAd(
                adDelivery = "",
                ad = "",
                details = generalAdModel
            )
            val currentAdViewUiState = adViewUiState
            val sessionUserModel = sessionUseCase.getUserSession()
            adViewUiState = currentAdViewUiState.copy(
                sectionsAd = adListItem,
                rgcg = sessionUserModel.userTier.getRgcgValue()
            )
            companyPageUiState = companyPageUiState.copy(adViewUiState = adViewUiState)
            _companyPageUiStateLiveData.value = companyPageUiState
        }
    }

    /**
     * Handles display of 'something went wrong' dialog.
     */
    private fun showSomethingWentWrong() {
        // Company is set to an empty CompanyModel rather than null. This means the `company ==
        // null` checks in applyCompanyModel won't raise this dialog a second time.
        companyPageUiState = companyPageUiState.copy(
            isLoading = false,
            company = CompanyModel(),
            dialogState = CompanyPageDialogsState.SomethingWentWrongDialogState
        )
        _companyPageUiStateLiveData.value = companyPageUiState
    }

    /**
     * Cancels any ongoing load company quote job.
     */
    fun cancelLoadJob() {

        // Only the quote job is cancelled here. Chart, news and watchlist jobs keep running.
        loadCompanyQuoteJob?.takeIf { it.isActive }?.cancel()

    }

    /**
     * Displays the "Create Account" dialog if the user is anonymous (not logged in).
     */
    fun showCreateAccountDialog() {
        viewModelScope.launch {
            val userSession = sessionUseCase.getUserSession()
            // Only anonymous users get the dialog. For others the state is left unchanged.
            if (userSession.userTier == UserTier.Anonymous) {
                // Update the state to show the create account dialog
                companyPageUiState = companyPageUiState.copy(
                    dialogState = CompanyPageDialogsState.CreateAccountDialog
                )
                _companyPageUiStateLiveData.value = companyPageUiState
            }
        }
    }

    /** The alert bell: a signed-in reader gets the price alert dialog, an anonymous one the create-account dialog. */
    fun showCreateAlertDialog() {
        viewModelScope.launch {
            val anonymous = sessionUseCase.getUserSession().userTier == UserTier.Anonymous
            companyPageUiState = companyPageUiState.copy(dialogState =
                if (anonymous) CompanyPageDialogsState.CreateAccountDialog else CompanyPageDialogsState.CreateNewDialogAlert)
            _companyPageUiStateLiveData.value = companyPageUiState
        }
    }

    /** Sets the UI state to dismiss all the dialogs. */
    fun dismissDialog() {
        companyPageUiState = companyPageUiState.copy(
            dialogState = CompanyPageDialogsState.CompanyPageNoDialog
        )
        _companyPageUiStateLiveData.value = companyPageUiState
    }


    /**
     * Change chart duration and load the chart accordingly.
     */
    fun changeChartDuration(symbol: String, newChartDuration: ChartDuration) {
        // The current duration is read from the published state, which loadChart updates before
        // fetching.
        val currentChartDuration = getPageStateLiveData().value?.chartContainerUiState?.currentDuration
        if (currentChartDuration != newChartDuration) {
            loadChart(symbol, newChartDuration)
        }
    }

    /**
     * Adds the current company/index symbol to all selected/enabled watchlists.
     */
    fun addSymbolToSelectedWatchlists() = viewModelScope.launch {
        // searchSymbols must be set before this is called, since `!!` throws on null.
        val symbolToAdd = companyPageUiState.searchSymbols!!

        // Get selected watchlists
        val selected = listOfWatchList.filter { it.isSelected && it.isEnable }
        companyPageUiState = companyPageUiState.copy(
            totalAddSymbol = selected.size,
            currentAddSymbol = 0,
            showSnackBar = true,
            isAddFinished = false
        )
        _companyPageUiStateLiveData.value = companyPageUiState

        for (watchlist in selected) {
            // This sets the flag on the same instance held in listOfWatchList, because filter
            // keeps the references. A repeated call therefore skips this list.
            watchlist.isEnable = false
            val entries = watchlist.entries.toMutableList()

            // Only add if not already present by displayName
            val alreadyExists = entries.any { it.displayName == symbolToAdd.displayName }
            if (!alreadyExists) {
                entries.add(
                    WatchlistEntry(
                        symbol = symbolToAdd.barchartName,
                        tgamSymbol = symbolToAdd.tgamName,
                    )
                )
            }
            val updatedWatchlist = watchlist.copy(entries = entries)

            // Lists are updated one after another. The counter only grows on success, so failed
            // updates are never counted against selectedWatchList.
            barchartUseCase.modifyWatchlist(updatedWatchlist).collect { result ->
                if (result is Result.Success) {
                    companyPageUiState = companyPageUiState.copy(
                        currentAddSymbol = companyPageUiState.currentAddSymbol + 1
                    )
                    _companyPageUiStateLiveData.value = companyPageUiState
                }
            }

        }
        companyPageUiState = companyPageUiState.copy(isAddFinished = true)
        _companyPageUiStateLiveData.value = companyPageUiState
    }


    /**
     * Handles news tab selection, updating UI and triggering section-specific news load.
     */
    fun selectNewsTab(selectedTab: UiNewsSection) {

        // Index pages never switch tabs, and reselecting the current tab is ignored.
        val tabNeedsFilter = companyPageUiState.searchSymbols?.type != SymbolType.Index
        if (tabNeedsFilter && stockNewsUiState.currentSection != selectedTab) {
            // Notify that we're loading a new tab
            stockNewsUiState = stockNewsUiState.copy(
                currentSection = selectedTab
            )

            companyPageUiState = companyPageUiState.copy(
                stockNewsUiState = stockNewsUiState
            )
            // The tab change is published first, so observers see the new tab before the list is
            // cleared.
            _companyPageUiStateLiveData.value = companyPageUiState

            // Clear the list while the selected tab loads
            stockNewsUiState = stockNewsUiState.copy(
                isLoading = true,
                articleList = emptyList(),
                error = null
            )

            // Publish the loading state
            companyPageUiState = companyPageUiState.copy(
                stockNewsUiState = stockNewsUiState
            )

            _companyPageUiStateLiveData.value = companyPageUiState

            val currentSection = stockNewsUiState.currentSection
            val barchartSymbol = companyPageUiState.searchSymbols?.barchartName ?: ""
            val tgamSymbol = companyPageUiState.searchSymbols?.tgamName ?: ""
            // Missing symbols are sent as empty strings.
            loadNewsSection(currentSection, tgamSymbol.ifEmpty { "" }, barchartSymbol)
        }
    }


    /**
     * Toggles watchlist selection state for UI feedback; does not update watchlist content.
     */
    fun toggleWatchlistSelection(id: String) {

        // Only isSelected flips. Disabled lists can still toggle, but adding ignores them.
        listOfWatchList = listOfWatchList.map {
            if (it.id == id) {
                it.copy(isSelected = !it.isSelected)
            } else {
                it
            }
        }
        companyPageUiState = companyPageUiState.copy(
            listOfWatchList = listOfWatchList
        )
        _companyPageUiStateLiveData.value = companyPageUiState
    }

    /**
     * Fetches a company's business summary by its Barchart symbol and
     * updates the PageState with it.
     */
    private fun fetchCompanyProfile(barchartSymbol: String) {
        viewModelScope.launch {
            barchartUseCase.fetchSymbolDetails(barchartSymbol).also { result ->

                if (result is Result.Success<*>) {
                    val businessSummary = (result.value as CompanyProfileModel?)?.businessSummary

                    // Update the business summary in the PageState
                    companyPageUiState = companyPageUiState.copy(
                        companySummary = businessSummary
                    )

                    _companyPageUiStateLiveData.value = companyPageUiState
                }
            }
        }
    }

    /**
     * Retrieves the currently selected chart duration from the UI state.
     * If no duration is set, defaults to one day.
     *
     * @return The current [ChartDuration] from the pageState, or [ChartDuration.ONE_DAY] if not available.
     */
    private fun getChartDuration(): ChartDuration {
        // A null state or duration defaults to ONE_DAY.
        val duration = getPageStateLiveData().value?.chartContainerUiState?.currentDuration

        // If chartDuration is null then return default chart duration i.e one day
        return duration ?: ChartDuration.ONE_DAY
    }

    /**
     * Loads the company quote unless it is already being loaded.
     */
    fun loadCompanyQuote(barchartSymbol: String) {
        // Unlike news, a quote load already in progress is kept, and the new request is dropped.
        if (loadCompanyQuoteJob?.isActive != true) {
            loadCompanyQuoteJob = viewModelScope.launch {
                // Each emission is applied again. A failed or null result shows the error dialog.
                barchartUseCase.getCompany(barchartSymbol).collect { companyResult ->
                    val company = (companyResult as? Result.Success)?.value as CompanyModel?
                    if (company != null) {
                        applyCompanyModel(company)
                    } else {
                        showSomethingWentWrong()
                    }
                }
            }
        }
    }


    /**
     * Converts the given SymbolType to its corresponding API type string
     */
    private fun toApiName(type: SymbolType?): String? {
        return when (type) {
            is SymbolType.Stock, is SymbolType.ETF, is SymbolType.Undefined -> "stocks"
            is SymbolType.Crypto, is SymbolType.Future -> "commodities"
            is SymbolType.Index -> "indices"
            is SymbolType.Fund -> "funds"
            is SymbolType.Forex -> "currencies"
            else -> null
        }
    }

    /**
     * Updates the chart UI state with the provided ChartContainerUiState.
     * @param newChartContainerUiState The new state to apply to the chart UI.
     */
    private fun updateChartContainer(newChartContainerUiState: ChartContainerUiState) {
        companyPageUiState = companyPageUiState.copy(
            chartContainerUiState = newChartContainerUiState
        )
        _companyPageUiStateLiveData.value = companyPageUiState
    }

    /**
     * Applies a CompanyModel to the page state, updating quote, and info.
     * If data is missing, shows an error dialog when no company is shown yet.
     * @param data The CompanyModel to apply.
     */
    private fun applyCompanyModel(
        data: CompanyModel,
    ) {
        val quote = data.quote

        val quoteInfo = data.financialHighlights
        // Data without a quote, or without financial highlights, never replaces a company already
        // shown. The error dialog appears only when no company has been shown yet.
        if (quote == null) {
            if (companyPageUiState.company == null) {
                showSomethingWentWrong()
            }
            return
        }

        // If quoteInfo is null, show error and exit early for consistency
        if (quoteInfo == null) {
            if (companyPageUiState.company == null) {
                showSomethingWentWrong()
            }
            return
        }

        // quote is non-null here. A missing lastPrice becomes 0 through orZero.
        companyPageUiState = companyPageUiState.copy(
            isLoading = false,
            lastPrice = data.quote?.lastPrice.orZero(),
            company = data
        )
        // This must run before the publish below, because buildQuoteInfo only updates the state
        // and does not publish it.
        buildQuoteInfo(quote)
        _companyPageUiStateLiveData.value = companyPageUiState
    }

    /**
     * Sets or updates the openAlerts value in the UI state.
     */
    fun setOpenAlerts(value: Boolean) {
        val current = companyPageUiState.openAlerts
        // openAlerts changes only from null or true. Once it is false, it stays false.
        if (current == null || current == true) {
            companyPageUiState = companyPageUiState.copy(openAlerts = value)
            _companyPageUiStateLiveData.value = companyPageUiState
        }
    }


    /**
     * Builds the quote formatted information and updates the page state.
     */
    private fun buildQuoteInfo(quote: QuoteModel) {
        // The list mixes string resource ids (Int) with plain Strings.
        val infoList = ArrayList<Any>()
        val modeString = quote.exchange
        val mode = quote.mode
        val modeLabel = mode?.getModeLabelRes()
        // Funds show the "as of" label followed by the trade date without the time, and no
        // exchange or mode.
        val isFund = quote.exchange == "CADFUNDS"
        if (isFund) {
            val tradeDate = quote.tradeTimestamp?.let { millis ->
                millis.formatDateTime(false)
            }
            tradeDate?.let {
                infoList.add(R.string.label_company_page_price_quote_as_of)
                infoList.add(it)
            }
        } else {
            val lastSaleTime = quote.tradeTimestamp?.let { millis ->
                millis.formatDateTime(true)
            }
            // For other quotes the order is exchange (BATS shown as a resource label), mode label,
            // "last sale" label, then date and time. For example, exchange "TSX" with mode "d"
            // gives ["TSX", end-of-day label, last-sale label, time].
            when (modeString) {
                "BATS" -> infoList.add(R.string.label_company_page_cboe_bzx)
                else -> modeString?.let { infoList.add(it) }
            }
            modeLabel?.let { infoList.add(it) }
            // The "last sale" label is added only after an exchange or mode. Without either, the
            // time appears with no label.
            if (infoList.isNotEmpty()) infoList.add(R.string.label_company_page_last_sale)
            lastSaleTime?.let { infoList.add(it) }
        }
        companyPageUiState = companyPageUiState.copy(timeStampComponents = infoList.toList())
    }


    private suspend fun CoroutineScope.loadNews(
        currentSection: UiNewsSection,
        symbol: String,
        symbolQuery: String
    ) {
        // The top story is requested only for the ALL tab. It runs alongside the section fetch, so
        // both requests are in flight before either is awaited.
        val topDeferred =
            if (currentSection == UiNewsSection.ALL) {
                async { newsUseCase.getTopAppCompanyNews(symbol) }
            }
            else { null }

        val sectionDeferred =
            async {
                val section = when (currentSection) {
                    UiNewsSection.ALL -> NewsSection.ALL
                    UiNewsSection.GLOBE -> NewsSection.GLOBE
                    UiNewsSection.ANALYSIS -> NewsSection.ANALYSIS
                    UiNewsSection.PRESS -> NewsSection.PRESS
                }
                barchartUseCase.fetchCompanyNews(section, symbolQuery)
            }

        val topResult = topDeferred?.await()
        val sectionResult = sectionDeferred.await()

        // The top story, when present, always comes first, ahead of the section items.
        val items = buildList {
            if (topResult is Result.Success<*>) {
                (topResult.value as ArticleListItem.ArticleModel?)?.let { add(it) }
            }

            if (sectionResult is Result.Success<*>) {
                (sectionResult.value as List<ArticleListItem>?)?.let { addAll(it) }
            }
        }

        // An error is shown only when the section fetch failed and the top story either failed or
        // was never requested. A failed section with a successful top story shows that single
        // story and no error.
        val errorMessage =
            if (sectionResult is Result.Failure &&
                (topResult == null || topResult is Result.Failure)
            ) {
                // Falls back to the top-story failure message, then to a fixed offline hint, when
                // the section failure carries no message.
                sectionResult.msg ?: (topResult as? Result.Failure)?.msg ?: "Please go online to view news stories."
            }
            else if (items.isEmpty()) {
                "No news stories found."
            }
            else {
                null
            }

        // Loading ends whatever the outcome, and every section tab stays offered.
        stockNewsUiState = stockNewsUiState.copy(
            articleList = items,
            error = errorMessage,
            newsSections = UiNewsSection.entries,
            isLoading = false
        )

        // companyPageUiState holds its own copy of the news state, so it must be rebuilt after
        // stockNewsUiState changes, or observers keep seeing the old news.
        companyPageUiState = companyPageUiState.copy(stockNewsUiState = stockNewsUiState)
        _companyPageUiStateLiveData.value = companyPageUiState
    }
}
