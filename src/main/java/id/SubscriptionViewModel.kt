/*
 * Fetches subscriptions, active subscriptions, entitlements, refreshed entitlements and one
 * subscription's details from SubscriptionRepository, each in its own coroutine launched on
 * ioScope. Every fetch method waits for the repository's Success or Failure result, then switches
 * to mainScope's context to deliver it. A non-null SubscriptionCallback receives the result
 * directly; with a null callback the result is written to a private MutableLiveData that is
 * exposed as read-only LiveData. Some error LiveData are shared: subscription and
 * active-subscription failures both land in subscriptionsError, and entitlement fetch and refresh
 * failures both land in entitlementsErrorData. Each call is launched separately, so concurrent
 * calls can complete in any order.
 */
package id

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cd.SubscriptionCallback

import com.raltanor.commerce.models.RaltaNorEntitlements
import com.raltanor.commerce.models.RaltaNorSubscriptionDetails
import com.raltanor.commerce.models.RaltaNorSubscriptions
import com.raltanor.commons.util.Failure
import com.raltanor.commons.util.Success

import fd.SubscriptionRepository

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import md.RaltaNorException

/**
 * Loads subscription and entitlement data on the IO scope and delivers each result on the
 * main scope, either to the given callback or, when no callback is given, to the matching LiveData.
 */
internal class SubscriptionViewModel(private val repo: SubscriptionRepository) : CoroutineViewModel() {
    /**
     * Set only by fetchSubscriptions, and only when it is called with a null callback; the public
     * subscriptions property exposes this same object as read-only LiveData.
     */
    private val subscriptionsData = MutableLiveData<RaltaNorSubscriptions>()
    val subscriptions : LiveData<RaltaNorSubscriptions> = subscriptionsData

    /**
     * Set by fetchActiveSubscriptions when no callback is given; its failures go to
     * subscriptionsError rather than to an error LiveData of its own.
     */
    private val activeSubscriptionsData = MutableLiveData<RaltaNorSubscriptions>()
    val activeSubscriptions : LiveData<RaltaNorSubscriptions> = activeSubscriptionsData

    private val entitlementsData = MutableLiveData<RaltaNorEntitlements>()
    val entitlements : LiveData<RaltaNorEntitlements> = entitlementsData

    /**
     * Kept apart from entitlementsData so observers can tell a refresh result from a plain fetch,
     * even though both carry RaltaNorEntitlements.
     */
    private val entitlementsRefreshData = MutableLiveData<RaltaNorEntitlements>()
    val entitlementsRefresh : LiveData<RaltaNorEntitlements> = entitlementsRefreshData

    /**
     * Shared by fetchEntitlements and refreshEntitlements, so an observer cannot tell from the
     * value alone which of the two failed.
     */
    private val entitlementsErrorData = MutableLiveData<RaltaNorException>()
    val entitlementsError : LiveData<RaltaNorException> = entitlementsErrorData

    private val subscriptionDetailsData = MutableLiveData<RaltaNorSubscriptionDetails>()
    val subscriptionDetailsStore : LiveData<RaltaNorSubscriptionDetails> = subscriptionDetailsData

    private val subscriptionsStateData = MutableLiveData<Any>()
    val subscriptionsState  : LiveData<Any> = subscriptionsStateData

    private val renewalData = MutableLiveData<Any>()
    val renewal : LiveData<Any> = renewalData

    private val cancellationData = MutableLiveData<Any>()
    val cancellation : LiveData<Any> = cancellationData

    private val purchaseData = MutableLiveData<Any>()
    val purchase : LiveData<Any> = purchaseData

    private val restoreData = MutableLiveData<Any>()
    val restore : LiveData<Any> = restoreData

    private val transferData = MutableLiveData<Any>()
    val transfer : LiveData<Any> = transferData

    private val linkData = MutableLiveData<Any>()
    val link : LiveData<Any> = linkData

    private val unlinkData = MutableLiveData<Any>()
    val unlink : LiveData<Any> = unlinkData

    private val historyData = MutableLiveData<Any>()
    val history : LiveData<Any> = historyData

    /**
     * Written by fetchSubscriptionDetails when the callback is null; failures from that method go
     * to subscriptionDetailsError instead.
     */
    private val subscriptionDetails = MutableLiveData<RaltaNorSubscriptionDetails>()
    val subscriptionDetailsLiveData : LiveData<RaltaNorSubscriptionDetails> = subscriptionDetails

