/*
 * Holds one instrument's symbols, listing details and expiry flag; only currency has a default,
 * null.
 */
package com.telravex.android.data.service.barchart

data class Instrument(
    val symbol: String,
    val barchartSymbol: String,
    val name: String,
    val exchange: String,
    val currency: String? = null,
    val symbolType: Int,
    val unitcode: Long,
    val expired: Boolean)
