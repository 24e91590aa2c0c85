/*
 * Models billing outcomes as a closed set of cases, each passing a distinct numeric id to its
 * parent; purchase cases carry a PurchaseModel, and cancellation and failure are singletons.
 */
package com.telravex.android.domain.model.subscription

/**
 * id repeats the case as a number, e.g. BillingCancelByUser always has id 1.
 */
sealed class BillingMessage(val id: Int) {
    data class BillingAcknowledgedPurchase(val purchaseModel: PurchaseModel) :
        BillingMessage(BILLING_ACKNOWLEDGED_PURCHASE)

    object BillingCancelByUser : BillingMessage(BILLING_CANCEL_BY_USER)

    data class BillingInProcess(val inProgress: Boolean) : BillingMessage(BILLING_IN_PROCESS)

    data class BillingNewPurchase(val purchaseModel: PurchaseModel) :
        BillingMessage(BILLING_NEW_PURCHASE)

    object SomethingWentWrong : BillingMessage(SOMETHING_WENT_WRONG)

}
