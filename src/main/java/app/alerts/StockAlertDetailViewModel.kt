/*
 * Holds the state of one stock's alert screen and publishes it through a single LiveData.
 * setStockSymbols starts four concurrent loads: price and news alerts, a watchlist subscription
 * for the last price, a symbol search for the currency, and a filtered fetch of news alerts. Each
 * flow result goes to an inner FlowCollector that copies uiState and writes it back, so uiState is
 * the one value every handler reads and overwrites. selectedAlert holds the stock's current news
 * alert, and toggling a provider deletes that alert before creating a new one for the selected
 * providers.
 */
package app.alerts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alerts2.AlertsUseCase
import analytics.AnalyticsTracker
import app.article.mapper.toAppLink
import app.barchart.BarchartUseCase
import app.environment.AppSettings
import app.session2.SessionUseCase
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.alerts.AlertState
import com.telravex.android.domain.model.alerts.AlertsModel
import com.telravex.android.domain.model.alerts.NewsProviderOfStockAlerts
import com.telravex.android.domain.model.alerts.StockAlertsModel
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.ui.state.alerts.StockAlertDetailDialogs
import com.telravex.android.ui.state.alerts.StockAlertDetailUiState
import com.telravex.android.ui.state.alerts.StockAlertsType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class StockAlertDetailViewModel(
    private val barchartUseCase: BarchartUseCase,
    private val alertsUseCase: AlertsUseCase,
    private val sessionUseCase: SessionUseCase,
    private val trackEventUseCase: AnalyticsTracker,
    private val environmentManager: AppSettings
) : ViewModel() {
    /**
     * Set by LoadAlertsResultHandler to the stock's news alert, replaced by the alert created in
     * subscribeSelectedProviders, and cleared once a delete succeeds; deleteSelectedAlert checks
     * it to decide whether a delete must come before the subscribe.
     */
    private var selectedAlert: StockAlertsModel? = null
    /**
     * Working copy that every method copies and replaces; a change becomes visible only when
     * uiStateLiveData.value is assigned afterwards, so handlers that skip that write stay unseen
     * until the next publish.
     */
    private var uiState = StockAlertDetailUiState(isLoading = true)
    private val uiStateLiveData = MutableLiveData(uiState)

    val state: LiveData<StockAlertDetailUiState>
        get() = uiStateLiveData

    /**
     * Template with nothing selected; "ALL" is a pseudo-entry that toggles every provider and is
     * filtered out before providers are sent to createAlertForProviders.
     */
    private val providers = listOf(
        NewsProviderOfStockAlerts(key = "ALL", isSelected = false),
        NewsProviderOfStockAlerts(key = "CP", isSelected = false),
        NewsProviderOfStockAlerts(key = "SYNDTGAM", isSelected = false),
        NewsProviderOfStockAlerts(key = "AP", isSelected = false),
        NewsProviderOfStockAlerts(key = "PRTGAM", isSelected = false)
    )

    /**
     * Keeps only alerts whose type is "stockNews-" plus the current barchartSymbol, e.g. symbol
     * "ABC" matches "stockNews-ABC", so it must run after the symbol is set; it clears isLoading
     * whatever the other loads are doing.
     */
    private fun filterNewsAlerts() = viewModelScope.launch {
        val alerts = alertsUseCase.fetchAlerts().filter {
            it.type == "stockNews-${uiState.barchartSymbol}"
        }
        uiState = uiState.copy(newsAlertsList = alerts, isLoading = false)
        uiStateLiveData.value = uiState
    }

    /**
     * Takes the operand of the alert's first condition and selects each provider whose key it
     * contains. Example: operand ["CP","SYNDTGAM","AP","PRTGAM"] selects 4 of 5, which equals size
     * - 1, so all five, "ALL" included, become selected. It does not publish; the caller does.
     */
    private fun updateProviderSelection(newsAlert: StockAlertsModel?) {
        val conditionValue = newsAlert?.conditions
            ?.firstOrNull()
            ?.operatorModel?.operand
        // Without a news alert or a List operand the providers stay as set earlier, and only
        // providersWasLoaded is set.
        if (newsAlert != null && conditionValue is List<*>) {
            providers.map { provider ->
                if (conditionValue.contains(provider.key)) {
                    provider.copy(isSelected = true)
                } else {
                    provider
                }
            }.run {
                // Every provider except "ALL" selected means "ALL" is selected too
                val selectedCount = count { it.isSelected }
                if (selectedCount == this.size - 1) {
                    providers.map { it.copy(isSelected = true) }
                } else {
                    this
                }
            }.also {
                uiState = uiState.copy(providersWasLoaded = true, providers = it)
            }
        } else {
            uiState = uiState.copy(providersWasLoaded = true)
        }
    }

    /**
     * Entry point that every other action relies on, since all loads read the symbols from
     * uiState; it also resets providers to the unselected template. The four loads run
     * concurrently and may finish in any order, each copying the latest uiState.
     */
    fun setStockSymbols(tgamSymbol: String, barchartSymbol: String, companyName: String) {
        uiState = uiState.copy(
            tgamSymbol = tgamSymbol,
            barchartSymbol = barchartSymbol,
            providers = providers,
            companyName = companyName
        )
        uiStateLiveData.value = uiState
        loadAlerts()
        addToWatchlist()
        loadCurrency(tgamSymbol)
        filterNewsAlerts()
    }

    /**
     * Deletes through alertsUseCase rather than barchartUseCase, then refetches the news list once
     * the delete call has returned.
     */
    fun dismissAlert(alert: AlertsModel) {
        viewModelScope.launch {
            alertsUseCase.deleteAlert(alert.alertId)
            filterNewsAlerts()
        }
    }

    /**
     * The new value comes from the passed provider's isSelected, not from the stored one: passing
     * "ALL" with isSelected false selects all five, while any other key flips only its own entry.
     * deleteSelectedAlert then replaces the stored news alert with one for the new selection.
     */
    fun toggleProvider(provider: NewsProviderOfStockAlerts) {
        uiState = uiState.copy(
            providers = uiState.providers.map {
                if (provider.key == "ALL" || it.key == provider.key) {
                    it.copy(isSelected = !provider.isSelected)
                } else {
                    it
                }
            }
        )
        uiStateLiveData.value = uiState
        deleteSelectedAlert()
    }

    fun showCreateNewDialog() {
        uiState = uiState.copy(
            dialogState = StockAlertDetailDialogs.CreateNewDialogAlert
        )
        uiStateLiveData.value = uiState
    }

    /**
     * When only one price alert remains, the SureToDeleteDialog is shown instead of deleting; with
     * any other count, including zero, the delete runs at once.
     */
    fun confirmDeleteAlert(alertId: String) = viewModelScope.launch {
        if (uiState.alertsList.size == 1) {
            uiState = uiState.copy(
                dialogState = StockAlertDetailDialogs.SureToDeleteDialog
            )
            uiStateLiveData.value = uiState
        } else {
            deleteAlertById(alertId)
        }
    }

    fun showSureToDeleteDialog() {
        uiState = uiState.copy(
            dialogState = StockAlertDetailDialogs.SureToDeleteDialog
        )
        uiStateLiveData.value = uiState
    }

    /**
     * Starts one independent delete per alert in the current list; each handler removes its own id
     * from whatever list is current when its result arrives.
     */
    fun deleteAllAlerts() {
        dismissDialog()
        uiState.alertsList.forEach {
            deleteAlertById(it.alertId)
        }
    }

    fun dismissDialog() {
        uiState = uiState.copy(
            dialogState = StockAlertDetailDialogs.NoDialog
        )
        uiStateLiveData.value = uiState
    }

    fun selectAlertType(newSelection: StockAlertsType) {
        uiState = uiState.copy(
            showStockAlertsType = newSelection
        )
        uiStateLiveData.value = uiState
    }

    /**
     * A null model or currency becomes an empty string; nothing is published here, so the value
     * reaches the screen with the next publish, while createPriceAlert reads it straight from
     * uiState.
     */
    private inner class LoadCurrencyResultHandler : FlowCollector<Result<*>> {
        override suspend fun emit(value: Result<*>) {
            if (value is Result.Success) {
                uiState = uiState.copy(
                    currency = (value.value as SearchStockSymbolModel?)?.currency.orEmpty()
                )
            }
        }
    }

    private fun loadCurrency(symbol: String) = viewModelScope.launch {
        barchartUseCase.searchSymbol(symbol).collect(LoadCurrencyResultHandler())
    }

    /**
     * The success value is cast without a check to Iterable<StockAlertsModel>. Price alerts are
     * those for this symbol with type "price" and a state other than inactive; the news alert is
     * the first "news" alert for this symbol.
     */
    private inner class LoadAlertsResultHandler : FlowCollector<Result<*>> {
        override suspend fun emit(value: Result<*>) {
            (value as? Result.Success)?.value?.let {
                @Suppress("UNCHECKED_CAST")
                (it as Iterable<StockAlertsModel>).also {
                    val priceAlerts = it.filter { alert ->
                        alert.barchartSymbol == uiState.barchartSymbol &&
                            alert.alertType == "price" &&
                            alert.alertState != AlertState.INACTIVE.value
                    }
                    selectedAlert = it.firstOrNull { alert ->
                        alert.barchartSymbol == uiState.barchartSymbol &&
                            alert.alertType == "news"
                    }

                    updateProviderSelection(selectedAlert)
                    // updateProviderSelection has already written uiState, so this copy keeps its
                    // providers and providersWasLoaded.
                    uiState = uiState.copy(isLoading = false, alertsList = priceAlerts)
                }
            } ?: kotlin.run {
                // A failure or a null success value both count as an error, and providersWasLoaded is set
                // so the screen stops waiting.
                uiState = uiState.copy(isLoading = false, isError = true, providersWasLoaded = true)
            }
            uiStateLiveData.value = uiState
        }
    }

    private fun loadAlerts() = viewModelScope.launch {
        barchartUseCase.getAlerts().collect(LoadAlertsResultHandler())
    }

    /**
     * Waits for the session to get the user id, then tracks the page "<symbol> Alerts" at the app
     * link plus "investing/markets/stocks/<symbol>/alerts".
     */
    fun trackAlertsView(displaySymbol: String) {
        viewModelScope.launch {
            val userModel = sessionUseCase.getUserSession()
            trackEventUseCase.trackPageEvent(
                userModel.id,
                "$displaySymbol Alerts",
                "${environmentManager.toAppLink()}investing/markets/stocks/" +
                    "$displaySymbol/alerts",
                originType = "alerts"
            )
        }
    }

    /**
     * On each success, the first entry's price becomes lastPrice, which createPriceAlert passes as
     * its last argument; nothing is published here.
     */
    private inner class AddWatchlistResultHandler : FlowCollector<Result<*>> {
        override suspend fun emit(value: Result<*>) {
            if (value is Result.Success) {
                (value.value as WatchlistModel?)?.entries?.firstOrNull()?.price?.also {
                    uiState = uiState.copy(
                        lastPrice = it.toDouble()
                    )
                }
            }
        }
    }

    private fun addToWatchlist() = viewModelScope.launch {
        barchartUseCase.observeEntries(
            listOf(
                WatchlistEntry(
                    symbol = uiState.barchartSymbol,
                    tgamSymbol = uiState.tgamSymbol
                )
            )
        ).collect(AddWatchlistResultHandler())
    }

    /**
     * Storing the created alert as selectedAlert means the next provider toggle deletes it before
     * subscribing again.
     */
    private inner class LoadSubscribeProvidersResultHandler : FlowCollector<Result<*>> {
        override suspend fun emit(value: Result<*>) {
            if (value is Result.Success) {
                selectedAlert = value.value as StockAlertsModel?
                uiState = uiState.copy(isLoading = false)
            } else {
                uiState = uiState.copy(isLoading = false, isError = true)
            }
            uiStateLiveData.value = uiState
        }
    }

    /**
     * "ALL" is never sent; with nothing selected no alert is created and only isLoading is
     * cleared, so the stock ends up with no news alert after the delete.
     */
    private fun subscribeSelectedProviders() = viewModelScope.launch {
        val selectedProviders = uiState.providers.filter { it.key != "ALL" && it.isSelected }
        if (selectedProviders.isNotEmpty()) {
            val providersKey = selectedProviders.map { it.key }
            barchartUseCase.createAlertForProviders(
                barchartSymbol = uiState.barchartSymbol,
                tgamSymbol = uiState.tgamSymbol,
                providers = providersKey
            ).collect(LoadSubscribeProvidersResultHandler())
        } else {
            uiState = uiState.copy(isLoading = false)
            uiStateLiveData.value = uiState
        }
    }

    /**
     * On success, waits 500 ms and then launches loadAlerts; isLoading stays true until that
     * load's handler clears it, and the publish below repeats the unchanged state.
     */
    private inner class CreatePriceAlertResultHandler : FlowCollector<Result<*>> {
        override suspend fun emit(value: Result<*>) {
            if (value is Result.Success) {
                delay(500)
                loadAlerts()
            } else {
                uiState = uiState.copy(isLoading = false, isError = true)
            }
            uiStateLiveData.value = uiState
        }
    }

    fun createPriceAlert(price: String) {
        dismissDialog()
        uiState = uiState.copy(isLoading = true)
        uiStateLiveData.value = uiState
        viewModelScope.launch {
            barchartUseCase.createAlert(
                uiState.barchartSymbol,
                uiState.tgamSymbol,
                uiState.companyName,
                uiState.currency,
                price.toDouble(),
                uiState.lastPrice
            ).collect(CreatePriceAlertResultHandler())
        }
    }

    /**
     * The id is removed only on a success with a non-null value; any other result just clears
     * isLoading and sets no error.
     */
    private inner class DeleteAlertByIdResultHandler(
        private val alertId: String
    ) : FlowCollector<Result<*>> {
        override suspend fun emit(value: Result<*>) {
            if (value is Result.Success && value.value != null) {
                val alerts = uiState.alertsList.toMutableList()
                alerts.removeIf { it.alertId == alertId }
                uiState = uiState.copy(isLoading = false, alertsList = alerts)
            } else {
                uiState = uiState.copy(isLoading = false)
            }
            uiStateLiveData.value = uiState
        }
    }

    private fun deleteAlertById(alertId: String) = viewModelScope.launch {
        uiState = uiState.copy(isLoading = true)
        uiStateLiveData.value = uiState
        barchartUseCase.deleteAlert(alertId).collect(
            DeleteAlertByIdResultHandler(alertId)
        )
    }

    private inner class DeleteSelectedAlertResultHandler : FlowCollector<Result<*>> {
        override suspend fun emit(value: Result<*>) {
            if (value is Result.Success) {
                selectedAlert = null
                subscribeSelectedProviders()
            } else {
                uiState = uiState.copy(isLoading = false, isError = true)
                uiStateLiveData.value = uiState
            }
        }
    }

    /**
     * A stored news alert is deleted first, and its handler then subscribes; with no stored alert
     * it subscribes directly. isLoading set here is cleared by the subscribe path or by the error
     * branch.
     */
    private fun deleteSelectedAlert() = viewModelScope.launch {
        uiState = uiState.copy(isLoading = true)
        uiStateLiveData.value = uiState
        selectedAlert?.alertId?.also {
            barchartUseCase.deleteAlert(it).collect(DeleteSelectedAlertResultHandler())
        } ?: subscribeSelectedProviders()
    }
}
