/*
 * Holds a purchase's SKU type, parsed original JSON and signature string.
 */
package com.telravex.android.domain.model.subscription

const val SUBS = "subs"

data class PurchaseModel (
    val skuType: String,
    val originalJson: OriginalJsonModel,
    val signature: String
)
