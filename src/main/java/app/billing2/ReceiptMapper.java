/*
 * Converts a receipt response from the subscription data service into the domain receipt model.
 */
package app.billing2;

import com.telravex.android.data.service.subscription.ReceiptResponse;
import com.telravex.android.domain.model.subscription.ReceiptModel;

public interface ReceiptMapper {
    ReceiptModel toReceiptModel(ReceiptResponse receiptResponse);
}
