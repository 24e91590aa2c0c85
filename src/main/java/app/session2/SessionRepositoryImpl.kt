/*
 * Wraps a SessionRepository for the session use case, mostly passing calls straight through. It
 * adds logic of its own for the Barchart token, cookie sync with A/B test allocation, storing a
 * session on login, and the subscription flag. Flows from the repository run upstream on the
 * injected dispatcher; logout, profile update and device registration also drop consecutive
 * duplicates. The only state held here is the in-memory first visit date.
 */
package app.session2

import app.environment.AppSettings
import app.util.isExpired
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import data.ads.AbTestRepository
import app.repository.PaywallRepository
import data.session.SessionRepository
import events2.EventListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.util.Date
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SessionRepositoryImpl(
    private val abTestingRepository: AbTestRepository,
    private val eventRepository: EventListener,
    private val sessionRepository: SessionRepository,
    private val paywallRepository: PaywallRepository,
    private val environmentManager: AppSettings,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : SessionUseCase {


    /**
     * Each call from here down to fetchUserPreferences returns the repository's result unchanged,
     * with no dispatcher switch or caching.
     */
    suspend fun getSessionForDate(date: Date?): UserSessionModel {
        return sessionRepository.getSessionForDate(date)
    }

    fun setUserName(userName: String) {
        sessionRepository.setUserName(userName)
    }

    suspend fun fetchUserSession(): UserSessionModel {
        return sessionRepository.fetchUserSession()
    }

    suspend fun fetchUserAnalytics(): UserSessionModel {
        return sessionRepository.fetchUserAnalytics()
    }

    suspend fun refreshAbTests() {
        return sessionRepository.refreshAbTests()
    }

    suspend fun updateSessionDate(date: Date?) {
        return sessionRepository.updateSessionDate(date)
    }

    suspend fun fetchSessionCookie(): String? {
        return sessionRepository.fetchSessionCookie()
    }

    suspend fun updateLastLogin(date: Date?) {
        return sessionRepository.updateLastLogin(date)
    }

    suspend fun fetchUserPreferences() {
        return sessionRepository.fetchUserPreferences()
    }

    override suspend fun recordPurchase(productId: String?, currency: String?, price: BigDecimal?) {
        return sessionRepository.recordPurchase(productId, currency, price)
    }

    override suspend fun refreshSession() {
        return sessionRepository.refreshSession()
    }

    /**
     * A null refreshId reaches the repository as an empty string.
     */
    override suspend fun logout(refreshId: String?) =
        sessionRepository.logout(refreshId.orEmpty()).flowOn(dispatcher).distinctUntilChanged()

    suspend fun updateUserProfile(
        firstName: String?,
        lastName: String?,
        email: String?,
        phone: String?,
        postalCode: String?
    ) = sessionRepository.updateUserProfile(firstName, lastName, email, phone, postalCode).flowOn(dispatcher).distinctUntilChanged()

    override suspend fun deleteSession() {
        return sessionRepository.deleteSession()
    }

    suspend fun registerDevice(fcmToken: String?) =
        sessionRepository.registerDevice(fcmToken).flowOn(dispatcher).distinctUntilChanged()

    suspend fun fetchUserProfile() {
        return sessionRepository.fetchUserProfile()
    }

    /**
     * A guest with a non-empty, unexpired token gets it back without a network call. Anyone else,
     * including a guest whose token is empty or expired, triggers a getJWT request. Success and
     * failure results are both returned as they are.
     */
    suspend fun fetchBarchartToken(isGuest: Boolean): Result<String?> {
        // Analytics are read again before each use below, so every read reflects what the
        // repository holds at that moment.
        val barchartToken = fetchUserAnalytics().barchartJwt
        // Reuse the stored token while it is still valid.
        if (isGuest && barchartToken.isNotEmpty() && !barchartToken.isExpired()) {
            return Result.Success(barchartToken)
        }
        val cookie = fetchUserAnalytics().cookie
        // The app id and secret come from settings, while the cookie comes from the stored
        // analytics.
        val appId = environmentManager.getWatchlistAppId()
        val appSecret = environmentManager.getWatchlistAppSecret()
        val result = sessionRepository.getJWT(cookie, appId, appSecret)
        if (result is Result.Success && result.value != null) {
            // Only a non-null success is stored. It is written into a fresh copy of the analytics,
            // so every other field keeps its current stored value.
            saveUserSession(fetchUserAnalytics().copy(barchartJwt = result.value as String))
        }
        return result
    }

    suspend fun syncSessionCookies(
        isLogout: Boolean
    ) {
        val storedCookie = sessionRepository.fetchSessionCookie()
        // A missing stored cookie is passed as an empty string. The returned list is joined with
        // commas, so ["a","b"] becomes "a,b". A null list passes null on.
        val cookies =
            abTestingRepository.syncAllocation(storedCookie.orEmpty(), ":")?.joinToString(",")
        sessionRepository.syncSessionCookies(isLogout, cookies)
    }

    override suspend fun fetchExtUserId(): String? {
        return sessionRepository.fetchExtUserAnalytics()?.extUserId
    }

    suspend fun saveUserSession(session: UserSessionModel?) {
        // A null session writes nothing. Saving runs on the injected dispatcher.
        return withContext(dispatcher) {
            session?.let { sessionRepository.saveUserSession(it) }
        }
    }

    override suspend fun getUserSession(): UserSessionModel = sessionRepository.getUserSession()

    /** A guest may reuse the stored Barchart token; a signed-in user gets a fresh one. */
    override suspend fun fetchSession(): Result<String?> =
        fetchBarchartToken(getUserSession().userTier == UserTier.Anonymous)

    override fun getSessionId(): String? = sessionRepository.getZephrUserId()

    /**
     * Lives only in this instance and starts as the creation time until setFirstVisitDate replaces
     * it.
     */
    private var firstVisitDate = Date()

    override fun getFirstArticleDate(): Date = firstVisitDate

    // Nothing in this version records the articles opened, so the list is empty.
    override fun getArticleList(date: Date): List<String> = emptyList()

    override suspend fun observeUserSession(): Flow<UserSessionModel> = sessionRepository.observeUserSession()

    /** Stored only when it changes: a session read before a login and stored after it would undo the login. */
    override suspend fun setSubscribed(isSubscribed: Boolean) {
        val session = getUserSession()
        // Writes through the repository directly, so unlike saveUserSession this write is not
        // moved to the injected dispatcher.
        if (session.isSubscriber != isSubscribed) sessionRepository.saveUserSession(session.copy(isSubscriber = isSubscribed))
    }

    override suspend fun setFirstVisitDate(date: Date) {
        // The in-memory date is set before addVisit runs, so getFirstArticleDate returns the new
        // date even if addVisit fails.
        firstVisitDate = date
        sessionRepository.addVisit(date)
    }

    override suspend fun setLastVisitDate(date: Date) = sessionRepository.setLastVisitDate(date)

    override fun activateEmail(email: String) = sessionRepository.activateEmail(email)

    /** A session the service answers is stored before it is handed on; failures pass through. */
    override fun loginFlow(
        authCode: String,
        validator: String?,
        deviceId: String,
        updateUrl: String,
        redirect: String
    ): Flow<Result<UserSessionModel?>> =
        sessionRepository.loginWithAuthCode(authCode, validator, deviceId, updateUrl, redirect).map { result ->
            if (result is Result.Success) {
                // The save runs inside map, so a collector receives the success only after storing
                // finishes. A value that is not a UserSessionModel becomes Success(null), and
                // nothing is stored.
                Result.Success((result.value as? UserSessionModel)?.also { saveUserSession(it) })
            } else {
                // Non-success results pass through unchanged; the cast only widens the declared
                // type.
                @Suppress("UNCHECKED_CAST")
                result as Result<UserSessionModel?>
            }
        }.flowOn(dispatcher)

}
