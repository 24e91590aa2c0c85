/*
 * Converts Play Billing results into domain models: product details become a ProductDetailsModel
 * filled from the pricing phases of the first subscription offer, and a purchase becomes a
 * PurchaseModel whose data Gson parses from the purchase's original JSON. The two methods share no
 * state and can be called in any order.
 */
package com.telravex.android.data.mapper.subscription

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telravex.android.domain.model.subscription.OriginalJsonModel
import com.telravex.android.domain.model.subscription.ProductDetailsModel
import com.telravex.android.domain.model.subscription.PurchaseModel
import app.billing2.SubscriptionMapper

class BillingClientPurchaseMapperImpl : SubscriptionMapper {
    override fun toProductDetails(productDetails: ProductDetails): ProductDetailsModel {
        // These defaults are returned unchanged when no pricing phase is found.
        var billingPeriod = ""
        var price = ""
        var formattedPrice = ""
        var priceCurrencyCode = ""
        var trialDuration = 0
        // Only the first offer is read; when there is none, or its phase list is null or empty,
        // every field keeps its default.
        productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList
            .apply {
                if (this != null)
                    if (isNotEmpty()) {
                        price = get(0)?.formattedPrice.toString()
                        priceCurrencyCode = get(0)?.billingPeriod.toString()
                        // The first phase's billing cycle count, or 0 when that phase is null.
                        trialDuration = get(0)?.billingCycleCount ?: 0
                        // With one phase, billingPeriod stays empty; with three phases it takes
                        // the period of index 1.
                        if(size>1){
                            billingPeriod = get(1)?.billingPeriod.toString()
                        }
                    }

            }

        return ProductDetailsModel(
            productDetails.productId,
            productDetails.title,
            productDetails.description,
            billingPeriod,
            price,
            formattedPrice,
            priceCurrencyCode,
            trialDuration,
        )
    }

    override fun toPurchaseModel(purchase: Purchase): PurchaseModel {
        // Malformed JSON makes Gson throw here, and the exception reaches the caller.
        val data: OriginalJsonModel = Gson().fromJson(
            purchase.originalJson,
            object : TypeToken<OriginalJsonModel>() {}.type
        )

        // The first argument is always the literal "subs".
        return PurchaseModel(
            "subs",
            data,
            purchase.signature
        )
    }

}
