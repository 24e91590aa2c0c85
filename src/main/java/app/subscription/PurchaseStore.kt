/*
 * Saves one PurchaseModel, null allowed, and loads it back, possibly null.
 */
package app.subscription

import com.telravex.android.domain.model.subscription.PurchaseModel

interface PurchaseStore {
    fun savePurchase(purchaseModel: PurchaseModel?)

    fun loadPurchase(): PurchaseModel?
}