    private val subscriptionDetailsError = MutableLiveData<RaltaNorException>()
    val subscriptionDetailsErrorData : LiveData<RaltaNorException> = subscriptionDetailsError

    private val renewalErrorData = MutableLiveData<RaltaNorException>()
    val renewalError : LiveData<RaltaNorException> = renewalErrorData

    private val cancellationErrorData = MutableLiveData<RaltaNorException>()
    val cancellationError : LiveData<RaltaNorException> = cancellationErrorData

    private val purchaseErrorData = MutableLiveData<RaltaNorException>()
    val purchaseError : LiveData<RaltaNorException> = purchaseErrorData

    private val restoreErrorData = MutableLiveData<RaltaNorException>()
    val restoreError : LiveData<RaltaNorException> = restoreErrorData

    private val transferErrorData = MutableLiveData<RaltaNorException>()
    val transferError : LiveData<RaltaNorException> = transferErrorData

    private val linkErrorData = MutableLiveData<RaltaNorException>()
    val linkError : LiveData<RaltaNorException> = linkErrorData

    private val unlinkErrorData = MutableLiveData<RaltaNorException>()
    val unlinkError : LiveData<RaltaNorException> = unlinkErrorData

    private val historyErrorData = MutableLiveData<RaltaNorException>()
    val historyError : LiveData<RaltaNorException> = historyErrorData

    private val renewalStatusData = MutableLiveData<String>()
    val renewalStatus : LiveData<String> = renewalStatusData
    private val cancellationStatusData = MutableLiveData<String>()
    val cancellationStatus : LiveData<String> = cancellationStatusData
    private val purchaseStatusData = MutableLiveData<String>()
    val purchaseStatus : LiveData<String> = purchaseStatusData
    private val restoreStatusData = MutableLiveData<String>()
    val restoreStatus : LiveData<String> = restoreStatusData
    private val transferStatusData = MutableLiveData<String>()
    val transferStatus : LiveData<String> = transferStatusData
    private val linkStatusData = MutableLiveData<String>()
    val linkStatus : LiveData<String> = linkStatusData
    private val unlinkStatusData = MutableLiveData<String>()
    val unlinkStatus : LiveData<String> = unlinkStatusData
    private val historyStatusData = MutableLiveData<String>()
    val historyStatus : LiveData<String> = historyStatusData

    private val renewalHistoryData = MutableLiveData<Any>()
    val renewalHistory : LiveData<Any> = renewalHistoryData
    private val cancellationHistoryData = MutableLiveData<Any>()
    val cancellationHistory : LiveData<Any> = cancellationHistoryData
    private val purchaseHistoryData = MutableLiveData<Any>()
    val purchaseHistory : LiveData<Any> = purchaseHistoryData
    private val restoreHistoryData = MutableLiveData<Any>()
    val restoreHistory : LiveData<Any> = restoreHistoryData
    private val transferHistoryData = MutableLiveData<Any>()
    val transferHistory : LiveData<Any> = transferHistoryData
    private val linkHistoryData = MutableLiveData<Any>()
    val linkHistory : LiveData<Any> = linkHistoryData
    private val unlinkHistoryData = MutableLiveData<Any>()
    val unlinkHistory : LiveData<Any> = unlinkHistoryData

    private val historyListData = MutableLiveData<Any>()
    val historyList : LiveData<Any> = historyListData

    /**
     * Receives failures from both fetchSubscriptions and fetchActiveSubscriptions when no callback
     * is given.
     */
    private val subscriptionsError = MutableLiveData<RaltaNorException>()

    val subscriptionsErrorData : LiveData<RaltaNorException> = subscriptionsError

    /**
     * Runs repo.subscriptions() in a new ioScope coroutine and returns at once; the result arrives
     * later on mainScope. Each call starts an independent request, so two quick calls both reach
     * the repository and both deliver a result.
     */
    fun fetchSubscriptions(callback: SubscriptionCallback?) {
        ioScope.launch {
            when (val either = repo.subscriptions()) {
                is Success -> withContext(mainScope.coroutineContext) {
                    // The callback picks the destination: non-null sends the result only to the
                    // callback, null sends it only to LiveData, so one result never reaches both.
                    if (callback == null)
                        // Assigning value notifies observers synchronously, and LiveData throws if
                        // this happens off the main thread, so the assignment must stay inside the
                        // mainScope block. The !! throws NullPointerException if Success carries
                        // null.
                        subscriptionsData.value = either.success!!
                    else
                        callback.onSubscriptionsSuccess(either.success!!)
                }

                is Failure -> withContext(mainScope.coroutineContext) {
                    // Failure is cast to RaltaNorException. Any other failure type throws
                    // ClassCastException inside the main-scope block, and neither the callback nor
                    // the LiveData receives it.
                    if (callback == null) subscriptionsError.postValue(either.failure as RaltaNorException)
                    else callback.onSubscriptionsError(either.failure as RaltaNorException)
                }
            }
        }
    }

