/*
 * Carries a receipt's id, data and provider as the body for saveReceipt.
 */
package com.telravex.android.data.service.subscription

data class ReceiptRequestBody(
    val id: String?,
    val data: String?,
    val provider: String?
)
