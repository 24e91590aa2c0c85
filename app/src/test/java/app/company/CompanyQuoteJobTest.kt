/*
 * Loads key quote data through KeyQuoteViewModel over MarketsChain's Barchart chain and session,
 * with the symbols taken from a SavedStateHandle. After observeChart the test waits for loading to
 * end, cancels the refresh, then checks the formatted volume, day's range and price-earnings
 * values.
 */
package app.company

import androidx.lifecycle.SavedStateHandle
import app.barchart.MarketsChain
import app.barchart.awaitUntil
import app.misarix.fake
import com.telravex.headliner.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A company's key quote data through KeyQuoteViewModel and the app's Barchart chain, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class CompanyQuoteJobTest {
    private val chain = MarketsChain()

    @After
    fun stop() = chain.stop()

    @Test
    fun `a company's quote loads with its technicals, highlights and dividends`() {
        // The handle holds the app's symbol and the Barchart one under the keys the ViewModel
        // reads.
        val vm = KeyQuoteViewModel(
            SavedStateHandle(mapOf("tgamSymbol" to "TSTC-T", "barchartSymbol" to "TSTC.TO")),
            chain.barchart, chain.session, fake { null }, fake { null })
        vm.observeChart()
        awaitUntil { !vm.uiStateFlow.value.isLoading }
        vm.cancelRefresh()
        // Rows are keyed by label resource id, so the checks do not depend on row order.
        val values = vm.uiStateFlow.value.quoteData.associate { it.labelResId to it.value }
        assertEquals("120,000", values[R.string.label_volume])
        assertEquals("51.00 - 52.60", values[R.string.label_days_range])
        assertEquals("14.20", values[R.string.label_price_per_earnings])
    }
}
