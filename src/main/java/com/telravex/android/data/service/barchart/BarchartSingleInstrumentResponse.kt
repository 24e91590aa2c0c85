/*
 * Holds the query string and one matched Instrument, returned by searchSingleSymbol.
 */
package com.telravex.android.data.service.barchart

data class BarchartSingleInstrumentResponse(
    val query: String,
    val instrument: Instrument
)
