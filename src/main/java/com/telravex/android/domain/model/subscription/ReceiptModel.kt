/*
 * Receipt data in which every field is optional and defaults to null.
 */
package com.telravex.android.domain.model.subscription

data class ReceiptModel(
    val expireTime: Long? = null,
    val receiptUuid: String? = null,
    val marketProvider: String? = null
)
