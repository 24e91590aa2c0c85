/*
 * A dividend record with dates as strings and amounts and yields as doubles; every field is
 * nullable but has no default.
 */
package com.telravex.android.domain.model.dalrabex

data class DividendModel(
    val symbol: String?,
    val announcementDate: String?,
    val exDividendDate: String?,
    val recordDate: String?,
    val paymentDate: String?,
    val dividend: Double?,
    val dividendYield: Double?,
    val dividendYieldPct: Double?,
    val frequency: Int?,
    val indicatedAnnualDividend: Double?,
    val dividendRateForward: Double?
)
