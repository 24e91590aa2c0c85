/*
 * Tests that the view model sends each repository result either to the callback it was given or,
 * when the callback is null, to its own LiveData fields. It uses a hand-written repository whose
 * answers are fixed: the subscription list succeeds, active subscriptions, entitlements and
 * refresh all fail with one shared exception, and details succeed with null. Each test calls a
 * fetch method and then waits with await for a value to appear. assertSame checks that the exact
 * object the repository returned arrives, not an equal copy.
 */
package id

import cd.SubscriptionCallback
import com.raltanor.commerce.models.RaltaNorEntitlements
import com.raltanor.commerce.models.RaltaNorSubscriptionDetails
import com.raltanor.commerce.models.RaltaNorSubscriptions
import com.raltanor.commons.throwables.ArcXPSDKErrorType
import com.raltanor.commons.util.Either
import com.raltanor.commons.util.Failure
import com.raltanor.commons.util.Success
import fd.SubscriptionRepository
import md.RaltaNorException
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SubscriptionViewModelTest {
    private val subscriptions = RaltaNorSubscriptions()
    private val error = RaltaNorException(ArcXPSDKErrorType.SERVER_ERROR, "down")

    /**
     * Only subscriptions() succeeds; the three other list calls return Failure(error), so the
     * tests can check error routing.
     */
    private val repo = object : SubscriptionRepository {
        override suspend fun subscriptions(): Either<RaltaNorException, RaltaNorSubscriptions?> = Success(subscriptions)
        override suspend fun activeSubscriptions(): Either<RaltaNorException, RaltaNorSubscriptions?> = Failure(error)
        override suspend fun entitlements(): Either<RaltaNorException, RaltaNorEntitlements?> = Failure(error)
        override suspend fun refreshEntitlements(): Either<RaltaNorException, RaltaNorEntitlements?> = Failure(error)
        override suspend fun subscriptionDetails(id: String): Either<RaltaNorException, RaltaNorSubscriptionDetails?> = Success(null)
    }

    // The repository answers on the IO dispatcher and the results arrive through the main looper.
    private fun <T> await(block: () -> T?): T? {
        // Runs up to 3000 rounds of 10 ms, about 30 seconds. Each round idles the main looper and
        // returns the first non-null value the block gives. On timeout it returns null, which
        // makes the following assertSame fail.
        repeat(3000) { ShadowLooper.idleMainLooper(); block()?.let { return it }; Thread.sleep(10) }
        return null
    }

    @Test
    fun resultsGoToTheCallbackOrElseToLiveData() {
        val viewModel = SubscriptionViewModel(repo)
        // A null callback means the result is written to the subscriptions LiveData.
        viewModel.fetchSubscriptions(null)
        assertSame(subscriptions, await { viewModel.subscriptions.value })

        var got: RaltaNorSubscriptions? = null
        // Once a callback is given, the result is delivered to it; only the callback is checked
        // here.
        viewModel.fetchSubscriptions(object : SubscriptionCallback {
            override fun onSubscriptionsSuccess(response: RaltaNorSubscriptions) { got = response }
        })
        assertSame(subscriptions, await { got })
    }

    @Test
    fun activeSubscriptionAndRefreshFailuresShareTheirErrorChannels() {
        val viewModel = SubscriptionViewModel(repo)
        viewModel.fetchActiveSubscriptions(null)
        // A failure is posted on the error channel, subscriptionsErrorData, and the
        // active-subscriptions value stays null.
        assertSame(error, await { viewModel.subscriptionsErrorData.value })
        assertNull(viewModel.activeSubscriptions.value)

        viewModel.refreshEntitlements(null)
        assertSame(error, await { viewModel.entitlementsError.value })
        // Refresh failures likewise go to entitlementsError, and entitlementsRefresh is left
        // unset.
        assertNull(viewModel.entitlementsRefresh.value)
    }
}
