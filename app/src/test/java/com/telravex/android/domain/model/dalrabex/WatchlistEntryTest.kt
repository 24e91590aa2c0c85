/*
 * Checks how a WatchlistEntry becomes a market ticker item. Prices and the trade time pass through
 * unchanged, the sign of the variation sets the increase flag, and the displayed name follows a
 * fixed order of preference.
 */
package com.telravex.android.domain.model.dalrabex

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WatchlistEntryTest {

    @Test
    fun `a watchlist entry becomes a ticker item with its price and variation`() {
        val entry = WatchlistEntry(
            symbol = "RY", price = 101.5f, priceVariation = -1.25f,
            priceVariationPercentage = -1.2f, tradeTimestamp = "2026-12-16T16:00:00"
        )

        val item = entry.toMarketTickerItem()

        assertEquals("RY", item.barchartName)
        assertEquals(101.5f, item.currentPrice)
        assertEquals(-1.25f, item.variation)
        assertEquals(-1.2f, item.variationPercentage)
        // A negative variation of -1.25 gives isPriceIncreased false.
        assertFalse(item.isPriceIncreased)
        assertEquals("2026-12-16T16:00:00", item.date)
    }

    @Test
    fun `the ticker name is the given name, else the known index symbol, else the entry's own`() {
        // A name passed to toMarketTickerItem wins. Without one, symbols the mapping knows get
        // their listed name, and only otherwise is the entry's own tgamSymbol used.
        assertEquals("S&P/TSX", WatchlistEntry(symbol = "\$TXCX", tgamSymbol = "own").toMarketTickerItem("S&P/TSX").tgamName)
        assertEquals("TXCX-I", WatchlistEntry(symbol = "\$TXCX", tgamSymbol = "own").toMarketTickerItem().tgamName)
        assertEquals("CL-FT", WatchlistEntry(symbol = "CLZ26").toMarketTickerItem().tgamName)
        assertEquals("own", WatchlistEntry(symbol = "RY", tgamSymbol = "own").toMarketTickerItem().tgamName)
    }

    @Test
    fun `an unchanged price counts as an increase`() {
        // A variation of exactly 0 still counts as an increase.
        assertTrue(WatchlistEntry(symbol = "RY", priceVariation = 0f).toMarketTickerItem().isPriceIncreased)
    }
}
