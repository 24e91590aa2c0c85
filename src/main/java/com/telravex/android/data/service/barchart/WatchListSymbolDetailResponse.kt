package com.telravex.android.data.service.barchart

import fp.c_2

/**
 * Every property is nullable and defaults to null, so a missing value stays null rather than zero,
 * and Kotlin also generates a no-argument constructor. The annotation string matches the property
 * name except for twentyDayAvgVolume, tagged "twentyDayAvgVol". Timestamps and dates are held as
 * unparsed strings; volume and avgVolume are Long while previousVolume is Int.
 */
data class WatchListSymbolDetailResponse (

        @field:c_2("symbol") var symbol : String? = null,
        @field:c_2("name") var name : String? = null,
        @field:c_2("dayCode") var dayCode : String? = null,
        @field:c_2("serverTimestamp") var serverTimestamp : String? = null,
        @field:c_2("mode") var mode : String? = null,
        @field:c_2("lastPrice") var lastPrice : Double? = null,
        @field:c_2("tradeTimestamp") var tradeTimestamp : String? = null,
        @field:c_2("netChange") var netChange : Double? = null,
        @field:c_2("percentChange") var percentChange : Double? = null,
        @field:c_2("unitCode") var unitCode : String? = null,
        @field:c_2("open") var open : Double? = null,
        @field:c_2("high") var high : Double? = null,
        @field:c_2("low") var low : Double? = null,
        @field:c_2("close") var close : Double? = null,
        @field:c_2("numTrades") var numTrades : Int? = null,
        @field:c_2("dollarVolume") var dollarVolume : Double? = null,
        @field:c_2("flag") var flag : String? = null,
        @field:c_2("volume") var volume : Long? = null,
        @field:c_2("previousVolume") var previousVolume : Int? = null,
        @field:c_2("fiftyTwoWkHigh") var fiftyTwoWkHigh : Double? = null,
        @field:c_2("fiftyTwoWkHighDate") var fiftyTwoWkHighDate : String? = null,
        @field:c_2("fiftyTwoWkLow") var fiftyTwoWkLow : Double? = null,
        @field:c_2("fiftyTwoWkLowDate") var fiftyTwoWkLowDate : String? = null,
        @field:c_2("priceChangeFiveDay") var priceChangeFiveDay : Double? = null,
        @field:c_2("percentChangeFiveDay") var percentChangeFiveDay : Double? = null,
        @field:c_2("previousClose") var previousClose : Double? = null,
        @field:c_2("avgVolume") var avgVolume : Long? = null,
        @field:c_2("twentyDayAvgVol") var twentyDayAvgVolume : Long? = null,
        @field:c_2("exchange") var exchange : String? = null

)
