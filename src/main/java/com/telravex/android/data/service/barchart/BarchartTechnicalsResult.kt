/*
 * One symbol's row from getTechnicals: moving averages over several windows, five-day price and
 * percent change, and standard deviation, all as Doubles.
 */
package com.telravex.android.data.service.barchart

data class BarchartTechnicalsResult(
    val movingAverageFiftyDay: Double,
    val movingAverageFiveDay: Double,
    val movingAverageOneHundredDay: Double,
    val movingAverageTwentyDay: Double,
    val movingAverageTwoHundredDay: Double,
    val movingAverageYTD: Double,
    val percentChangeFiveDay: Double,
    val priceChangeFiveDay: Double,
    val standardDeviation: Double,
    val symbol: String
)
