package com.telravex.android.data.service.barchart

import fp.c_2

/**
 * results is nullable, so callers must handle a null list as well as an empty one.
 */
data class CompanyPageResponse(
    val results: List<CompanyPage>?
) {
    /**
     * Every field is nullable, so any of them may be absent for a company; a null lastPrice means
     * no price, not zero.
     */
    data class CompanyPage(
        @c_2("symbol")
        val symbol: String?,
        @c_2("symbolCode")
        val symbolCode: String?,
        @c_2("exchange")
        val exchange: String?,
        @c_2("exchangeName")
        val exchangeName: String?,
        @c_2("instrumentName")
        val instrumentName: String?,
        @c_2("instrumentType")
        val instrumentType: String?,
        @c_2("sicSector")
        val sicSector: String?,
        @c_2("industry")
        val industry: String?,
        @c_2("subIndustry")
        val subIndustry: String?,
        @c_2("businessSummary")
        val businessSummary: String?,
        @c_2("ceo")
        val ceo: String?,
        @c_2("address")
        val address: String?,
        @c_2("city")
        val city: String?,
        @c_2("state")
        val state: String?,
        @c_2("country")
        val country: String?,
        @c_2("zipCode")
        val zipCode: String?,
        @c_2("phoneNumber")
        val phoneNumber: String?,
        @c_2("lastPrice")
        val lastPrice: Double?,
        @c_2("figi")
        val figi: String?,
        @c_2("compositeFigi")
        val compositeFigi: String?,
        @c_2("shareClassFigi")
        val shareClassFigi: String?,
    )
}
