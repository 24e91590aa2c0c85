/*
 * Holds purchase record fields, all nullable and defaulting to null, so an instance can be built
 * when any field is absent.
 */
package com.telravex.android.domain.model.subscription

data class OriginalJsonModel(
    val purchaseToken: String? = null,
    val quantity: Int? = null,
    val productId: String? = null,
    val acknowledged: Boolean? = null,
    val orderId: String? = null,
    val purchaseTime: Long? = null,
    val packageName: String? = null,
    val purchaseState: Int? = null,
    val autoRenewing: Boolean? = null,
)
