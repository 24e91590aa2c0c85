/*
 * Wraps a billing client for subscription products: it connects, loads product details for the
 * SKUs it is given, starts purchase flows, and checks and acknowledges purchases. Results go out
 * through shared flows. The usual path starts when observeSkuDetails stores the SKUs and connects.
 * onBillingSetupFinished then runs querySkuDetails and refreshPurchases. onSkuDetailsResponse
 * caches ProductDetails for launchPurchaseFlow, while refreshPurchases and onPurchasesUpdated both
 * pass purchases to handlePurchases. A failed setup or a disconnect is retried on the main looper
 * with a doubling delay.
 */
package billing

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleObserver
import app.billing2.SubscriptionMapper
import app.util.AppLogger
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.telravex.android.data.datasource.billing.Security
import com.telravex.android.domain.model.subscription.BillingMessage
import com.telravex.android.domain.model.subscription.ProductDetailsModel
import com.telravex.android.domain.model.subscription.PurchaseModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.util.LinkedList

/**
 * The instance is both the purchases listener given to the builder and the state listener given to
 * startConnection, so every callback below lands on this object.
 */
class BillingClientManager(application: Application, private val defaultScope: CoroutineScope,
                           private val mapper : SubscriptionMapper) :
    LifecycleObserver,
    BillingClientStateListener, PurchasesUpdatedListener {
    /**
     * Set only by observeSkuDetails. While null, querySkuDetails does nothing and handlePurchases
     * accepts every product id.
     */
    private var knownSkus: List<String>? = null
    /**
     * Pending purchases are enabled for one-time products; handlePurchases still processes only
     * purchases whose state is PURCHASED.
     */
    private val billingParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
    private val billingClient = BillingClient
        .newBuilder(application)
        .setListener(this)
        .enablePendingPurchases(billingParams)
        .build()
    /**
     * Replaced only by a successful, non-empty product query. launchPurchaseFlow looks SKUs up
     * here, so a purchase cannot start before that query has returned.
     */
    private var skuDetailsList: List<ProductDetails> = emptyList()
    /**
     * Raw purchase list from the last successful refreshPurchases call.
     */
    private var subscriptions: List<Purchase> = emptyList()
    /**
     * Grows in scheduleReconnect and is reset to MIN_DELAY by a successful setup.
     */
    private var retryDelayMs = MIN_DELAY
    /**
     * These flows have no replay, so values emitted while nobody collects are lost. The one-slot
     * buffer lets tryEmit succeed for one value that a slow collector has not taken yet. This flow
     * carries purchases acknowledged just now.
     */
    private val messageFlow = MutableSharedFlow<PurchaseModel>(extraBufferCapacity = 1)
    /**
     * Carries purchases that were already acknowledged, or null when a purchase query returned an
     * empty list.
     */
    private val purchaseFlow = MutableSharedFlow<PurchaseModel?>(extraBufferCapacity = 1)
    private val billingMessages = MutableSharedFlow<BillingMessage>(extraBufferCapacity = 1)
    private val skuDetailsFlow = MutableSharedFlow<List<ProductDetailsModel>>(extraBufferCapacity = 1)

    companion object {
        private val TAG = BillingClientManager::class.java.simpleName
        // Retry delays run 1 s, 2 s, 4 s and up to 512 s; the next doubling, 1024 s, is cut to the
        // 900 s cap.
        private const val MIN_DELAY = 1000L
        private const val MAX_DELAY = 1000L * 60L * 15L
        // Held in the companion, so every instance posts its reconnects on the same main-thread
        // handler.
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Starts a new connection with the given object as the state listener; scheduleReconnect
     * passes this instance.
     */
    private fun reconnectClient(client: BillingClientManager) {
        billingClient.startConnection(client)
    }


    /**
     * On OK the backoff resets and one coroutine runs both queries in turn, so refreshPurchases
     * starts only after querySkuDetails has finished. Any other code schedules a retry.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        AppLogger.log(TAG, "onBillingSetupFinished: $responseCode $debugMessage")
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // The billing client is ready. You can query purchases here.
            retryDelayMs = MIN_DELAY
            defaultScope.launch {
                querySkuDetails()
                refreshPurchases()
            }
        } else {
            scheduleReconnect()
        }

    }

    /**
     * A dropped connection uses the same doubling backoff as a failed setup.
     */
    override fun onBillingServiceDisconnected() {
        scheduleReconnect()
    }

    /**
     * An OK result with a list returns early, so BillingInProcess(false) is not sent on that path.
     * Every other branch, including OK with a null list, falls through to that final emit.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases != null) {
                    handlePurchases(purchases)
                    return
                } else {
                    AppLogger.log(TAG, "Null Purchase List Returned from OK response!")
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // Handle an error caused by a user cancelling the purchase flow.
                AppLogger.log(TAG, "onPurchasesUpdated: User canceled the purchase")
                // tryEmit does not suspend; if the buffer is full the message is dropped.
                billingMessages.tryEmit(BillingMessage.BillingCancelByUser)
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                AppLogger.log(TAG,
                    "Developer error means that Google Play " +
                            "does not recognize the configuration.\n response code: ${billingResult.responseCode}\n response message: ${billingResult.debugMessage}")
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // Handle an error caused by a user trying to purchase an item they
                // already own.
                AppLogger.log(TAG, "onPurchasesUpdated: The user already owns this item")
            }
            else -> {
                // Handle any other error codes.
                AppLogger.log(TAG,
                    "BillingResult [${billingResult.responseCode}]: ${billingResult.debugMessage}")
                billingMessages.tryEmit(BillingMessage.SomethingWentWrong)
            }
        }
        // Closes the in-progress state that launchPurchaseFlow opened with BillingInProcess(true).
        billingMessages.tryEmit(BillingMessage.BillingInProcess(false))
    }

    /**
     * Connects only if the client is not ready. Since the flow has no replay, a collector sees
     * only emissions made after it subscribes.
     */
    fun getPurchaseUpdates(): Flow<PurchaseModel?> {
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
        }
        return purchaseFlow.asSharedFlow()
    }

    fun getMessages(): SharedFlow<PurchaseModel> {
        return messageFlow.asSharedFlow()
    }

    fun observeBillingMessages(): SharedFlow<BillingMessage> {
        return billingMessages.asSharedFlow()
    }

    /**
     * Returns owned subscriptions containing any of skus; a non-OK result or an empty skus yields
     * an empty list. For example, skus [a, b] and a purchase with products [a] add that purchase
     * once.
     */
    private suspend fun queryPurchases(skus: Array<out String>): List<Purchase> {
        val result = billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS).build())
        val list = LinkedList<Purchase>()
        if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            AppLogger.log(TAG, "Problem getting purchases: ${result.billingResult.debugMessage}")
        } else {
            for (purchase in result.purchasesList) {
                for (sku in skus) {
                    for (s in purchase.products) {
                        if (s == sku) {
                            list.add(purchase)
                        }
                    }
                }
            }
        }
        return list
    }

    /**
     * Must be called before setup finishes for products to load, since querySkuDetails returns
     * early without SKUs. Each call starts a connection again.
     */
    fun observeSkuDetails(knownSKUs: List<String>): Flow<List<ProductDetailsModel>> {
        knownSkus = knownSKUs
        billingClient.startConnection(this)
        return skuDetailsFlow.asSharedFlow()
    }

    /**
     * If exactly one owned subscription matches upgradeSkus, its token becomes the old purchase
     * token so the new purchase replaces it. With zero or two matches, the flow is a plain new
     * purchase.
     */
    fun launchPurchaseFlow(activity: Activity?, sku: String, vararg upgradeSkus: String) {
        AppLogger.log(TAG, "selected SKU: $sku")
        val skuDetailsObject = skuDetailsList.firstOrNull {
            it.productId == sku
        }
        if (skuDetailsObject != null) {
            // Takes the token of the first subscription offer listed for the product.
            val offerToken =
                skuDetailsObject.subscriptionOfferDetails?.get(0)?.offerToken.toString()
            AppLogger.log(TAG, "offerToken: $offerToken")
            val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(skuDetailsObject)
                .setOfferToken(offerToken)
                .build()
            val productDetailsParamsList = listOf(productDetailsParams)
            val builder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
            // Runs in a coroutine because queryPurchases suspends; launchBillingFlow is called
            // only after that query returns.
            defaultScope.launch {
                val purchases = queryPurchases(upgradeSkus)
                if (purchases.size == 1) {
                    val subUpdate = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(purchases[0].purchaseToken)
                        .build()
                    builder.setSubscriptionUpdateParams(subUpdate)
                }
                val billingResult = billingClient.launchBillingFlow(activity!!, builder.build())
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    AppLogger.log(TAG, "Billing failed: + ${billingResult.debugMessage}")
                } else {
                    // Emitted only after the flow launched; onPurchasesUpdated later sends the
                    // matching false.
                    billingMessages.emit(BillingMessage.BillingInProcess(true))
                }
            }
        } else {
            AppLogger.log(TAG, "SkuDetails not found for: $sku")
        }
    }

    /**
     * A non-OK result or an empty list emits SomethingWentWrong and leaves skuDetailsList as it
     * was. Otherwise the cache is replaced and the mapped models are emitted in the same order.
     */
    private fun onSkuDetailsResponse(billingResult: BillingResult, skuDetails: List<ProductDetails>?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            billingMessages.tryEmit(BillingMessage.SomethingWentWrong)
            AppLogger.log(TAG, "onSkuDetailsResponse: $responseCode $debugMessage")
            return
        }
        AppLogger.log(TAG, "onSkuDetailsResponse: $responseCode $debugMessage")
        if (skuDetails.isNullOrEmpty()) {
            billingMessages.tryEmit(BillingMessage.SomethingWentWrong)
            AppLogger.log(TAG,
                "null or empty SkuDetails. Check the SKUs in the Google Play Console")
        } else {
            AppLogger.log(TAG, skuDetails.toString())
            skuDetailsList = skuDetails
            val skuDetailsToProductDetail = skuDetails.map {
                mapper.toProductDetails(it)
            }
            skuDetailsFlow.tryEmit(skuDetailsToProductDetail)
        }
    }


    /**
     * The knownSkus check only logs unknown product ids; it does not skip the purchase, so such
     * purchases are still verified and acknowledged. Each verified PURCHASED purchase gets its own
     * coroutine, so the order of emissions across purchases is not fixed.
     */
    private fun handlePurchases(purchases: List<Purchase>) {
        val currentSubscriptionPurchases = HashSet<String>()
        if (purchases.isNotEmpty()) {
            for (purchase in purchases) {
                for (s in purchase.products) {
                    if (knownSkus == null || knownSkus!!.contains(s)) {
                        currentSubscriptionPurchases.add(s)
                    } else {
                        AppLogger.log(TAG,
                            "Unknown PRODUCT $s. Check to make sure PRODUCT matches PRODUCTS in the Play developer console.")
                    }
                }
                // Purchases in any other state, such as pending, are neither emitted nor
                // acknowledged.
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    val originalJson: String = purchase.originalJson
                    val signature: String = purchase.signature
                    // Only a true result from Security.verifyPurchase on the raw JSON and its
                    // signature lets the purchase go further.
                    if (Security.verifyPurchase(originalJson, signature)) {
                        defaultScope.launch {
                            // Purchases that were already acknowledged go to purchaseFlow without
                            // another acknowledge call.
                            if (purchase.isAcknowledged) {
                                purchaseFlow.tryEmit(mapper.toPurchaseModel(purchase))
                                return@launch
                            }
                            val acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken)
                                    .build()
                            val billingResult =
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams)
                            // A failed acknowledge is only logged; nothing is emitted for that
                            // purchase.
                            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                                AppLogger.log(TAG,
                                    "Error acknowledging purchase: ${purchase.products}")
                            } else {
                                messageFlow.tryEmit(mapper.toPurchaseModel(purchase))
                            }
                        }
                    } else {
                        AppLogger.log(TAG,
                            "Invalid signature. Check to make sure your " +
                                    "public key is correct.")
                    }
                }
            }
        } else {
            // Null signals that the query found no purchases at all.
            purchaseFlow.tryEmit(null)
            AppLogger.log(TAG, "Empty purchase list.")
        }
    }

    /**
     * Builds one SUBS product entry per known SKU and sends them in a single query, whose result
     * goes to onSkuDetailsResponse. A null or empty knownSkus returns without emitting.
     */
    private suspend fun querySkuDetails() {
        if (knownSkus == null || knownSkus!!.isEmpty()) {
            return
        }
        val products = mutableListOf<QueryProductDetailsParams.Product>()
        for (knownSku in knownSkus!!) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(knownSku)
                .setProductType(BillingClient.ProductType.SUBS)
                .build())
        }
        val params: QueryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                products)
            .build()
        val productDetailsResult = billingClient.queryProductDetails(params)
        onSkuDetailsResponse(productDetailsResult.billingResult,
            productDetailsResult.productDetailsList)
    }


    /**
     * Can also be called from outside; handlePurchases runs before the list is stored in
     * subscriptions.
     */
    suspend fun refreshPurchases() {
        AppLogger.log(TAG, "Refreshing purchases.")
        val queryParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        val queryResponse = billingClient.queryPurchasesAsync(queryParams)
        val billingResult = queryResponse.billingResult
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            AppLogger.log(TAG, "Problem getting subscriptions: ${billingResult.debugMessage}")
        } else {
            AppLogger.log(TAG, "List = ${queryResponse.purchasesList}")
            handlePurchases(queryResponse.purchasesList)
            subscriptions = queryResponse.purchasesList
        }
        AppLogger.log(TAG, "Refreshing purchases finished.")
    }

    /**
     * Posts the reconnect with the current delay and then doubles it, so the first retry waits 1 s
     * and the second 2 s.
     */
    private fun scheduleReconnect() {
        mainHandler.postDelayed({ reconnectClient(this) }, retryDelayMs)
        retryDelayMs = minOf(retryDelayMs * 2, MAX_DELAY)
    }


}
