/*
 * Backs a subscription screen by keeping one SubscriptionUiState, replacing it with a copy on each
 * change and republishing it through uiStateLiveData. initialize starts two collectors: one fills
 * a price-sorted product list, and the other turns billing messages into dialog and loading
 * states. A new or acknowledged purchase is verified for registered users. The selected product's
 * price is then recorded and the session refreshed, and a new purchase also sends an analytics
 * event. Login state comes from a session collector started at construction, and the billing flow
 * buys whatever product selectSku stored.
 */
package app.article6

import android.app.Activity
import analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alerts2.AlertsUseCase
import app.barchart.BarchartUseCase
import app.billing.BillingRepository
import app.bookmark3.BookmarkUseCase
import app.environment.AppSettings
import app.prefs.cache.PrefsAccessor
import app.session2.SessionUseCase
import app.session3.AbTestCoordinator
import app.subscription2.SubscriptionUseCase
import app.util.AppLogger
import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.event.IdentifyEventType
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.domain.model.subscription.BillingMessage
import com.telravex.android.domain.model.subscription.ProductDetailsModel
import com.telravex.android.domain.model.subscription.PurchaseModel
import com.telravex.android.ui.state.SubsDialogsState
import com.telravex.android.ui.state.SubscriptionUiState
import java.math.BigDecimal
import java.util.regex.Pattern
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class SubscriptionViewModel(
    private val abTestingUseCase: AbTestCoordinator,
    private val alertsUseCase: AlertsUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val billingUseCase: BillingRepository,
    private val bookmarkUseCase: BookmarkUseCase,
    private val subsUseCase: SubscriptionUseCase,
    private val sessionUseCase: SessionUseCase,
    private val settingUseCase: PrefsAccessor,
    private val trackEventUseCase: AnalyticsTracker,
    private val watchlistCacheHolder: WatchlistCache,
    private val environmentManager: AppSettings
) : ViewModel() {
    /**
     * Product ids requested in loadProductDetails; this order does not set the display order,
     * which comes from sorting by price.
     */
    private val planIds = listOf("access_weekly", "access_monthly", "access_annual")
    /**
     * Holds the latest verification coroutine so verifyPurchase can cancel one still running
     * before starting another.
     */
    private var purchaseJob: Job? = null
    /**
     * Starts with isLoading true, so the screen shows loading until product details or a billing
     * message change it.
     */
    private var uiState = SubscriptionUiState(isLoading = true)

    private val _uiStateLiveData = MutableLiveData(uiState)
    val uiStateLiveData: LiveData<SubscriptionUiState> get() = _uiStateLiveData
    /**
     * Passes the billing entitlement stream straight through without touching uiState.
     */
    val billingLiveData get() = billingUseCase.observeEntitlements()

    // Picks the first decimal number out of a formatted price string
    private val priceRegex = "([0-9]+[.][0-9]+)"

    init {
        viewModelScope.launch {
            // Emits only when the session's refresh key changes, so sessions sharing a key neither
            // rewrite isLoggedIn nor republish.
            sessionUseCase.observeUserSession().distinctUntilChangedBy { it.getRefreshSessionKey() }
                .collect {
                    uiState = uiState.copy(isLoggedIn = it.isLoggedIn)
                    _uiStateLiveData.value = uiState
                }
        }
    }

    private fun verifyPurchase(purchase: PurchaseModel, shouldShowDialog: Boolean) {
        // When two purchase messages arrive close together, only the later verification goes on to
        // record a price and possibly show a dialog.
        purchaseJob?.let { if (it.isActive) it.cancel() }

        purchaseJob = viewModelScope.launch {
            val session = sessionUseCase.getUserSession()

            // Verification runs only for registered users. For other tiers,
            // subsUseCase.purchase is never called, because && short-circuits.
            if (session.userTier is UserTier.Registered && subsUseCase.purchase(session.cookie, purchase) is Result.Success<*>) {
                // Tracks one identify event for the session the verification stored. The steps
                // below run only after this flow completes.
                sessionUseCase.observeUserSession().take(1).collect {
                    trackEventUseCase.trackIdentifyEvent(
                        IdentifyEventType.Subscription,
                        841,
                        "10.1",
                        NewsApplication.isTrackingEnabled()
                    )
                }
            }

            // Runs whether or not the user is registered or verification succeeded; only
            // cancelling this job skips it.
            trackSkuPrice()

            // True for new purchases and false for acknowledged ones, so an acknowledged purchase
            // updates state without a dialog.
            if (shouldShowDialog) {
                showSuccessDialog()
            }
        }
    }

    fun initialize() {
        loadProductDetails()
        observeProducts()
    }

    /**
     * Clears only dialogState; selectedSkuDetail is kept for a later launchBillingFlow.
     */
    fun clearSelectedSku() {
        uiState = uiState.copy(dialogState = null)
        _uiStateLiveData.value = uiState
    }

    fun launchBillingFlow(activity: Activity) {
        // Does nothing when no product has been chosen through selectSku.
        uiState.selectedSkuDetail?.let { skuDetail ->
            billingUseCase.launchPurchase(activity, skuDetail.productId)
        }
    }

    fun selectSku(skuDetail: ProductDetailsModel) {
        uiState = uiState.copy(selectedSkuDetail = skuDetail)
        _uiStateLiveData.value = uiState
    }

    private suspend fun trackSkuPrice() {
        uiState.selectedSkuDetail?.let { sku ->
            AppLogger.log(
                "BRAZE_USER_ATTRIBUTES",
                "introductory price: ${sku.introductoryPrice}\nprice: ${sku.price}"
            )
            // Prefers the introductory price when it is non-empty. For example, an introductory
            // "$0.99" with a price of "$4.99" records 0.99. A price without a decimal point, such
            // as "500", has no match and records zero, as does any exception from parsing.
            val amount = try {
                val defaultPrice = if (sku.introductoryPrice.isNullOrEmpty())
                    sku.price
                else
                    sku.introductoryPrice
                val pattern = Pattern.compile(priceRegex)
                val matcher = pattern.matcher(defaultPrice)
                if (matcher.find()) {
                    BigDecimal(matcher.group())
                } else {
                    BigDecimal.valueOf(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                BigDecimal.valueOf(0)
            }

            sessionUseCase.recordPurchase(sku.productId, sku.priceCurrencyCode, amount)
        }
        // Refreshes the session even when no product is selected; when one is, this runs after
        // recordPurchase.
        sessionUseCase.refreshSession()
    }

    fun trackPageView(title: String) {
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            // The session is fetched first because its id is part of the page event.
            trackEventUseCase.trackPageEvent(
                session.id,
                title,
                "subscription",
                PageViewType.SubscriptionPageType,
                "subscription",
            )
        }
    }

    private fun processNewPurchase(purchase: PurchaseModel) {
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            // All three lookups finish before the event is built, so the event carries their
            // values at the time of purchase.
            val bookmarkCount = bookmarkUseCase.count()
            val activeAbTests = abTestingUseCase.getAbTests()

            trackEventUseCase.sendEvent(
                Event.SubscriptionEvent(
                    transactionId = purchase.originalJson.orderId.orEmpty(),
                    name = purchase.originalJson.productId.orEmpty(),
                    userSession = session,
                    bookmarksCount = bookmarkCount,
                    buildCode = 841,
                    buildName = "10.1",
                    pushStatus = alertsUseCase.getAlertCount(),
                    isTalkbackEnabled = environmentManager.isNotificationsEnabled(),
                    watchlistSize = barchartUseCase.getWatchlistCount(),
                    isUserNew = session.isSubscriber == true,
                    subscriptionName = session.subscriptionProvider.orEmpty(),
                    isTablet = environmentManager.isLoggedIn(),
                    isAppDarkMode = NewsApplication.isTrackingEnabled(),
                    testIds = (activeAbTests as? List<*>)?.map { it.toString() },
                )
            )
        }
    }

    /**
     * Has the same effect as clearSelectedSku and removes any dialog, not only the success one.
     */
    fun dismissSuccessDialog() {
        uiState = uiState.copy(dialogState = null)
        _uiStateLiveData.value = uiState
    }

    private fun showSuccessDialog() {
        // Also ends loading, because this dialog follows a finished verification.
        uiState =
            uiState.copy(dialogState = SubsDialogsState.SubsDialogSuccess, isLoading = false)
        _uiStateLiveData.value = uiState
    }

    /**
     * Returns the collector's Job. Each message below rewrites uiState, and the assignment at the
     * end publishes it once per message.
     */
    fun observeProducts() = viewModelScope.launch {
        billingUseCase.observePurchaseEvents().collect { state ->
            when (state) {
                is BillingMessage.BillingCancelByUser -> {
                    uiState = uiState.copy(
                        dialogState = SubsDialogsState.SubsDialogCancel,
                        isLoading = false
                    )
                }

                is BillingMessage.BillingInProcess -> {
                    uiState = uiState.copy(isLoading = state.inProgress)
                }

                is BillingMessage.BillingNewPurchase -> {
                    // verifyPurchase only launches a coroutine, so the publish after this branch
                    // carries unchanged state and the success dialog arrives later.
                    // processNewPurchase runs in its own coroutine, which a later verifyPurchase
                    // does not cancel.
                    verifyPurchase(state.purchaseModel, true)
                    processNewPurchase(state.purchaseModel)
                }

                is BillingMessage.BillingAcknowledgedPurchase -> {
                    verifyPurchase(state.purchaseModel, false)
                }

                else -> {
                    // Every other billing message is shown as a failure dialog and also tracked as
                    // a screen view.
                    uiState = uiState.copy(
                        dialogState = SubsDialogsState.SubsDialogWrong,
                        isLoading = false
                    )
                    trackEventUseCase.trackScreenView("Subscription", "Subscription purchase failed")
                }
            }
            _uiStateLiveData.value = uiState
        }
    }

    /**
     * Keeps only digits and dots before parsing, so "$1,299.99" becomes 1299.99; null, empty or
     * unparsable text such as "1.2.3" sorts as zero.
     */
    private fun priceValue(price: String?): BigDecimal =
        price.orEmpty().filter { it.isDigit() || it == '.' }.toBigDecimalOrNull() ?: BigDecimal.ZERO

    fun loadProductDetails() = viewModelScope.launch {
        // collectLatest abandons work on an older list once a newer one arrives; each list
        // replaces skusList, sorted by ascending price.
        billingUseCase.observeProductDetails(planIds).collectLatest { list ->
            uiState = uiState.copy(
                isLoading = false,
                skusList = list.sortedWith { o1, o2 -> compareValues(priceValue(o1.price), priceValue(o2.price)) }
            )
            _uiStateLiveData.value = uiState
        }
    }
}
