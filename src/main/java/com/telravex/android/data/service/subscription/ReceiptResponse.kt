/*
 * Receipt details returned by the receipt endpoints; every field defaults to null.
 */
package com.telravex.android.data.service.subscription

data class ReceiptResponse(
    val expireTime: Long? = null,
    val receiptUuid: String? = null,
    val marketProvider: String? = null
)
