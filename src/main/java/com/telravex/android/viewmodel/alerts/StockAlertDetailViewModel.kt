/*
 * Backs the stock alert detail screen for one symbol: it loads price alerts, the news alert, stock
 * news, currency and last price, and saves or removes alerts. uiState is the working copy of the
 * screen state and mutableState publishes it. The handler classes in this package change both,
 * along with alert. setSymbol must be called first, because every load and save reads the symbols
 * from uiState. Toggling a provider replaces the news alert by removing the old one and then
 * saving a new one.
 */
package com.telravex.android.viewmodel.alerts

import alerts.AlertsUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import barchart.BarchartUseCase
import com.telravex.android.domain.model.alerts.AlertsModel
import com.telravex.android.domain.model.alerts.NewsProviderOfStockAlerts
import com.telravex.android.domain.model.alerts.StockAlertsModel
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.ui.state.alerts.StockAlertDetailDialogs
import com.telravex.android.ui.state.alerts.StockAlertDetailUiState
import com.telravex.android.ui.state.alerts.StockAlertsType
import environment.EnvironmentManager
import kotlinx.coroutines.launch
import session.SessionUseCase
import tracking.TrackEventUseCase
import utils.webBaseUrl

internal class StockAlertDetailViewModel(
    private val barchartUseCase: BarchartUseCase,
    private val alertsUseCase: AlertsUseCase,
    private val sessionUseCase: SessionUseCase,
    private val trackEventUseCase: TrackEventUseCase,
    private val environmentManager: EnvironmentManager
) :
    ViewModel() {

    /**
     * Handlers change this as well; observers only see a change once mutableState.value is set
     * again.
     */
    var uiState = StockAlertDetailUiState(isLoading = true)
    val mutableState = MutableLiveData(uiState)

    /**
     * The news alert for the current symbol, set by AlertsLoadHandler and AlertLoadHandler and
     * cleared by DeleteAlertHandler. Whether it has an id decides if a toggle removes it first.
     */
    var alert: StockAlertsModel? = null

    val state: LiveData<StockAlertDetailUiState> get() = mutableState

    /**
     * The starting selection with nothing chosen; setSymbol resets providers to this list and
     * syncProviders builds on it.
     */
    private val defaultProviders: List<NewsProviderOfStockAlerts> = listOf(
        NewsProviderOfStockAlerts("ALL", isSelected = false),
        NewsProviderOfStockAlerts("CP", isSelected = false),
        NewsProviderOfStockAlerts("SYNDTGAM", isSelected = false),
        NewsProviderOfStockAlerts("AP", isSelected = false),
        NewsProviderOfStockAlerts("PRTGAM", isSelected = false)
    )

    /**
     * Marks the providers whose keys appear in the operand list of the alert's first condition. It
     * always sets isDone but does not publish, since AlertsLoadHandler does that afterwards. With
     * no alert or no such list, the providers stay as they are.
     */
    fun syncProviders(stockAlert: StockAlertsModel?) {
        val conditions =
            (stockAlert?.conditions?.firstOrNull()?.operatorModel?.operand as? List<String>)
        if (stockAlert == null || conditions == null) {
            uiState = uiState.copy(isDone = true)
            return
        }

        var updatedList = defaultProviders
            .map {
                if (conditions.contains(it.key)) {
                    it.copy(isSelected = true)
                } else {
                    it
                }
            }

        // Every provider but one (the "ALL" entry) selected: mark all of them as selected
        if (updatedList.count { it.isSelected } == updatedList.size - 1) {
            // For example, the operand [CP, SYNDTGAM, AP, PRTGAM] selects four of the five
            // entries, which equals size - 1, so ALL becomes selected too.
            updatedList = updatedList.map { it.copy(isSelected = true) }
        }
        uiState = uiState.copy(isDone = true, providers = updatedList)
    }

    /**
     * Sets the symbols, resets the provider selection and publishes, then starts four loads, each
     * in its own coroutine, so nothing here orders their results.
     */
    fun setSymbol(tgamSymbol: String, barchartSymbol: String, companyName: String) {
        uiState = uiState.copy(
            barchartSymbol = barchartSymbol,
            tgamSymbol = tgamSymbol,
            companyName = companyName,
            providers = defaultProviders
        )
        mutableState.value = (uiState)

        loadAlerts()
        addToWatchlist()
        loadCurrency(tgamSymbol)
        loadStockNews()
    }

    /**
     * Dismisses the alert through alertsUseCase without changing screen state.
     */
    fun dismissAlert(alert: AlertsModel) {
        viewModelScope.launch {
            alertsUseCase.dismissAlert(alert.alertId)
        }
    }

    fun toggleProvider(provider: NewsProviderOfStockAlerts) {
        // Toggling ALL sets every entry to the opposite of ALL's current state; for example, with
        // ALL unselected, all five become selected. Any other key changes only that entry.
        val newSelection = !provider.isSelected
        val newList = uiState.providers.map {
            when {
                provider.key == "ALL" -> {
                    it.copy(isSelected = newSelection)
                }
                it.key == provider.key -> {
                    it.copy(isSelected = newSelection)
                }
                else -> it
            }
        }
        uiState = uiState.copy(providers = newList)
        mutableState.value = (uiState)
        // Every toggle replaces the saved news alert with one built from newList.
        deletePriceAlert()
    }

    fun showCreateDialog() {
        uiState = uiState.copy(dialog = StockAlertDetailDialogs.CreateNewDialogAlert)
        mutableState.value = (uiState)
    }

    fun confirmDelete(alertId: String) = viewModelScope.launch {
        // Removing the last remaining price alert asks for confirmation first, and deleteAllAlerts
        // then does the removal.
        if (uiState.alertsList.size == 1) {
            showDeleteDialog()
        } else {
            removeAlert(alertId)
        }
    }

    fun showDeleteDialog() {
        uiState = uiState.copy(dialog = StockAlertDetailDialogs.SureToDeleteDialog)
        mutableState.value = (uiState)
    }

    /**
     * Starts one removal per listed price alert; each RemoveAlertHandler drops its own id from
     * whatever alertsList holds when it runs.
     */
    fun deleteAllAlerts() {
        dismissDialog()

        uiState.alertsList.forEach {
            removeAlert(it.alertId)
        }
    }

    fun dismissDialog() {
        uiState = uiState.copy(dialog = StockAlertDetailDialogs.NoDialog)
        mutableState.value = (uiState)
    }

    fun selectType(newSelection: StockAlertsType) {
        uiState = uiState.copy(selectedType = newSelection)
        mutableState.value = (uiState)
    }

    /**
     * Keeps only alerts whose type is "stockNews-" followed by barchartSymbol, for example
     * "stockNews-XYZ", then clears loading.
     */
    private fun loadStockNews() = viewModelScope.launch {
        val alerts = alertsUseCase.fetchAlerts()

        val alertsStockNews = alerts.filter { it.type == "stockNews-${uiState.barchartSymbol}" }

        uiState = uiState.copy(isLoading = false, stockNews = alertsStockNews)
        mutableState.value = (uiState)
    }

    fun loadCurrency(tgamSymbol: String) = viewModelScope.launch {
        barchartUseCase.searchStockSymbol(tgamSymbol).collect(CurrencyHandler(this@StockAlertDetailViewModel))
    }

    /**
     * Records a page view named after displaySymbol, with a URL built from the environment's
     * webBaseUrl.
     */
    fun trackPage(displaySymbol: String) {
        viewModelScope.launch {
            trackEventUseCase.track(
                sessionUseCase.currentSession().id,
                "$displaySymbol Alerts",
                "${environmentManager.webBaseUrl}investing/markets/stocks/${displaySymbol}/alerts",
                section = "alerts"
            )
        }
    }

    fun saveNewsAlerts() = viewModelScope.launch {
        // ALL is never sent; for example, with ALL and CP selected the keys are [CP].
        val providerKeys = uiState.providers.filter { it.key != "ALL" && it.isSelected }.map { it.key }

        if (providerKeys.isNotEmpty()) {
            barchartUseCase.saveNewsAlerts(
                uiState.barchartSymbol,
                uiState.tgamSymbol,
                providerKeys
            ).collect(
                AlertLoadHandler(this@StockAlertDetailViewModel)
            )
        } else {
            // With nothing selected no alert is saved, so after a toggle has removed the old
            // alert, the symbol has no news alert.
            uiState = uiState.copy(isLoading = false)
            mutableState.value = (uiState)
        }
    }

    fun savePriceAlert(price: String) {
        dismissDialog()

        uiState = uiState.copy(isLoading = true)
        mutableState.value = (uiState)

        viewModelScope.launch {
            barchartUseCase.savePriceAlert(
                uiState.barchartSymbol,
                uiState.tgamSymbol,
                uiState.companyName,
                uiState.currency,
                price.toDouble(),
                comparison = uiState.lastPrice
            )
                .collect(
                    PriceSaveHandler(
                        this@StockAlertDetailViewModel
                    )
                )
        }
    }

    fun removeAlert(alertId: String) = viewModelScope.launch {
        uiState = uiState.copy(isLoading = true)
        mutableState.value = (uiState)

        barchartUseCase.removeAlert(alertId).collect(
            RemoveAlertHandler(
                this@StockAlertDetailViewModel,
                alertId
            )
        )
    }

    /**
     * Removes the alert held in alert, which is the news alert, and then DeleteAlertHandler saves
     * its replacement. With no stored alert, it saves directly.
     */
    fun deletePriceAlert() = viewModelScope.launch {
        uiState = uiState.copy(isLoading = true)
        mutableState.value = (uiState)

        val alertId = alert?.alertId

        if (alertId != null) {
            barchartUseCase.removeAlert(alertId)
                .collect(
                    DeleteAlertHandler(
                        this@StockAlertDetailViewModel
                    )
                )
        } else {
            saveNewsAlerts()
        }
    }

    /**
     * Each call starts a new collection of observeAlerts handled by AlertsLoadHandler;
     * PriceSaveHandler calls it after every saved price alert.
     */
    fun loadAlerts() = viewModelScope.launch {
        barchartUseCase.observeAlerts().collect(
            AlertsLoadHandler(
                this@StockAlertDetailViewModel
            )
        )
    }

    /**
     * Adds the current symbol as a single watchlist entry, and WatchlistHandler takes lastPrice
     * from the response.
     */
    fun addToWatchlist() = viewModelScope.launch {
        barchartUseCase.addToWatchlist(listOf(WatchlistEntry(uiState.barchartSymbol, tgamSymbol = uiState.tgamSymbol)))
            .collect(
                WatchlistHandler(
                    this@StockAlertDetailViewModel
                )
            )
    }
}
