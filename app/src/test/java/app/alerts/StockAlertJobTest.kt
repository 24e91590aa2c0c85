/*
 * Drives StockAlertDetailViewModel through MarketsChain, which signs in and supplies the market
 * source, session and settings it needs. awaitUntil waits for each state change before the next
 * step. The view model's list is compared with what the source holds. The tests also check the
 * alert name the server gives for a target above or below the last price.
 */
package app.alerts

import app.barchart.MarketsChain
import app.barchart.awaitUntil
import app.misarix.fake
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.alerts.StockAlertsModel
import com.telravex.android.ui.state.alerts.StockAlertDetailDialogs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Price alerts through StockAlertDetailViewModel and the app's Barchart chain, against the stub server's alerts. */
@RunWith(RobolectricTestRunner::class)
class StockAlertJobTest {
    /**
     * A new chain for each test instance; stop shuts it down after each test.
     */
    private val chain = MarketsChain()

    @After
    fun stop() = chain.stop()

    @Suppress("UNCHECKED_CAST")
    private fun alerts() = runBlocking { (chain.barchart.getAlerts().first() as Result.Success<*>).value as List<StockAlertsModel> }

    @Test
    fun `a price alert is created started and listed, and deleted after confirming`() {
        chain.signIn()
        val vm = StockAlertDetailViewModel(chain.barchart, fake { if (it == "fetchAlerts") emptyList<Any>() else null }, chain.session, fake { null }, chain.settings)
        vm.setStockSymbols("TSTC-T", "TSTC.TO", "Test company")
        // Waiting on providersWasLoaded makes sure the loading started by setStockSymbols has
        // finished before the empty list is checked.
        awaitUntil { vm.state.value!!.providersWasLoaded }
        assertTrue(vm.state.value!!.alertsList.isEmpty())

        vm.createPriceAlert("60")
        awaitUntil { vm.state.value!!.alertsList.isNotEmpty() }
        val alert = vm.state.value!!.alertsList.single()
        assertEquals("Active", alert.alertState)
        assertEquals("TSTC-T", alert.tgamSymbol)
        // the target is above the last price (52.10), so the alert waits for the price to rise past it
        assertEquals("Latest Available price greater than 60.0", alert.name)
        // The server holds exactly that one alert.
        assertEquals(listOf(alert.alertId), alerts().map { it.alertId })

        vm.confirmDeleteAlert(alert.alertId)
        awaitUntil { vm.state.value!!.dialogState == StockAlertDetailDialogs.SureToDeleteDialog }
        // Deletion is confirmed only after the dialog is up, and deleteAllAlerts is the confirm
        // path used here.
        vm.deleteAllAlerts()
        awaitUntil { vm.state.value!!.alertsList.isEmpty() }
        assertTrue(alerts().isEmpty())
    }

    @Test
    fun `a target below the last price alerts when the price falls under it`() {
        chain.signIn()
        val created = runBlocking {
            // Target 50.0 against a last price of 52.1 lies below it, so the name is expected to
            // read "less than".
            chain.barchart.createAlert("TSTC.TO", "TSTC-T", "Test company", "CAD", 50.0, 52.1).first()
        }
        assertEquals("Latest Available price less than 50.0", ((created as Result.Success<*>).value as StockAlertsModel).name)
    }
}
