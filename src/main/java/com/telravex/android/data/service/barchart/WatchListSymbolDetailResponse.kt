/*
 * Holds one symbol's quote and trading statistics as Gson builds them from a JSON response,
 * matching each property to the JSON key in its SerializedName annotation. Every property is
 * nullable with a null default, so Kotlin gives the class a no-argument constructor, and a key
 * missing from the JSON leaves its property null.
 */
package com.telravex.android.data.service.barchart

import com.google.gson.annotations.SerializedName

/**
 * Most JSON keys equal their property names, but the key twentyDayAvgVol fills twentyDayAvgVolume.
 * Timestamps and dates stay unparsed strings. Volume and avgVolume are Long, but numTrades and
 * previousVolume are Int, so a JSON number above Int range for those two makes parsing fail.
 * Properties are var, and data-class equality compares all of them.
 */
data class WatchListSymbolDetailResponse (

        @field:SerializedName("symbol") var symbol : String? = null,
        @field:SerializedName("name") var name : String? = null,
        @field:SerializedName("dayCode") var dayCode : String? = null,
        @field:SerializedName("serverTimestamp") var serverTimestamp : String? = null,
        @field:SerializedName("mode") var mode : String? = null,
        @field:SerializedName("lastPrice") var lastPrice : Double? = null,
        @field:SerializedName("tradeTimestamp") var tradeTimestamp : String? = null,
        @field:SerializedName("netChange") var netChange : Double? = null,
        @field:SerializedName("percentChange") var percentChange : Double? = null,
        @field:SerializedName("unitCode") var unitCode : String? = null,
        @field:SerializedName("open") var open : Double? = null,
        @field:SerializedName("high") var high : Double? = null,
        @field:SerializedName("low") var low : Double? = null,
        @field:SerializedName("close") var close : Double? = null,
        @field:SerializedName("numTrades") var numTrades : Int? = null,
        @field:SerializedName("dollarVolume") var dollarVolume : Double? = null,
        @field:SerializedName("flag") var flag : String? = null,
        @field:SerializedName("volume") var volume : Long? = null,
        @field:SerializedName("previousVolume") var previousVolume : Int? = null,
        @field:SerializedName("fiftyTwoWkHigh") var fiftyTwoWkHigh : Double? = null,
        @field:SerializedName("fiftyTwoWkHighDate") var fiftyTwoWkHighDate : String? = null,
        @field:SerializedName("fiftyTwoWkLow") var fiftyTwoWkLow : Double? = null,
        @field:SerializedName("fiftyTwoWkLowDate") var fiftyTwoWkLowDate : String? = null,
        @field:SerializedName("priceChangeFiveDay") var priceChangeFiveDay : Double? = null,
        @field:SerializedName("percentChangeFiveDay") var percentChangeFiveDay : Double? = null,
        @field:SerializedName("previousClose") var previousClose : Double? = null,
        @field:SerializedName("avgVolume") var avgVolume : Long? = null,
        @field:SerializedName("twentyDayAvgVol") var twentyDayAvgVolume : Long? = null,
        @field:SerializedName("exchange") var exchange : String? = null

)
