/*
 * Drives a subscription purchase screen by keeping one SubscriptionUiState, replacing it with a
 * changed copy on each update and pushing that copy to a LiveData observed by the UI.
 * refreshSettings reads subscription settings and starts two collectors: one loads product details
 * and sorts them by price, and one turns billing messages into dialog and progress states. A new
 * or acknowledged purchase goes to handlePurchase. It may send the purchase to the server and
 * refresh the session, then saves the purchase price and can show a success dialog. Analytics
 * events are sent for page views, identify calls, completed purchases and failures.
 */
package com.telravex.android.viewmodel

import abtesting.AbTestingUseCase
import alerts.AlertsUseCase
import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import barchart.BarchartUseCase
import billing.BillingUseCase
import bookmark.BookmarkUseCase
import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.event.IdentifyEventType
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.domain.model.subscription.BillingMessage
import com.telravex.android.domain.model.subscription.ProductDetailsModel
import com.telravex.android.domain.model.subscription.PurchaseModel
import com.telravex.android.ui.state.SubsDialogsState
import com.telravex.android.ui.state.SubscriptionUiState
import environment.EnvironmentManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import logging.Logger
import session.SessionUseCase
import settings.SettingUseCase
import subscription.SubscriptionUseCase
import tracking.TrackEventUseCase
import watchlist.WatchlistCacheHolder
import java.math.BigDecimal
import java.util.regex.Pattern

