/*
 * Holds a stock alerts screen's state as one immutable StocksAlertsUiState that is copied and
 * republished through LiveData after every change. On creation it collects the session flow, and
 * each new session key updates the login flag and calls refresh. refresh recomputes hasAlerts and
 * launches a stock alerts collection, whose handler groups results into sorted rows and clears
 * loading. The dialog field is set by showPermissionDialog and cleared when notifications are
 * changed.
 */
package com.telravex.android.viewmodel.alerts

import alerts.AlertsUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import barchart.BarchartUseCase
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.alerts.AlertState
import com.telravex.android.domain.model.alerts.StockAlertsModel
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.ui.state.alerts.AlertsGroup
import com.telravex.android.ui.state.alerts.StockAlertsDialogs
import com.telravex.android.ui.state.alerts.StocksAlertsUiState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import session.SessionUseCase

class StocksAlertsViewModel(
    private val barchartUseCase: BarchartUseCase,
    private val sessionUseCase: SessionUseCase,
    private val alertsUseCase: AlertsUseCase
) : ViewModel() {

    /**
     * Every change assigns a copy to state and then pushes it to the LiveData, so the two must be
     * updated together.
     */
    private var state = StocksAlertsUiState(isLoading = true)
    private val mutableStateLiveData = MutableLiveData(state)

    init {
        observeSession()
    }

    private fun fetchAlerts() = viewModelScope.launch {
        // Loading is set before collecting, so the UI shows progress until the first result
        // arrives.
        state = state.copy(isLoading = true)
        mutableStateLiveData.value = state
        barchartUseCase.getStockAlerts().collect(AlertsResultHandler())
    }

    val stateLiveData: LiveData<StocksAlertsUiState>
        get() = mutableStateLiveData

    fun updateHasAlerts() {
        // Any count other than -1 counts as having alerts, including 0.
        state = state.copy(hasAlerts = alertsUseCase.getAlertsCount() != -1)
        mutableStateLiveData.value = state
    }

    fun refresh() {
        updateHasAlerts()
        fetchAlerts()
    }

    fun observeSession() {
        viewModelScope.launch {
            // Only react when the session key changes
            sessionUseCase.getSession()
                .distinctUntilChangedBy { it.refreshSessionKey }
                .collect(LoginStateHandler())
        }
    }

    fun setNotificationsEnabled(enabled: Boolean) {
        viewModelScope.launch {
            // The coroutine waits for the first emission of the update before refreshing, while
            // the lines after this block run at once, so the dialog closes before the update
            // finishes.
            alertsUseCase.updateNotifications(enabled, true).first()
            refresh()
        }
        alertsUseCase.setNotificationsEnabled(enabled)
        dismissDialog()
    }

    private fun dismissDialog() {
        state = state.copy(dialog = StockAlertsDialogs.NoDialog)
        mutableStateLiveData.value = state
    }

    fun showPermissionDialog() {
        state = state.copy(dialog = StockAlertsDialogs.PermissionDialog)
        mutableStateLiveData.value = state
    }

    private inner class AlertsResultHandler : FlowCollector<Result<List<StockAlertsModel>>> {

        override suspend fun emit(result: Result<List<StockAlertsModel>>) {

            // A non-Success result keeps the previous alerts and only clears loading.
            val data = (result as? Result.Success)?.value
            // Example: three alerts for one barchart symbol, two active price alerts and one
            // inactive, give one group with count 2. The symbol and name come from that group's
            // first alert, and a null name becomes empty.
            state = if (data != null) {
                // One group per symbol, counting its active price alerts
                val alerts = data.groupBy { it.barchartSymbol }.map { entry ->
                    AlertsGroup(
                        tgamSymbol = entry.value.first().tgamSymbol,
                        barchartSymbol = entry.key,
                        companyName = entry.value.first().companyName ?: "",
                        count = entry.value.count { alert ->
                            alert.alertState == AlertState.ACTIVE.value && alert.alertType == "price"
                        }
                    )
                }
                // Rows are sorted ascending by tgamSymbol.
                state.copy(isLoading = false, alerts = alerts.sortedWith(TgamSymbolComparator()))
            } else {
                state.copy(isLoading = false)
            }
            mutableStateLiveData.value = state
        }

        private inner class TgamSymbolComparator : Comparator<AlertsGroup> {
            override fun compare(o1: AlertsGroup, o2: AlertsGroup) = compareValues(o1.tgamSymbol, o2.tgamSymbol)
        }
    }

    private inner class LoginStateHandler : FlowCollector<UserSessionModel> {

        override suspend fun emit(model: UserSessionModel) {
            state = state.copy(isLoggedIn = model.isLoggedIn)
            mutableStateLiveData.value = state
            // Because collection starts in init, the first session emission also triggers the
            // first alerts fetch.
            refresh()
        }
    }
}
