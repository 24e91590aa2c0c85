/*
 * Models a company-profile JSON response as a nullable list of entries, each holding listing,
 * classification, contact, price and identifier fields that Gson fills.
 */
package com.telravex.android.data.service.barchart

import com.google.gson.annotations.SerializedName

/**
 * results is nullable, so a payload without that key yields null rather than an empty list, and
 * callers must handle both.
 */
data class CompanyPageResponse(
    val results: List<CompanyPage>?
) {
    data class CompanyPage(
        @SerializedName("symbol")
        val symbol: String?,
        @SerializedName("symbolCode")
        val symbolCode: String?,
        @SerializedName("exchange")
        val exchange: String?,
        @SerializedName("exchangeName")
        val exchangeName: String?,
        @SerializedName("instrumentName")
        val instrumentName: String?,
        @SerializedName("instrumentType")
        val instrumentType: String?,
        @SerializedName("sicSector")
        val sicSector: String?,
        @SerializedName("industry")
        val industry: String?,
        @SerializedName("subIndustry")
        val subIndustry: String?,
        @SerializedName("businessSummary")
        val businessSummary: String?,
        @SerializedName("ceo")
        val ceo: String?,
        @SerializedName("address")
        val address: String?,
        @SerializedName("city")
        val city: String?,
        @SerializedName("state")
        val state: String?,
        @SerializedName("country")
        val country: String?,
        @SerializedName("zipCode")
        val zipCode: String?,
        @SerializedName("phoneNumber")
        val phoneNumber: String?,
        @SerializedName("lastPrice")
        val lastPrice: Double?,
        @SerializedName("figi")
        val figi: String?,
        @SerializedName("compositeFigi")
        val compositeFigi: String?,
        @SerializedName("shareClassFigi")
        val shareClassFigi: String?,
    )
}
