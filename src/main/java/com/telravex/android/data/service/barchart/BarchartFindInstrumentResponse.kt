/*
 * Carries an instrument search result: query text, matched instruments and a time value.
 */
package com.telravex.android.data.service.barchart

data class BarchartFindInstrumentResponse(val query: String, val instruments: List<Instrument>, val time: Long)
