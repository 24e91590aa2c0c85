/*
 * Drives a market-symbol page by fetching overview, quote, profile, chart, news, ad and watchlist
 * data through the injected use cases and repositories, and folding each result into one
 * CompanyPageUiState. Most updates follow the same pattern: copy the private uiState, store the
 * copy, then postValue it through pageState, so observers receive whole snapshots.
 * onSymbolSelected is the usual entry point. It restarts the quote job, then either loads the
 * overview first, whose success fans out to profile, news, quote, chart and ads, or fans out
 * directly. newsState and adState live in their own fields and are copied into uiState after each
 * change.
 */
package com.telravex.android.viewmodel.dalrabex.company

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import barchart.BarchartUseCase
import barchart.NewsUseCase
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.GeneralAdModel
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.config.AdsSizesModel
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.dalrabex.CompanyModel
import com.telravex.android.domain.model.dalrabex.QuoteModel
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
import config.ConfigFileRepository
import dates.formatTradeTimestamp
import environment.EnvironmentManager
import errors.ErrorMessages
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import numbers.valueOrZero
import paywall.PaywallUseCase
import session.SessionUseCase
import subscription.SubscriptionUseCase
import topics.TopicsRepository
import tracking.TrackEventUseCase
import watchlist.WatchlistCacheHolder
import watchlistutils.orderWatchlists

/**
 * Every collaborator comes in through the constructor, and the ViewModel base supplies
 * viewModelScope, so each coroutine launched here is cancelled when the ViewModel is cleared.
 */
