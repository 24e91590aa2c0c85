package app.session3

import app.ads.ForwardingDataSource
import app.session2.SessionUseCase
import app.settings.AppPreferences
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserSessionModel
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.lang.reflect.Proxy
import java.util.Date

class WatchlistManagerImplTest {
    private val values = mutableMapOf<String, String>()
    private val preferences = Proxy.newProxyInstance(AppPreferences::class.java.classLoader, arrayOf(AppPreferences::class.java)) { _, method, args ->
        when (method.name) {
            "getString" -> values[args[0] as String]
            "putString" -> { values[args[0] as String] = args[1] as String; null }
            "remove" -> { values.remove(args[0] as String); null }
            else -> null
        }
    } as AppPreferences

    private var userId = "user-1"
    private val session = object : SessionUseCase {
        override suspend fun refreshSession() {}
        override suspend fun getUserSession() = UserSessionModel(
            id = userId, subscriptionProvider = null, postalCode = null, ssvcs = null, isSubscriber = null, loginProvider = "TGAM"
        )
        override suspend fun fetchSession(): Result<String?> = Result.Success(null)
        override fun getSessionId(): String? = null
        override fun getFirstArticleDate() = Date()
        override fun getArticleList(date: Date) = emptyList<String>()
        override suspend fun observeUserSession() = flowOf(getUserSession())
        override suspend fun setSubscribed(isSubscribed: Boolean) {}; override suspend fun setFirstVisitDate(date: Date) {}; override suspend fun setLastVisitDate(date: Date) {}
        override fun loginFlow(authCode: String, validator: String?, deviceId: String, updateUrl: String, redirect: String) = TODO()
        override suspend fun logout(refreshId: String?) = TODO()
        override suspend fun deleteSession() = TODO()
        override fun activateEmail(email: String) = TODO()
        override suspend fun recordPurchase(productId: String?, currency: String?, price: java.math.BigDecimal?) = TODO()
    }

    private val manager = WatchlistManagerImpl(ForwardingDataSource(preferences), session)

    @Test
    fun thePreferredWatchlistIsKeptPerUserAndClearedOnlyByItsOwnId() = runBlocking {
        manager.setFavoriteWatchlistId("123")
        assertEquals("123", manager.getWatchlistId())

        userId = "user-2"
        assertNull(manager.getFavoriteWatchlistId())

        userId = "user-1"
        manager.removePreferredSymbol("9")
        assertEquals("123", manager.getSavedFilterText())
        manager.removePreferredSymbol("12")
        assertNull(manager.getWatchlistId())

        manager.saveWatchlistId("77")
        manager.setSelectedWatchlistId(null)
        assertNull(manager.getWatchlistId())
    }
}
