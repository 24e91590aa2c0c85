/*
 * Describes a purchasable product by id, display text and pricing; prices and trial period are
 * kept as strings, and only introductoryPriceCycles is numeric.
 */
package com.telravex.android.domain.model.subscription

data class ProductDetailsModel(
    val productId: String,
    val title: String,
    val description: String,
    val price: String,
    val priceCurrencyCode: String,
    val freeTrialPeriod: String,
    val introductoryPrice: String,
    val introductoryPriceCycles: Int
) {
    /**
     * Fixed product id strings that can be compared against productId.
     */
    companion object {
        const val ACCESS_WEEKLY = "access_weekly"
        const val ACCESS_MONTHLY = "access_monthly"
        const val ACCESS_ANNUAL = "access_annual"
        const val ACCESS_JUST_FOR_TEST = "access_just_for_test"
    }
}