class CompanyPageViewModel(
        private val environmentManager: EnvironmentManager,
        private val barchartUseCase: BarchartUseCase,
        private val newsUseCase: NewsUseCase,
        private val sessionUseCase: SessionUseCase,
        private val watchlistCacheHolder: WatchlistCacheHolder,
        private val subscriptionUseCase: SubscriptionUseCase,
        private val paywallUseCase: PaywallUseCase,
        private val trackEventUseCase: TrackEventUseCase,
        private val configFileRepository: ConfigFileRepository,
        private val topicsRepository: TopicsRepository
) : ViewModel() {

    private var requestCounter = 0
    /**
     * loadCompanyQuote skips new requests while this job is active, rather than cancelling it.
     */
    private var companyJob: Job? = null
    /**
     * quoteJob and newsJob work the other way: each new request cancels the running job and
     * replaces it.
     */
    private var quoteJob: Job? = null
    private var newsJob : Job? = null
    /**
     * Stays 0 until onChartWidthChanged reports a width, and loadChart derives the chart height
     * from it.
     */
    private var chartWidth: Int = 0
    /**
     * Starts in the loading state. Every change is made here first and then copied into
     * uiState.newsState.
     */
    private var newsState: StockNewsUiState = StockNewsUiState(loading = true)
    private var adState: AdViewUiState = AdViewUiState()
    /**
     * The initial snapshot embeds the starting news and ad states, so the page shows a loading
     * screen before any request returns.
     */
    private var uiState = CompanyPageUiState(initialLoading = true, newsState = newsState, adViewUiState = adState)

    /**
     * Working copy of the watchlists. onWatchlistToggled writes it and toggleWatchlistsForSymbol
     * reads it, so selections made in the UI reach the save step.
     */
    private var watchlists = listOf<WatchlistModel>()

    /**
     * Seeded with the initial state, so a new observer immediately receives initialLoading = true.
     */
    private val uiStateLiveData = MutableLiveData(uiState)

    val pageState: LiveData<CompanyPageUiState>
        get() = uiStateLiveData

    fun showSomethingWentWrong() {
        // The company is replaced with an empty CompanyModel rather than null. After this,
        // onCompanyLoaded treats a company as already present and will not show the dialog again
        // for incomplete data.
        uiState = uiState.copy(
                initialLoading = false,
                company = CompanyModel(),
                dialog = CompanyPageDialogsState.SomethingWentWrongDialogState
        )
        // postValue delivers on the main thread. If it is called several times before delivery,
        // only the last value reaches observers.
        uiStateLiveData.postValue(uiState)
    }

    fun onCompanyLoaded(company: CompanyModel) {
        val quote = company.quote
        val financialHighlights = company.financialHighlights
        // Both the quote and the financial highlights must be present. Otherwise any previously
        // shown company is kept, and the error dialog appears only when nothing has been shown
        // yet.
        if (quote != null && financialHighlights != null) {
            uiState = uiState.copy(
                    initialLoading = false,
                    lastPrice = valueOrZero(company.quote?.lastPrice),
                    company = company
            )
            // buildQuoteDetails changes uiState without posting it, so it must run before the
            // postValue below to be included.
            buildQuoteDetails(quote)
            uiStateLiveData.postValue(uiState)
        } else if (uiState.company == null) {
            showSomethingWentWrong()
        }
    }

    fun getSymbolCategory(type: SymbolType?): String? {
        return when {
            // Stock, Crypto, Index, Fund and Forex are matched by type, while ETF, Future and
            // Undefined are matched by equality. A null type falls to the else branch and yields
            // null.
            type is SymbolType.Stock || type == SymbolType.ETF || type == SymbolType.Undefined -> {
                "stocks"
            }

            // For example, SymbolType.Future maps to "commodities", the same category as crypto.
            type is SymbolType.Crypto || type == SymbolType.Future -> {
                "commodities"
            }
            type is SymbolType.Index -> {
                "indices"
            }

            type is SymbolType.Fund -> {
                "funds"
            }

            type is SymbolType.Forex -> {
                "currencies"
            }

            else -> null
        }
    }

    fun loadChart(symbol: String, duration: ChartDuration) {
        viewModelScope.launch {
            // set CurrentDuration in the state
            setChartContainerState(uiState.chartContainerUiState.copy(currentDuration = duration))

            // Half the width minus 26 pixels: a width of 400 gives 400 * 0.5 - 26 = 174.
            val chartHeight = (chartWidth * 0.5 - 26).toInt()

            // The result's value is the chart image data. It is fetched as an "AREA" chart sized
            // to the current width and the derived height.
            val result = barchartUseCase.getChart(symbol, duration.apiValue, chartWidth, chartHeight, "AREA")
            // Read after the request returns, so the duration set above is kept when the error and
            // image are written.
            val currentState = uiState.chartContainerUiState
            // A success carrying no image gets a fixed message. Every other result is turned into
            // a message by ErrorMessages.
            val errorMessage = if (result is Result.Success && result.value == null) {
                "There was a problem with your request. Please try again later."
            } else {
                ErrorMessages.messageOf(result)
            }

            // chartImageData is cleared to null whenever the result is not a success, so a failed
            // reload hides the previous chart.
            setChartContainerState(currentState.copy(
                    errorMessage = errorMessage,
                    chartImageData = (result as? Result.Success)?.value
            ))
        }
    }

    private fun subscribeToSession() {
        viewModelScope.launch {
            sessionUseCase.getSessionFlow()
                    .distinctUntilChangedBy { it.userTier }
                    .collect {
                        refreshQuoteJob()
                    }
        }
    }

    private fun refreshQuoteJob() {
        if (quoteJob?.isActive == true) {
            quoteJob?.cancel()
        }
        // Marks the page as loading and hides the quote data before the tier check. For anonymous
        // users the coroutine returns there, and initialLoading stays true until another path
        // clears it.
        quoteJob = viewModelScope.launch {
            uiState = uiState.copy(initialLoading = true, quoteDataVisible = false)
            uiStateLiveData.postValue(uiState)
            val session = sessionUseCase.getCurrentSession()
            if (session.userTier == UserTier.Anonymous) {
                return@launch
            }
            // Every emission of the quote flow goes through onCompanyLoaded, so each one replaces
            // the company and the last price.
            barchartUseCase.getQuoteFlow().collect { company ->
                onCompanyLoaded(company)
            }
        }
    }

    fun buildQuoteDetails(quote: QuoteModel) {
        // Mixes string resource ids (Int) and plain strings, so whatever renders quoteDetails must
        // handle both kinds.
        val details = mutableListOf<Any>()
        val exchange = quote.exchange
        val priceLabel = quote.mode?.getPriceLabelRes()

        // The "CADFUNDS" exchange shows only an "as of" label followed by the timestamp, formatted
        // with false as the second argument.
        if (quote.exchange == "CADFUNDS") {
            val quoteAsOf = quote.tradeTimestamp?.let { formatTradeTimestamp(it, false) }
            if (quoteAsOf != null) {
                details.add((R.string.label_company_page_price_quote_as_of))
                details.add(quoteAsOf)
            }
        } else {
            val quoteTime = quote.tradeTimestamp?.let { formatTradeTimestamp(it, true) }
            // Example: exchange "X", mode "r" and a timestamp give ["X", real-time label,
            // last-sale label, time]. With no exchange and no mode, the list is empty, so no
            // last-sale label is added and only the time appears.
            if (quote.exchange == "BATS") {
                details.add(R.string.label_company_page_cboe_bzx)
            } else if (exchange != null) {
                details.add(exchange)
            }
            if (priceLabel != null) {
                details.add(priceLabel)
            }
            if (details.isNotEmpty()) {
                details.add(R.string.label_company_page_last_sale)
            }
            if (quoteTime != null) {
                details.add(quoteTime)
            }
        }
        // Stored without posting; the caller is expected to post uiState afterwards.
        uiState = uiState.copy(quoteDetails = details)
    }

    /**
     * Appends "-FX" to currency pairs and "-I" to indices, unless the symbol already carries a suffix.
     */
    fun resolveSymbolName(symbolName: String, symbolType: String?): String {
        // Any symbol that already contains "-" is returned unchanged. For example, "ABC" with
        // "indices" becomes "ABC-I", while "ABC-I" stays as it is.
        var resolvedSymbol = symbolName
        if(!symbolName.contains("-")) {
            if (symbolType == "currencies") {
                if(!symbolName.contains("-FX")) {
                    resolvedSymbol = "$resolvedSymbol-FX"
                }
            } else if (symbolType == "indices") {
                if(!symbolName.contains("-I")) {
                    resolvedSymbol = "$resolvedSymbol-I"
                }
            }
        }
        return resolvedSymbol
    }

    /**
     * Maps the single-letter quote mode to a price label resource. Any other mode yields null, and
     * buildQuoteDetails then omits the label.
     */
    fun String.getPriceLabelRes(): Int? {
        return when (this) {
            "r" -> R.string.label_company_page_real_time
            "i" -> R.string.label_company_page_delayed
            "d" -> R.string.label_company_page_end_of_day
            else -> null
        }
    }

    fun updateShareUrl(symbol: String, category: String? = null) {
        // A null or empty category falls back to the category derived from the current search
        // symbol's type.
        val resolvedCategory = category.takeIf { !it.isNullOrEmpty() }
                ?: getSymbolCategory(uiState.searchSymbols?.type)
        // The share URL is set only once, while it is still empty. Later calls for another symbol
        // leave the first URL in place.
        if (!resolvedCategory.isNullOrEmpty() && uiState.shareUrl.isEmpty()) {
            uiState = uiState.copy(shareUrl = "${environmentManager.getBaseUrl()}investing/markets/$resolvedCategory/$symbol")
            uiStateLiveData.postValue(uiState)
        }
    }

    private fun loadCompanyOverviewJob(symbol: String) : Job {
        return viewModelScope.launch {
            // Each emission is handled separately. A success with a null value still triggers all
            // five loads below, while any non-success result shows the error dialog.
            barchartUseCase.getCompanyOverview(symbol).collect { overview ->
                if (overview is Result.Success) {
                    overview.value?.let { onCompanyLoaded(it) }
                    loadCompanyProfile(symbol)
                    // The symbol is passed both as the tgam symbol and as the csv symbol for news.
                    loadNewsForSection(newsState.currentSection, symbol, symbol)
                    loadCompanyQuote(symbol)
                    loadChart(symbol, getCurrentChartDuration())
                    loadSectionAds(symbol)
                } else {
                    showSomethingWentWrong()
                }
            }
        }
    }

    fun onSymbolSelected(symbol: String, barchartSymbol: String, symbolType: String?) {
        // Restarts the quote job before anything else, which also sets initialLoading back to
        // true.
        refreshQuoteJob()
        // An empty symbol skips the overview, share URL and name resolution, and loads everything
        // directly with barchartSymbol as given.
        if (symbol.isNotEmpty()) {
            val resolvedSymbolName = resolveSymbolName(symbol, symbolType)
            updateShareUrl(resolvedSymbolName, symbolType)
            loadCompanyOverviewJob(resolvedSymbolName)
        }
        else {
            loadCompanyProfile(barchartSymbol)
            loadNewsForSection(newsState.currentSection, barchartSymbol, barchartSymbol)
            loadCompanyQuote(barchartSymbol)
            loadChart(barchartSymbol, getCurrentChartDuration())
            loadSectionAds(barchartSymbol)
        }
    }

    fun refreshSubscriptionState() {
        viewModelScope.launch {
            val session = sessionUseCase.getCurrentSession()
            // Only anonymous sessions get the create-account dialog. Any other tier leaves the
            // state untouched.
            if (session.userTier == UserTier.Anonymous) {
                uiState = uiState.copy(dialog = CompanyPageDialogsState.CreateAccountDialog)
                uiStateLiveData.postValue(uiState)
            }
        }
    }

    fun closeDialog() {
        uiState = uiState.copy(dialog = CompanyPageDialogsState.CompanyPageNoDialog)
        uiStateLiveData.postValue(uiState)
    }

    fun resetContainsAlert() {
        uiState = uiState.copy(containsAlert = false)
        uiStateLiveData.postValue(uiState)
    }

    fun onChartDurationChanged(symbol: String, newChartDuration: ChartDuration) {
        // Compares against the LiveData's current value, which reflects the last delivered post
        // rather than uiState. Picking the duration already shown does not reload the chart.
        if (pageState.value?.chartContainerUiState?.currentDuration != newChartDuration) {
            loadChart(symbol, newChartDuration)
        }
    }

    fun toggleWatchlistsForSymbol() : Job {
        return viewModelScope.launch {
            // Requires searchSymbols to be set. Otherwise the non-null assertion throws inside the
            // coroutine.
            val searchModel = uiState.searchSymbols!!
            val selectedWatchlists = watchlists.filter { it.isSelected && it.isEnable }

            // showAlertModals holds the number of watchlists about to be saved. For example, two
            // selected and enabled lists give 2.
            uiState = uiState.copy(showAlertModals = selectedWatchlists.size, containsAlert = true, save = true)
            uiStateLiveData.postValue(uiState)
            for (selectedWatchlist in selectedWatchlists) {

                // Marks the shared model as disabled in place, so the same watchlist is skipped by
                // a later toggle.
                selectedWatchlist.isEnable = false
                val updatedList = selectedWatchlist.entries.toMutableList()
                // Adds an entry only when no existing entry has the same displayName as the search
                // model, so saving twice does not duplicate the symbol.
                if (updatedList.none { it.displayName == searchModel.displayName }) {
                    updatedList.add(WatchlistEntry(searchModel.barchartName, tgamSymbol = searchModel.tgamName))
                }
                barchartUseCase.saveWatchlist(selectedWatchlist.copy(entries = updatedList)).collect { result ->
                    if (result is Result.Success) {
                        // Each successful save posts save = false. Failures are not reported here,
                        // so save stays true only if no save succeeds.
                        uiState = uiState.copy(save = false)
                        uiStateLiveData.postValue(uiState)
                    }
                }
            }
        }
    }

    fun onNewsTabSelected(selectedTab: UiNewsSection) {
        // for an index, only need to load common news
        if (uiState.searchSymbols?.type != SymbolType.Index && newsState.currentSection != selectedTab) {
            newsState = newsState.copy(currentSection = selectedTab)
            uiState = uiState.copy(newsState = newsState)
            // Two posts follow in quick succession, and LiveData may deliver only the second,
            // loading one.
            uiStateLiveData.postValue(uiState)

            // set loading, clear the current items
            newsState = newsState.copy(loading = true, stockNewsItems = listOf(), errorMessage = null)
            uiState = uiState.copy(newsState = newsState)
            uiStateLiveData.postValue(uiState)
            val barchartName = uiState.searchSymbols?.barchartName ?: ""
            // The tgam name goes to the company feed and the barchart name to the filtered
            // industry feed. A missing name becomes an empty string.
            loadNewsForSection(newsState.currentSection, uiState.searchSymbols?.tgamName ?: "", barchartName)
        }
    }

    fun onWatchlistToggled(id: String) {
        // Flips isSelected on every watchlist whose id matches. An unknown id changes nothing, but
        // the list is still posted.
        val updatedWatchlists = uiState.listOfWatchList.map { watchlist ->
            if (watchlist.id == id) {
                watchlist.copy(isSelected = !watchlist.isSelected)
            } else {
                watchlist
            }
        }
        watchlists = updatedWatchlists
        uiState = uiState.copy(listOfWatchList = updatedWatchlists)
        uiStateLiveData.postValue(uiState)
    }

    fun loadCompanyQuote(symbol: String) {
        if (companyJob?.isActive == true) {
            return
        }
        companyJob = viewModelScope.launch {
            // A failure and a success with a null value are treated the same and both show the
            // error dialog.
            val company = (barchartUseCase.getCompany(symbol) as? Result.Success)?.value
            if (company != null) {
                onCompanyLoaded(company)
            } else {
                showSomethingWentWrong()
            }
        }
    }

    fun cancelCompanyJob() {
        if (companyJob?.isActive == true) {
            companyJob?.cancel()
        }
    }

    private fun loadWatchlists(symbol: String) {
        viewModelScope.launch {
            val result = barchartUseCase.getWatchlists(symbol)
            if (result is Result.Success) {
                updateWatchlists(result.value ?: listOf())
                uiState = uiState.copy(listOfWatchList = watchlists)
                uiStateLiveData.postValue(uiState)
            }
        }
    }

    // Marks the watchlists that already contain the current symbol as selected and disabled.
    private fun updateWatchlists(list: List<WatchlistModel>) {
        val updatedWatchlists = orderWatchlists(list).map { watchlist ->
            if (watchlist.entries.any { it.tgamSymbol == uiState.searchSymbols?.tgamName }) {
                watchlist.copy(isSelected = true, isEnable = false)
            } else {
                watchlist
            }
        }
        watchlists = updatedWatchlists
        watchlistCacheHolder.setWatchlists(updatedWatchlists)
    }

    fun loadNewsForSection(section: UiNewsSection, tgamSymbol: String, csvSymbol: String) {
        if (newsJob?.isActive == true) {
            newsJob?.cancel()
        }
        newsJob = viewModelScope.launch {
            // COMPANY news is looked up by tgamSymbol, INDUSTRY news is filtered by csvSymbol, and
            // any other section goes through loadNews.
            when (section) {
                UiNewsSection.COMPANY -> {
                    topicsRepository.getMoreNewsForCompanyByName(tgamSymbol).collect {
                        // The message is the failure's msg, or "No news stories found." for an
                        // empty success, or null. A failure with a null msg therefore shows no
                        // message and an empty list.
                        result ->
                        newsState = newsState.copy(
                                loading = false,
                                errorMessage = (result as? Result.Failure)?.msg
                                        ?: (result as? Result.Success)?.value
                                                ?.takeIf { it.isEmpty() }
                                                ?.let { "No news stories found." },
                                stockNewsItems = (result as? Result.Success)
                                        ?.value ?: listOf()
                        )
                        uiState = uiState.copy(newsState = newsState)
                        uiStateLiveData.postValue(uiState)
                    }

                }
                UiNewsSection.INDUSTRY -> {
                    topicsRepository.getNewsFiltered(csvSymbol).collect {
                        result ->
                        newsState = newsState.copy(
                                loading = false,
                                errorMessage = (result as? Result.Failure)?.msg
                                        ?: (result as? Result.Success)?.value
                                                ?.takeIf { it.isEmpty() }
                                                ?.let { "No news stories found." },
                                stockNewsItems = (result as? Result.Success)
                                        ?.value ?: listOf()
                        )
                        uiState = uiState.copy(newsState = newsState)
                        uiStateLiveData.postValue(uiState)
                    }
                }
                else -> {
                    loadNews()
                }
            }

        }
    }

    /**
     * Unlike the per-section feeds, a failure with no msg falls back to an offline message. A null
     * or empty success shows the no-stories message.
     */
    fun loadNews() {
        if (newsJob?.isActive == true) {
            newsJob?.cancel()
        }
        newsJob = viewModelScope.launch {
            val result = topicsRepository.getNews()
            val errorMessage = when (result) {
                is Result.Failure -> result.msg ?: "Please go online to view news stories."
                is Result.Success -> if (result.value.isNullOrEmpty()) "No news stories found." else null
                else -> null
            }
            val newsItems = (result as? Result.Success)?.value ?: listOf()
            // Arguments are passed by position, so their meaning depends on the parameter order of
            // StockNewsUiState. The section is forced back to ALL.
            newsState = newsState.copy(false, listOf(), UiNewsSection.ALL, newsItems, errorMessage)
            uiState = uiState.copy(newsState = newsState)
            uiStateLiveData.postValue(uiState)
        }
    }

    fun loadSectionAds(symbol: String) {
        viewModelScope.launch {
            val ads = configFileRepository.getAds()
            val map = HashMap<String, String>()
            // Section params are merged first and common params second, so a key present in both
            // takes the common value. The fixed keys set below override both.
            val sectionsAdParams = ads?.defaultSectionsAdParams
            if (!sectionsAdParams.isNullOrEmpty()) {
                map.putAll(sectionsAdParams)
            }
            val commonAdParams = ads?.defaultCommonAdParams
            if (!commonAdParams.isNullOrEmpty()) {
                map.putAll(commonAdParams)
            }
            map["pp0"] = "investing"
            map["pos"] = "flex"
            // Dashes are stripped from the page key, so "ABC-I" becomes "ABCI".
            map["adpg"] = symbol.replace("-", "")
            val adUnitId = "${ads?.adUnitId}/investing"
            val sectionsAd = ArticleListItem.SectionsAd("", "",
                    GeneralAdModel("/investing", "", map, adUnitId, AdsSizesModel()))
            // Passed by position: the new section ad and the current session tier's rgcgValue.
            adState = adState.copy(sectionsAd, sessionUseCase.getCurrentSession().userTier.rgcgValue)
            uiState = uiState.copy(adViewUiState = adState)
            uiStateLiveData.postValue(uiState)
        }
    }

    fun loadCompanyProfile(symbol: String) {
        viewModelScope.launch {
            val result = barchartUseCase.getCompanyProfile(symbol)
            if (result is Result.Success) {
                // Only a success updates the summary, and a success with a null value clears it.
                // Failures leave the previous summary in place.
                uiState = uiState.copy(businessSummary = result.value?.businessSummary)
                uiStateLiveData.postValue(uiState)
            }
        }
    }

    fun trackRegWallEncounter(url: String) {
        viewModelScope.launch {
            val session = sessionUseCase.getCurrentSession()

            // The paywall mode is computed from the site id, the current session and the
            // environment name, with all other inputs null.
            val paywallMode = paywallUseCase.getPaywallMode(
                    environmentManager.getSiteId(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    session,
                    null,
                    environmentManager.getEnvironmentName()
            )
            trackEventUseCase.trackEvent(
                    Event.RegWallEncounterEvent(
                            paywallMode.analyticsWallType,
                            "company",
                            null,
                            paywallMode.wallTraceId,
                            sessionUseCase.getCurrentSession().id,
                            null,
                            null,
                            null
                    )
            )
        }
    }

    fun setChartContainerState(state: ChartContainerUiState) {
        // Replaces the whole chart container state. Callers copy the existing state to keep fields
        // they do not change.
        uiState = uiState.copy(chartContainerUiState = state)
        uiStateLiveData.postValue(uiState)
    }

    /**
     * Defaults to ONE_DAY until a chart state with a duration has been delivered through
     * pageState.
     */
    fun getCurrentChartDuration(): ChartDuration =
            pageState.value?.chartContainerUiState?.currentDuration ?: ChartDuration.ONE_DAY

    fun onChartWidthChanged(width: Int) {
        // The chart reloads only when the width actually changes and a barchart symbol is known. A
        // repeated width leaves the existing image in place.
        if (width != chartWidth) {
            chartWidth = width
            uiState.searchSymbols?.barchartName?.let {
                loadChart(it, getCurrentChartDuration())
            }
        }
    }

    fun submitPriceAlert(price: String) {
        val searchSymbol = uiState.searchSymbols
        // The dialog is closed before the symbol check, so it closes even when there is no symbol
        // to alert on.
        closeDialog()
        if (searchSymbol != null) {
            uiState = uiState.copy(initialLoading = true)
            uiStateLiveData.postValue(uiState)
            viewModelScope.launch {
                barchartUseCase.submitPriceAlert(
                        searchSymbol.barchartName,
                        searchSymbol.tgamName ?: "",
                        searchSymbol.company,
                        uiState.currency,
                        price.toDouble(),
                        uiState.lastPrice
                        ).collect { result ->
                    when (result) {
                        is Result.Success -> {
                            uiState = uiState.copy(initialLoading = false)
                            uiStateLiveData.postValue(uiState)
                            // After a successful submission, openAlerts is set to false unless it
                            // is already false.
                            setOpenAlerts(false)
                        }
                        is Result.Failure -> {
                            uiState = uiState.copy(initialLoading = false, dialog = CompanyPageDialogsState.SomethingWentWrongDialogState)
                            uiStateLiveData.postValue(uiState)
                        }
                    }
                }
            }
        }
    }

    fun setOpenAlerts(showModal: Boolean) {
        // Only null or true can change. Once openAlerts is false it stays false: for example, a
        // later setOpenAlerts(true) has no effect.
        if (uiState.openAlerts == null || uiState.openAlerts == true) {
            uiState = uiState.copy(openAlerts = showModal)
            uiStateLiveData.postValue(uiState)
        }
    }
}