    /**
     * Follows the same flow as fetchSubscriptions, but reads repo.activeSubscriptions() and
     * reports success through onActiveSubscriptionsSuccess.
     */
    fun fetchActiveSubscriptions(callback: SubscriptionCallback?) {
        ioScope.launch {
            when (val either = repo.activeSubscriptions()) {
                is Success -> withContext(mainScope.coroutineContext) {
                    if (callback == null)
                        activeSubscriptionsData.value = either.success!!
                    else
                        callback.onActiveSubscriptionsSuccess(either.success!!)
                }

                is Failure -> withContext(mainScope.coroutineContext) {
                    // Uses the same error destinations as fetchSubscriptions, so neither an error
                    // observer nor onSubscriptionsError can tell an active-subscriptions failure
                    // from a full-list one. Unlike the success path's value assignment, postValue
                    // queues delivery to the main thread, so if several errors are posted before
                    // that runs, only the last reaches observers.
                    if (callback == null) subscriptionsError.postValue(either.failure as RaltaNorException)
                    else callback.onSubscriptionsError(either.failure as RaltaNorException)
                }
            }
        }
    }

    /**
     * Loads entitlements through repo.entitlements(); with no callback, success goes to
     * entitlementsData and failure to entitlementsErrorData.
     */
    fun fetchEntitlements(callback: SubscriptionCallback?) {
        ioScope.launch {
            when (val either = repo.entitlements()) {
                is Success ->  withContext(mainScope.coroutineContext) {
                    if (callback == null)
                        entitlementsData.value = either.success!!
                    else
                        callback.onEntitlementsSuccess(either.success!!)
                }

                is Failure -> withContext(mainScope.coroutineContext) {
                    if (callback == null) entitlementsErrorData.postValue(either.failure as RaltaNorException)
                    else callback.onEntitlementsError(either.failure as RaltaNorException)
                }
            }
        }
    }

    /**
     * Calls repo.refreshEntitlements() rather than entitlements(). Callbacks get the
     * refresh-specific success and error methods, while LiveData observers get entitlementsRefresh
     * on success but the shared entitlementsErrorData on failure.
     */
    fun refreshEntitlements(callback: SubscriptionCallback?) {
        ioScope.launch {
            when (val either = repo.refreshEntitlements()) {
                is Success ->  withContext(mainScope.coroutineContext) {
                    if (callback == null)
                        entitlementsRefreshData.value = either.success!!
                    else
                        callback.onRefreshEntitlementsSuccess(either.success!!)
                }

                is Failure -> withContext(mainScope.coroutineContext) {
                    // With no callback, a refresh failure lands in entitlementsErrorData and looks
                    // the same there as a fetchEntitlements failure.
                    if (callback == null) entitlementsErrorData.postValue(either.failure as RaltaNorException)
                    else callback.onRefreshEntitlementsError(either.failure as RaltaNorException)
                }
            }
        }
    }

    /**
     * Passes id to repo.subscriptionDetails unchanged; this method does not check for an empty or
     * blank id.
     */
    fun fetchSubscriptionDetails(id: String, callback: SubscriptionCallback?) {
        ioScope.launch {
            when (val either = repo.subscriptionDetails(id)) {
                is Success -> withContext(mainScope.coroutineContext) {
                    // The callback branch passes success without !!, unlike every other success
                    // path in this class, so only the LiveData branch can raise
                    // NullPointerException here.
                    if (callback == null)
                        subscriptionDetails.value = either.success!!
                    else
                        callback.onSubscriptionDetailsSuccess(either.success)

                }

                is Failure -> withContext(mainScope.coroutineContext) {
                    // Failures go to subscriptionDetailsError, which is separate from
                    // subscriptionsError used by the subscription list fetches.
                    if (callback == null) subscriptionDetailsError.postValue(either.failure as RaltaNorException)
                    else callback.onSubscriptionDetailsError(either.failure as RaltaNorException)
                }
            }
        }
    }
}
