/*
 * Drives the stock alerts screen. It watches the user session and, each time the session's refresh
 * key changes, records the login state and rebuilds the alert groups from the barchart alert
 * stream. State lives in one StocksAlertsUiState that is copied and pushed to LiveData on every
 * change. refreshAlerts owns the single collector job and cancels any earlier one before starting
 * another. setAlertsEnabled and the dialog methods feed into the same state.
 */
package app.alerts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alerts2.AlertsUseCase
import app.barchart.BarchartUseCase
import app.session2.SessionUseCase
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.alerts.AlertState
import com.telravex.android.domain.model.alerts.StockAlertsModel
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.ui.state.alerts.AlertsGroup
import com.telravex.android.ui.state.alerts.StockAlertsDialogs
import com.telravex.android.ui.state.alerts.StocksAlertsUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class StocksAlertsViewModel(
    private val barchartUseCase: BarchartUseCase,
    private val sessionUseCase: SessionUseCase,
    private val alertsUseCase: AlertsUseCase
) : ViewModel() {

    private var uiState = StocksAlertsUiState(isLoading = true)
    private val uiStateLiveData = MutableLiveData(uiState)
    /**
     * Handle of the running collection of observeAlerts. It is replaced on each refresh so that no
     * more than one collector writes the state.
     */
    private var alertGroupsJob: Job? = null

    init {
        observeSession()
    }

    /**
     * Collects until cancelled, and each emission replaces the state. A non-success or null value
     * only clears loading, leaving the previous alertsList in place.
     */
    private fun loadAlertGroups(): Job = viewModelScope.launch {
        uiState = uiState.copy(isLoading = true)
        uiStateLiveData.value = uiState
        barchartUseCase.observeAlerts().collect {
            val uiState = if (it is Result.Success && it.value != null) {
                val alerts = it.value as List<StockAlertsModel>
                // One group per barchart symbol, counting its active price alerts
                val groupByCompany = alerts.groupBy { appComponent -> appComponent.barchartSymbol }
                // Example: alerts X (active, price), X (active, other type) and Y (not active,
                // price) give group X with count 1 and group Y with count 0, ordered by
                // tgamSymbol. The name and tgamSymbol come from each group's first alert, and a
                // null name becomes empty.
                val groups = groupByCompany.map { entry ->
                    val activePriceAlerts = entry.value.filter { alert ->
                        alert.alertState == AlertState.ACTIVE.value
                                && alert.alertType == "price"
                    }
                    AlertsGroup(
                        tgamSymbol = entry.value.first().tgamSymbol,
                        barchartSymbol = entry.key,
                        companyName = entry.value.first().companyName ?: "",
                        alertActiveCount = activePriceAlerts.size
                    )
                }.sortedBy { group ->
                    group.tgamSymbol
                }
                // The local uiState shadows the property, so the qualifier is needed to copy from
                // the current state.
                this@StocksAlertsViewModel.uiState.copy(
                    isLoading = false,
                    alertsList = groups
                )
            } else {
                this@StocksAlertsViewModel.uiState.copy(isLoading = false)
            }
            this@StocksAlertsViewModel.uiState = uiState
            uiStateLiveData.value = this@StocksAlertsViewModel.uiState
        }
    }

    private fun extractRefreshKey(session: UserSessionModel) = session.getRefreshSessionKey()

    fun observeSession() {
        viewModelScope.launch {
            // Sessions with the same refresh key as the last one are skipped. Every new key
            // updates isLoggedIn and restarts the alert loading.
            sessionUseCase.observeUserSession().distinctUntilChangedBy(::extractRefreshKey).collect {
                uiState = uiState.copy(
                    isLoggedIn = it.isLoggedIn
                )
                uiStateLiveData.value = uiState
                refreshAlerts()
            }
        }
    }

    fun setAlertsEnabled(enabled: Boolean) {
        viewModelScope.launch {
            alertsUseCase.observeAlerts(enabled, true).first()
            refreshAlerts()
        }
        alertsUseCase.setAlertsEnabled(enabled)
        clearDialog()
    }

    private fun clearDialog() {
        uiState = uiState.copy(showDialog = StockAlertsDialogs.NoDialog)
        uiStateLiveData.value = uiState
    }

    fun getUiStateLiveData(): LiveData<StocksAlertsUiState> {
        return uiStateLiveData
    }

    fun updateAlertsFlag() {
        // stockAlertsActive is true for any count other than -1.
        val alertsFlag = alertsUseCase.getAlertCount()
        uiState = uiState.copy(
            stockAlertsActive = alertsFlag != -1
        )
        uiStateLiveData.value = uiState
    }

    fun refreshAlerts() {
        updateAlertsFlag()
        alertGroupsJob?.cancel()
        alertGroupsJob = loadAlertGroups()
    }

    fun showPermissionDialog() {
        uiState = uiState.copy(showDialog = StockAlertsDialogs.PermissionDialog)
        uiStateLiveData.value = uiState
    }
}
