/*
 * Tests the alert view models with fakes from app.misarix: fake answers each call through the
 * given lambda, keyed by method name, and FakeSession fixes the user tier. Each test triggers a
 * load, runs the main looper idle so pending work finishes, then reads the LiveData or state
 * value. Covered are grouping stock alerts by company, the article alerts screen and its
 * permission dialog, removing an opened article, a stock's detail page, and the two settings
 * flags.
 */
package app.alerts

import android.os.Looper
import app.alerts2.AlertsUseCase
import app.misarix.FakeSession
import app.misarix.fake
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.alerts.AlertsModel
import com.telravex.android.domain.model.alerts.ConditionsModel
import com.telravex.android.domain.model.alerts.OperatorModel
import com.telravex.android.domain.model.alerts.StockAlertsModel
import com.telravex.android.domain.model.config.PushTopicModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.alerts.AlertsGroup
import com.telravex.android.ui.state.alerts.StockAlertDetailDialogs
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlertsViewModelsTest {

    /**
     * Runs every task queued on the Robolectric main looper, so results the view models deliver on
     * the main thread are in place before state is read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `stock alerts are grouped by company, counting only the active price alerts`() {
        // Of the four alerts only ids 1 and 4 are both Active and price; 2 is news and 3 is
        // Inactive. Each company therefore ends with a count of 1, and the expected groups come in
        // symbol order rather than input order.
        val alerts = listOf(
            StockAlertsModel("1", "TD", "TD.TO", "Toronto-Dominion", alertState = "Active", alertType = "price"),
            StockAlertsModel("2", "TD", "TD.TO", "Toronto-Dominion", alertState = "Active", alertType = "news"),
            StockAlertsModel("3", "TD", "TD.TO", alertState = "Inactive", alertType = "price"),
            StockAlertsModel("4", "BCE", "BCE.TO", "BCE", alertState = "Active", alertType = "price"),
        )
        val vm = StocksAlertsViewModel(
            fake { if (it == "observeAlerts") flowOf(Result.Success(alerts)) else emptyFlow<Any>() },
            FakeSession(UserTier.Registered),
            fake<AlertsUseCase> { if (it == "getAlertCount") 1 else null },
        )
        vm.refreshAlerts()
        idle()
        val state = vm.getUiStateLiveData().value!!
        assertEquals(listOf(AlertsGroup("BCE", "BCE.TO", "BCE", 1), AlertsGroup("TD", "TD.TO", "Toronto-Dominion", 1)), state.alertsList)
        assertTrue(state.stockAlertsActive)
        assertFalse(state.isLoading)
    }

    @Test
    fun `article alerts load with the alerts status, and a refused permission shows the dialog until it is answered`() {
        val alert = AlertsModel("1", "a1", "Headline", "alert", "news", "", 0L, "", "", "", "https://example.com/a1")
        // getAlertCount answers -1, which is expected to reach alertsPermission unchanged; one of
        // the two push topics is enabled, which is enough for hasEnabledTopics.
        val useCase = fake<AlertsUseCase> {
            when (it) {
                "fetchAlerts" -> listOf(alert)
                "getAlertCount" -> -1
                "getPushTopics" -> listOf(PushTopicModel("News", "news", false), PushTopicModel("Business", "biz", true))
                "observeAlerts" -> flowOf(Result.Success(null))
                else -> null
            }
        }
        val vm = ArticlesAlertsViewModel(useCase)
        vm.refreshAll()
        idle()
        val state = vm.getUiStateLiveData().value!!
        assertEquals(listOf(alert), state.alertsList)
        assertEquals(-1, state.alertsPermission)
        assertTrue(state.hasEnabledTopics)

        // showError is expected to raise the permission dialog, and setTopicEnabled(true) to clear
        // it once the looper has run.
        vm.showError()
        assertTrue(vm.getUiStateLiveData().value!!.showPermissionDialog)
        vm.setTopicEnabled(true)
        idle()
        assertFalse(vm.getUiStateLiveData().value!!.showPermissionDialog)
    }

    @Test
    fun `an article alert that is opened leaves the list`() {
        val opened = AlertsModel("1", "a1", "Headline", "alert", "news", "", 0L, "", "", "", "https://example.com/a1")
        val other = opened.copy(id = "2", alertId = "a2", headline = "Other")
        val stored = mutableListOf(opened, other)
        // fetchAlerts returns a fresh copy of stored on each call, and deleteAlert takes the
        // opened alert out of it and returns Unit. The list is expected to end up holding only the
        // other alert.
        val vm = ArticlesAlertsViewModel(fake { when (it) { "fetchAlerts" -> stored.toList(); "deleteAlert" -> stored.remove(opened).let { Unit }; else -> null } })
        vm.loadAlerts()
        idle()
        vm.deleteAlert(opened)
        idle()
        assertEquals(listOf(other), vm.getUiStateLiveData().value!!.alertsList)
    }

    @Test
    fun `a stock's alert page lists its active price alerts, marks all providers when the other four are subscribed, and asks before deleting the last alert`() {
        // The news alert's operand lists four provider codes, and with these four every provider
        // is expected to show as selected.
        val news = StockAlertsModel("n", "TD", "TD.TO", alertType = "news",
            conditions = listOf(ConditionsModel(operatorModel = OperatorModel(operand = listOf("CP", "SYNDTGAM", "AP", "PRTGAM")))))
        // Only alert 1 is Active, a price alert and for the symbol set below; 2 is Inactive, 3 is
        // another symbol and the news alert is not a price alert, so the list is just "1".
        val alerts = listOf(
            StockAlertsModel("1", "TD", "TD.TO", alertState = "Active", alertType = "price"),
            StockAlertsModel("2", "TD", "TD.TO", alertState = "Inactive", alertType = "price"),
            StockAlertsModel("3", "BCE", "BCE.TO", alertState = "Active", alertType = "price"),
            news,
        )
        val vm = StockAlertDetailViewModel(
            fake { if (it == "getAlerts") flowOf(Result.Success(alerts)) else emptyFlow<Any>() },
            fake<AlertsUseCase> { if (it == "fetchAlerts") emptyList<AlertsModel>() else null },
            FakeSession(UserTier.Registered), fake { null }, fake { null },
        )
        vm.setStockSymbols("TD", "TD.TO", "Toronto-Dominion")
        idle()
        val state = vm.state.value!!
        assertEquals(listOf("1"), state.alertsList.map { it.alertId })
        assertTrue(state.providers.all { it.isSelected })
        assertTrue(state.providersWasLoaded)

        // With only one active alert left, asking to delete it is expected to open the confirm
        // dialog rather than delete at once.
        vm.confirmDeleteAlert("1")
        idle()
        assertEquals(StockAlertDetailDialogs.SureToDeleteDialog, vm.state.value!!.dialogState)
    }

    @Test
    fun `alert settings count breaking news on unless its status is -1, and stock alerts on only at status 1`() {
        // Builds the settings view model with the two numbers as the getAlertLimit and
        // getAlertCount answers, idles the looper and returns its UI state.
        fun settings(breakingNews: Int, stockAlerts: Int) = AlertsSettingsViewModel(
            FakeSession(UserTier.Registered), fake { null },
            fake<AlertsUseCase> { when (it) { "getAlertLimit" -> breakingNews; "getAlertCount" -> stockAlerts; else -> null } },
            fake { emptyFlow<Any>() }, fake { null }, fake { null }, fake { null },
        ).also { idle() }.observeUiState().value!!
        // 0 and 1: breaking news is on because the limit is not -1, and stock alerts are on
        // because the count is exactly 1.
        val on = settings(0, 1)
        assertTrue(on.breakingNewsActive && on.stockAlertsActive && on.isLoggedIn)
        // -1 and 0: both flags are off.
        val off = settings(-1, 0)
        assertFalse(off.breakingNewsActive || off.stockAlertsActive)
    }
}
