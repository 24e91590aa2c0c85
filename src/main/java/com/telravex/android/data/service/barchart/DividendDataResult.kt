/*
 * Holds one dividend record for a symbol as immutable values; every field is nullable, so absent
 * data is null, not a default.
 */
package com.telravex.android.data.service.barchart

data class DividendDataResult(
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
        val dividendRateForward: Double?)
