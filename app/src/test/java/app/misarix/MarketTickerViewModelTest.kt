/*
 * Checks what the market ticker view model shows for the favourite watchlist, depending on the
 * user's tier. Each test builds the view model through viewModel(tier), which seeds a
 * WatchlistCache with one unsorted watchlist and stubs Barchart, preferences and settings with
 * reflective proxies. It then calls loadInitial and setFavoriteAsCurrent and drains the main
 * looper. The assertions read liveState afterwards, so all work posted to the main thread must
 * have run by then.
 */
package app.misarix

import android.os.Looper
import app.article6.WatchlistCache
import app.barchart.BarchartUseCase
import app.environment.AppSettings
import app.session2.SessionUseCase
import app.session3.PreferencesUseCase
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MarketTickerViewModelTest {

    private class Session(private val tier: UserTier) : SessionUseCase {
        override suspend fun refreshSession() {}
        override suspend fun getUserSession() = UserSessionModel(id = "u", subscriptionProvider = null, postalCode = null, ssvcs = null, isSubscriber = false, loginProvider = "", userTier = tier)
        override suspend fun fetchSession(): Result<String?> = Result.Success(null)
        override fun getSessionId(): String? = null
        override fun getFirstArticleDate() = Date()
        override fun getArticleList(date: Date) = emptyList<String>()
        override suspend fun observeUserSession() = kotlinx.coroutines.flow.emptyFlow<com.telravex.android.domain.model.session.UserSessionModel>()
        override suspend fun setSubscribed(isSubscribed: Boolean) {}; override suspend fun setFirstVisitDate(date: Date) {}; override suspend fun setLastVisitDate(date: Date) {}
        override fun loginFlow(authCode: String, validator: String?, deviceId: String, updateUrl: String, redirect: String) = TODO()
        override suspend fun logout(refreshId: String?) = TODO()
        override suspend fun deleteSession() = TODO()
        override fun activateEmail(email: String) = TODO()
        override suspend fun recordPurchase(productId: String?, currency: String?, price: java.math.BigDecimal?) = TODO()
    }

    /**
     * Returns a T whose every method answers by method name alone, ignoring arguments.
     */
    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    private fun viewModel(tier: UserTier): MarketTickerViewModel {
        val cache = WatchlistCache().apply {
            // Entries are stored as ZZZQ then AAAQ, so an ordered result shows that the view model
            // sorted them.
            add(WatchlistModel(null, null, "w1", "Mine", entries = listOf(WatchlistEntry("ZZZQ"), WatchlistEntry("AAAQ"))))
        }
        // getDefaultQuotes yields one empty success; every other Barchart call gets a flow that
        // completes without emitting.
        val barchart = proxy<BarchartUseCase> { if (it == "getDefaultQuotes") flowOf(Result.Success(emptyList<Any>())) else emptyFlow<Any>() }
        // getWatchlistId answers w1, the id of the cached watchlist, so that watchlist is picked
        // as the favourite.
        val preferences = proxy<PreferencesUseCase> { if (it == "getWatchlistId") "w1" else null }
        return MarketTickerViewModel(proxy<AppSettings> { null }, Session(tier), preferences, barchart, cache).apply {
            loadInitial()
            setFavoriteAsCurrent(true)
            // Runs the tasks queued on the main looper, so liveState holds the settled state
            // before it is read.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun `a signed-in user's cached favourite watchlist is shown sorted by name`() {
        val state = viewModel(UserTier.Registered).liveState.value!!
        // Sorted by barchartName, so AAAQ comes before ZZZQ.
        assertEquals(listOf("AAAQ", "ZZZQ"), state.currentList!!.map { it.barchartName })
        assertEquals("Mine", state.favoriteWatchlistName)
    }

    @Test
    fun `a signed-out user gets no favourites`() {
        // Same cache and preferences as the signed-in case, so only the Anonymous tier accounts
        // for the empty list and the empty name.
        val state = viewModel(UserTier.Anonymous).liveState.value!!
        assertEquals(emptyList<Any>(), state.currentList)
        assertEquals("", state.favoriteWatchlistName)
    }
}
