/*
 * Holds one leaders row for a symbol: its identity, sector and industry fields, timestamps, price
 * figures and volume.
 */
package com.telravex.android.data.service.barchart

/**
 * Both timestamps stay raw strings, and previousVolume is typed Any? with a null default, so
 * readers must check its runtime type.
 */
data class BarchartLeadersResult(val symbol: String, val symbolName: String, val exchange: String, val country: String,
                                 val sicSector: String, val industry: String, val subIndustry: String, val timestamp: String,
                                 val tradeTimestamp: String, val lastPrice: Double, val priceNetChange: Double,
                                 val pricePercentChange: Double, val previousClose: Double, val volume: Long,
                                 val previousVolume: Any? = null, val standardDeviation: Double)
