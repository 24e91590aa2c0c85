package app.session2

import app.environment.AppSettings
import app.util.JwtUtils
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserSessionModel
import data.ads.AbTestRepository
import data.paywall.PaywallRepository
import data.session.SessionRepository
import events.EventListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.util.Date
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Most members forward straight to sessionRepository without changing arguments or results.
 */
class SessionRepositoryImpl(
    private val abTestingRepository: AbTestRepository,
    private val eventRepository: EventListener,
    private val sessionRepository: SessionRepository,
    private val paywallRepository: PaywallRepository,
    private val environmentManager: AppSettings,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : SessionUseCase {


    override suspend fun getSessionForDate(date: Date?): UserSessionModel {
        return sessionRepository.getSessionForDate(date)
    }

    override fun setUserName(userName: String) {
        sessionRepository.setUserName(userName)
    }

    override suspend fun fetchUserSession(): UserSessionModel {
        return sessionRepository.fetchUserSession()
    }

    override suspend fun fetchUserAnalytics(): UserSessionModel {
        return sessionRepository.fetchUserAnalytics()
    }

    override suspend fun refreshAbTests() {
        return sessionRepository.refreshAbTests()
    }

    override suspend fun updateSessionDate(date: Date?) {
        return sessionRepository.updateSessionDate(date)
    }

    override suspend fun fetchSessionCookie(): String? {
        return sessionRepository.fetchSessionCookie()
    }

    override suspend fun updateLastLogin(date: Date?) {
        return sessionRepository.updateLastLogin(date)
    }

    override suspend fun fetchUserPreferences() {
        return sessionRepository.fetchUserPreferences()
    }

    override suspend fun recordPurchase(productId: String?, currency: String?, price: BigDecimal?) {
        return sessionRepository.recordPurchase(productId, currency, price)
    }

    override suspend fun refreshSession() {
        return sessionRepository.refreshSession()
    }

    /**
     * flowOn moves the repository flow's upstream work onto the injected dispatcher.
     */
    override suspend fun logout(refreshId: String?) =
        sessionRepository.logout(refreshId).flowOn(dispatcher).distinctUntilChanged()

    override suspend fun updateUserProfile(
        firstName: String?,
        lastName: String?,
        email: String?,
        phone: String?,
        postalCode: String?
    ) = sessionRepository.updateUserProfile(firstName, lastName, email, phone, postalCode).flowOn(dispatcher).distinctUntilChanged()

    override suspend fun deleteSession() {
        return sessionRepository.deleteSession()
    }

    override suspend fun registerDevice(fcmToken: String?) =
        sessionRepository.registerDevice(fcmToken).flowOn(dispatcher).distinctUntilChanged()

    override suspend fun fetchUserProfile() {
        return sessionRepository.fetchUserProfile()
    }

    /**
     * Only guests may reuse the stored token; signed-in users always request a fresh one. An empty
     * stored token counts as absent.
     */
    override suspend fun fetchBarchartToken(isGuest: Boolean): Result<String?> {
        val barchartToken = fetchUserAnalytics().barchartJwt
        // Reuse the stored token while it is still valid.
        if (isGuest && barchartToken.isNotEmpty() && !JwtUtils.isExpired(barchartToken)) {
            return Result.Success(barchartToken)
        }
        val cookie = fetchUserAnalytics().cookie
        val queryMap = environmentManager.getQueryParam()
        val deepLink = environmentManager.getDeepLink()
        val result = sessionRepository.getJWT(cookie, queryMap, deepLink)
        if (result is Result.Success && result.value != null) {
            // The session is read again here so the copy starts from the latest stored state and
            // only barchartJwt changes. A failed result or a null value leaves the stored session
            // untouched, and the result is returned either way.
            saveUserSession(fetchUserAnalytics().copy(barchartJwt = result.value as String))
        }
        return result
    }

    override suspend fun syncSessionCookies(
        isLogout: Boolean
    ) {
        val storedCookie = sessionRepository.fetchSessionCookie()
        val cookies =
            abTestingRepository.syncAllocation(storedCookie, ":")?.joinToString(",")
        sessionRepository.syncSessionCookies(isLogout, cookies)
    }

    override suspend fun fetchExtUserId(): String? {
        // Returns null when there are no external analytics or they carry no extUserId.
        return sessionRepository.fetchExtUserAnalytics()?.extUserId
    }

    suspend fun saveUserSession(session: UserSessionModel?) {
        // The save runs on the injected dispatcher, which is Dispatchers.Default unless the
        // constructor is given another.
        return withContext(dispatcher) {
            sessionRepository.saveUserSession(session)
        }
    }

}
