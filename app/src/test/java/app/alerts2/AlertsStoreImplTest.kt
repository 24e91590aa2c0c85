/*
 * Tests how AlertsStoreImpl turns the session token result into an alerts stream. Session and
 * Alerts are hand-written fakes: Session returns a fixed token result from fetchSession, and
 * Alerts records each token it is asked to observe and emits one success. A token must lead to one
 * observe call with that token. An unauthorized result passes through with no observe call, and
 * other failures collapse to a bare Failure.
 */
package app.alerts2

import app.session2.SessionUseCase
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.alerts.AlertsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Date

class AlertsStoreImplTest {

    private class Session(private val token: Result<String?>) : SessionUseCase {
        override suspend fun refreshSession() {}
        override suspend fun getUserSession() = throw UnsupportedOperationException()
        override suspend fun fetchSession() = token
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

    private class Alerts : AlertsRepository {
        /**
         * Records each token passed to observeAlerts, so a test can tell whether the store
         * subscribed and with which token.
         */
        val tokens = mutableListOf<String>()
        override fun getRefreshIntervalMinutes() = 15
        override fun isAlertsEnabled() = true
        override suspend fun fetchAlerts() = emptyList<AlertsModel>()
        override fun setAlertsEnabled(enabled: Boolean) {}
        override suspend fun saveAlert(model: AlertsModel) {}
        override suspend fun clearAlerts() {}
        override suspend fun deleteAlert(alertId: String) {}
        override fun getAlertLimit() = 10
        override fun updateAlertsEnabled(enabled: Boolean) {}
        override fun getAlertCount() = 0
        override suspend fun getPushTopics() = null
        override suspend fun openNotification(alertId: String) {}
        override fun observeAlerts(token: String, isPremium: Boolean, isEndOfSubscription: Boolean): Flow<Result<*>> {
            tokens += token
            return flowOf(Result.Success(listOf("RY")))
        }
    }

    /**
     * Collects the whole stream with toList; it ends because both fakes return finite flows.
     */
    private fun observe(token: Result<String?>, alerts: Alerts = Alerts()) = runBlocking {
        AlertsStoreImpl(Session(token), alerts).observeAlerts(isPremium = true, isEndOfSubscription = false).toList()
    }

    @Test
    fun `with a session token the stock alerts of that user come through`() {
        val alerts = Alerts()

        // A Success token yields exactly what the repository emits, and the repository sees that
        // token once.
        assertEquals(listOf(Result.Success(listOf("RY"))), observe(Result.Success("jwt-1"), alerts))
        assertEquals(listOf("jwt-1"), alerts.tokens)
    }

    @Test
    fun `an ended session is passed on as is and nothing is observed`() {
        val alerts = Alerts()

        // TgamUnauthorizedFailure comes through unchanged and the repository is never asked, so
        // tokens stays empty.
        assertEquals(listOf(Result.TgamUnauthorizedFailure), observe(Result.TgamUnauthorizedFailure, alerts))
        assertEquals(emptyList<String>(), alerts.tokens)
    }

    @Test
    fun `any other session failure becomes a bare failure`() {
        // Both a failure with a code and message and a malformed-JSON result become Failure() with
        // its defaults, so the code and message are dropped.
        assertEquals(listOf(Result.Failure()), observe(Result.Failure(code = 500, msg = "server")))
        assertEquals(listOf(Result.Failure()), observe(Result.MalformedJsonFailure))
    }
}