class SubscriptionViewModel(
    private val abTestingUseCase: AbTestingUseCase,
    private val alertsUseCase: AlertsUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val billingUseCase: BillingUseCase,
    private val bookmarkUseCase: BookmarkUseCase,
    private val subsUseCase: SubscriptionUseCase,
    private val sessionUseCase: SessionUseCase,
    private val settingUseCase: SettingUseCase,
    private val trackEventUseCase: TrackEventUseCase,
    private val watchlistCacheHolder: WatchlistCacheHolder,
    private val environmentManager: EnvironmentManager
) : ViewModel() {

    /**
     * handlePurchase cancels this job if it is still active before starting a new one, so only the
     * latest purchase message is handled to the end.
     */
    var purchaseJob: Job? = null

    /**
     * Refreshed from settings by refreshSettings together with priceMultiplier.
     */
    var subscriptionActive: Boolean = false
    private var priceMultiplier: Float = 1f

    /**
     * Starts with inProgress = true until product details or a billing message clear it. Every
     * update replaces this with a copy and then sets uiStateLiveData.value, so observers always
     * see the current instance.
     */
    var uiState: SubscriptionUiState = SubscriptionUiState(inProgress = true)
    private val uiStateLiveData = MutableLiveData(uiState)

    /**
     * Product ids requested from billing in loadProductDetails.
     */
    private val planIds = listOf("access_weekly","access_monthly","access_annual")

    private val priceRegex = "([0-9]+[.][0-9]+)"

    private fun priceValue(price: String?): BigDecimal? {
        // A null price becomes "", so there is no match and the result is null. For "€12.99/month"
        // the first match is "12.99", which gives 12.99.
        val matcher = Pattern.compile(priceRegex).matcher(price.orEmpty())
        return if (matcher.find()) BigDecimal(matcher.group()) else null
    }

    init {
        // Reflect login state changes, only when the session refresh key changes
        viewModelScope.launch {
            // Emissions that keep the same refreshSessionKey are dropped, so isLoggedIn is only
            // republished when that key changes.
            sessionUseCase.observeUserSession()
                .distinctUntilChangedBy { it.refreshSessionKey }
                .collect { user ->
                    uiState = uiState.copy(isLoggedIn = user.isLoggedIn)
                    uiStateLiveData.value = uiState
                }
        }
    }

    fun observableUiState(): LiveData<SubscriptionUiState> = uiStateLiveData

    fun billingLiveData() = billingUseCase.getBillingLiveData()

    /**
     * Each call launches a fresh product-details collector and a fresh billing-message collector
     * in viewModelScope. The returned Jobs are not kept, so the collectors run until the ViewModel
     * is cleared.
     */
    fun refreshSettings() {
        subscriptionActive = settingUseCase.isSubscriptionActive()
        priceMultiplier = settingUseCase.getPriceMultiplier()

        loadProductDetails()
        observeBillingMessages()
    }

    /**
     * Clears only the dialog and keeps the products, the selection and the progress flag.
     */
    fun resetState() {
        uiState = uiState.copy(dialogState = null)
        uiStateLiveData.value = uiState
    }

    /**
     * Does nothing until selectSku has stored a product. Only that product's id is passed to
     * billing.
     */
    fun startPurchase(activity: Activity) {
        uiState.selectedSkuDetail?.let { productDetails ->
            billingUseCase.launchPurchase(activity, productDetails.productId)
        }
    }

    fun selectSku(skuDetail: ProductDetailsModel) {
        uiState = uiState.copy(selectedSkuDetail = skuDetail)
        uiStateLiveData.value = uiState
    }

    /**
     * Stores the price of the selected product, if any, and marks the purchase flow as finished.
     */
    suspend fun updatePriceInfo() {
        uiState.selectedSkuDetail?.let { skuDetails ->
            Logger.log(
                "BRAZE_USER_ATTRIBUTES",
                "introductory price: ${skuDetails.introductoryPrice}\nprice: ${skuDetails.price}"
            )
            val regexPattern = Pattern.compile(priceRegex)
            val price = try {
                val rawPrice =
                    if (skuDetails.introductoryPrice.isNullOrEmpty()) skuDetails.price else skuDetails.introductoryPrice
                val matcher = regexPattern.matcher(rawPrice)
                if (matcher.find()) {
                    val regexPrice = matcher.group()
                    BigDecimal(regexPrice)
                } else {
                    // A price with no decimal point, such as "500", does not match and is saved as
                    // zero.
                    BigDecimal.valueOf(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                BigDecimal.valueOf(0)
            }
            sessionUseCase.savePurchasePrice(skuDetails.productId, skuDetails.priceCurrencyCode, price)
        }
        // Runs even when no product is selected, so the purchase is marked finished without a
        // saved price.
        sessionUseCase.setPurchaseFinished(true)
    }

    fun trackSubscriptionPage(title: String) {
        viewModelScope.launch {
            val user = sessionUseCase.getUserSession()
            trackEventUseCase.trackPageView(
                user.id,
                title,
                "subscription",
                PageViewType.SubscriptionPageType,
                "subscription"
            )
        }
    }

    /**
     * Builds the analytics event from the order and product ids in the purchase's originalJson,
     * using empty strings when they are null. It also gathers user, bookmark, alert, watchlist and
     * A/B data before sending.
     */
    fun processPurchase(purchaseModel: PurchaseModel) {
        viewModelScope.launch {
            val user = sessionUseCase.getUserSession()
            val bookmarksCount = bookmarkUseCase.getBookmarksCount()
            val abSetEvent = abTestingUseCase.getAbSetEvents()
            val event = Event.SubscriptionEvent(
                subscriptionId = purchaseModel.originalJson.orderId.orEmpty(),
                planId = purchaseModel.originalJson.productId.orEmpty(),
                user = user,
                bookmarksCount = bookmarksCount,
                appVersionCode = 376,
                appVersionName = "8.8",
                alertsCount = alertsUseCase.getAlertsCount(),
                isDebug = environmentManager.isDebug(),
                watchlistCount = barchartUseCase.getWatchlistCount().toInt(),
                isNewSubscriber = sessionUseCase.isNewSubscriber(),
                priceName = subsUseCase.getPriceName(),
                isHiddenPrice = environmentManager.isPriceHidden(),
                abSetEvent = abSetEvent,
                isTablet = NewsApplication.isTablet()
            )
            trackEventUseCase.trackEvent(event)
        }
    }

    fun onSuccessDismissed() {
        resetState()
    }

    /**
     * Also clears inProgress, so the spinner stops when the success dialog appears.
     */
    fun showSuccess(){
        uiState = uiState.copy(dialogState = SubsDialogsState.SubsDialogSuccess, inProgress = false)
        uiStateLiveData.value = uiState
    }

    fun observeBillingMessages(): Job {
        return viewModelScope.launch {
            // Each branch only changes uiState. A single publish after the when block sends the
            // result for every message type.
            billingUseCase.getBillingMessages().collect { message ->
                when (message) {
                    is BillingMessage.BillingCancelByUser -> {
                        uiState = uiState.copy(dialogState = SubsDialogsState.SubsDialogCancel, inProgress = false)
                    }

                    is BillingMessage.BillingInProcess -> {
                        // The progress flag is taken directly from the message, so billing can
                        // turn it on or off.
                        uiState = uiState.copy(inProgress = message.inProgress)
                    }

                    is BillingMessage.BillingNewPurchase -> {
                        // A new purchase shows the success dialog and sends the subscription
                        // event. An acknowledged purchase below is synced silently and sends no
                        // event.
                        handlePurchase(message.purchaseModel, true)
                        processPurchase(message.purchaseModel)
                    }

                    is BillingMessage.BillingAcknowledgedPurchase -> {
                        handlePurchase(message.purchaseModel, false)
                    }

                    else -> {
                        // Every message type not matched above is treated as a failure: the error
                        // dialog is shown and an error is tracked.
                        uiState =
                            uiState.copy(dialogState = SubsDialogsState.SubsDialogWrong, inProgress = false)
                        trackEventUseCase.trackError("Subscription", "Subscription purchase failed")
                    }
                }
                // For the purchase branches uiState is unchanged here. The success dialog comes
                // later from the handlePurchase coroutine.
                uiStateLiveData.value = uiState
            }
        }
    }

    fun loadProductDetails(): Job {
        return viewModelScope.launch {
            // collectLatest drops work on an older list when a newer one arrives. Products are
            // sorted by ascending numeric price, so "$9.99" comes before "$59.99". A price without
            // a match gives null, and compareValues places null first.
            billingUseCase.getProductDetails(planIds).collectLatest { subscriptionsModel ->
                uiState = uiState.copy(inProgress = false, productDetails = subscriptionsModel.sortedWith { ProductDetails, ProductDetails2 -> compareValues(priceValue(ProductDetails.price), priceValue(ProductDetails2.price))})
                uiStateLiveData.value = uiState
            }
        }
    }

    /**
     * Steps run in order: server sync (registered users only), then saving the price, then the
     * optional success dialog. Because updatePriceInfo runs after the session refresh,
     * setPurchaseFinished follows the refreshed session.
     */
    fun handlePurchase(purchase: PurchaseModel, show: Boolean) {
        if (purchaseJob?.isActive == true) {
            purchaseJob?.cancel()
        }
        purchaseJob = viewModelScope.launch {
            val user = sessionUseCase.getUserSession()
            // Users who are not Registered skip the server call and the session refresh, but still
            // have the price saved and can see the success dialog.
            if (user.userTier is UserTier.Registered){                      // authorized
                val result = subsUseCase.sendPurchase(user.cookie, purchase)
                if (result) {
                    (sessionUseCase.refreshSession()).collect {
                        trackEventUseCase.trackIdentify(
                            IdentifyEventType.Subscription,
                            376,
                            "8.8",
                            NewsApplication.isTablet()
                        )
                    }
                }
            }

            updatePriceInfo()

            if (show)
                showSuccess()
        }
    }

}
