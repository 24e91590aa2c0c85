/*
 * Converts a ReceiptResponse into a ReceiptModel by passing its expireTime, receiptUuid and
 * marketProvider to the constructor in that order.
 */
package app.billing2

import com.telravex.android.data.service.subscription.ReceiptResponse
import com.telravex.android.domain.model.subscription.ReceiptModel

class ReceiptMapper2 : ReceiptMapper {
    override fun toReceiptModel(response: ReceiptResponse): ReceiptModel {
        with(response) {
            return ReceiptModel(expireTime, receiptUuid, marketProvider)
        }
    }
}
