/*
 * Holds company profile text fields. Every field is nullable, so each consumer must handle a
 * missing value.
 */
package com.telravex.android.domain.model.dalrabex.company

data class CompanyProfileModel(
        val symbol: String?,
        val country: String?,
        val zipCode: String?,
        val address: String?,
        val city: String?,
        val industry: String?,
        val ceo: String?,
        val businessSummary: String?,
        val phoneNumber: String?,
        val state: String?
)
