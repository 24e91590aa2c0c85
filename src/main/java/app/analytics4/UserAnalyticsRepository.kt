/*
 * Implements SessionRepository by joining a remote source, a local session store and analytics
 * trackers. Session writes go to the local store, and each user tier or login change is mirrored
 * into the static Tracker as logged in, paid or anonymous, plus its custom data. Login saves the
 * returned session and then refreshes the profile; logout clears the session and the analytics
 * cache. Analytics data is looked up in three levels: the in-memory field, then the local store,
 * then the remote source, which is tried only when logged in. The companion startTime is shared by
 * all instances and reset whenever one is built.
 */
package app.analytics4

import app.amplitude.AmplitudeTracker
import app.analytics2.ArticleAnalytics
import app.push.braze.AnalyticsTracker
import app.session.UserSessionLocalDataSource
import app.session.UserSessionRemoteDataSource
import app.session.api.SessionRepository
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserAnalyticsModel
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.UUID

class UserAnalyticsRepository(
    private val remoteDataSource: UserSessionRemoteDataSource,
    private val localDataSource: UserSessionLocalDataSource,
    private val brazeAttributes: AnalyticsTracker,
) : SessionRepository {

    /**
     * In-memory analytics copy, filled by getAnalytics and emptied by clearAnalyticsCache on
     * logout.
     */
    private var cachedAnalytics: UserAnalyticsModel? = null
    /**
     * Empty means not yet loaded; loadSessionId fills it at most once per instance.
     */
    private var sessionId: String = ""

    companion object {
        /**
         * Shared by every instance, so building another repository restarts the window that
         * isSessionActive measures.
         */
        lateinit var startTime: Date
    }

    init {
        startTime = Calendar.getInstance().time
    }

    override suspend fun saveSessionDate(date: Date) {
        localDataSource.saveStartDate(date)
    }

    override fun setName(name: String) {
        brazeAttributes.setName(name)
    }

    override suspend fun isSessionActive(): Boolean {
        val currentTimeDate = Calendar.getInstance().time
        // minutes elapsed since this repository was created
        val timeDiffInMinutes =
            (currentTimeDate.time - startTime.time) / 60000
        // Integer division truncates: 29 min 59 s gives 29 and the session stays active, while
        // exactly 30 min gives 30 and it does not. Both a cached session and the time window are
        // required.
        return localDataSource.isSessionCached() && timeDiffInMinutes < 30L
    }

    override suspend fun getCurrentSession(): UserSessionModel {
        return localDataSource.getSession()
    }

    override suspend fun getStoredSession() = localDataSource.getStoredSessionOrNull()

    override suspend fun updateLastSeen(date: Date) {
        localDataSource.saveLastSeen(date)
    }

    override suspend fun loadSessionId(): String {
        if (sessionId.isEmpty()) {
            // Reuses the stored id when present, else makes a random UUID; either way it is
            // written back so later instances read the same id.
            sessionId = (localDataSource.getSessionId() ?: UUID.randomUUID()).toString()
            localDataSource.saveSessionId(sessionId)
        }
        return sessionId
    }

    override suspend fun getJWT(clientId: String, client_secret: String, scopes: String) =
        remoteDataSource.getJWT(clientId, client_secret, scopes)

    override suspend fun updateLastActive(date: Date) {
        localDataSource.saveLastActive(date)
    }

    override suspend fun getLastSession(): UserSessionModel? {
        return localDataSource.getLastSession()
    }

    override suspend fun trackRevenue(
        purchaseProduct: String,
        currency: String,
        price: BigDecimal,
    ) {
        brazeAttributes.logRevenue(purchaseProduct, currency, price)
    }

    override suspend fun updateUserSession(userSessionModel: UserSessionModel) {
        localDataSource.saveSession(userSessionModel)
        // Any tier other than Registered or Subscriber is reported to the Tracker as anonymous.
        when (userSessionModel.userTier) {
            UserTier.Registered -> Tracker.setUserLoggedIn()
            UserTier.Subscriber -> Tracker.setUserPaid()
            else -> Tracker.setUserAnonymous()
        }
    }

    /**
     * The profile flow is collected right here, inside apply, and the same Flow object is then
     * returned to the caller.
     */
    override suspend fun getUserProfile() = getCurrentSession().let { session ->
        remoteDataSource.getProfile(session.cookie).apply {
            collect { response ->
                (response as? Result.Success)?.value?.let { sessionModel ->
                    val updatedSessionModel = sessionModel.copy(
                        cookie = session.cookie,
                        barchartJwt = session.barchartJwt,
                        financialGoalsState = session.financialGoalsState,
                    )
                    localDataSource.saveSession(updatedSessionModel)
                    // Uses the tier from the profile response, with the same mapping as
                    // updateUserSession.
                    when (sessionModel.userTier) {
                        UserTier.Registered -> Tracker.setUserLoggedIn()
                        UserTier.Subscriber -> Tracker.setUserPaid()
                        else -> Tracker.setUserAnonymous()
                    }
                }
            }
        }
    }

    override suspend fun logout(token: String): Flow<Result<Unit>> {
        return remoteDataSource.logout(token).map {
            // An unauthorized failure is handled like success: local state is cleared and
            // Success(Unit) is emitted. Any other result passes through unchanged.
            when (it) {
                is Result.Success,
                is Result.TgamUnauthorizedFailure,
                -> {
                    localDataSource.clearSession()
                    Tracker.setUserAnonymous()
                    // An empty name blanks the "l" custom value sent to the Tracker.
                    sendTrackerCustomData("")
                    clearAnalyticsCache()
                    Result.Success(Unit)
                }
                else -> it
            }
        }
    }

    override suspend fun login(
        clientId: String?,
        client_secret: String?,
        username: String,
        password: String,
        scopes: String,
    ): Flow<Result<UserSessionModel>> {
        return remoteDataSource.login(clientId, client_secret, username, password, scopes).map { result ->
            if (result is Result.Success) {
                // The session must be saved first, because getUserProfile reads its cookie through
                // getCurrentSession.
                result.value?.let { sessionModel ->
                    localDataSource.saveSession(sessionModel)
                }
                getUserProfile()
                sendTrackerCustomData(result.value?.id ?: "")
            }
            result
        }
    }

    override suspend fun syncBrazeId() {
        // Does nothing when getAnalytics finds no data.
        getAnalytics()?.let { brazeAttributes.setBrazeId(it.brazeId.toString()) }
    }

    override suspend fun getSessionToken(tgamToken: String) = remoteDataSource.getToken(tgamToken)

    override suspend fun observeSession() = localDataSource.watchSession()

    override suspend fun getAnalytics(): UserAnalyticsModel? {
        cachedAnalytics?.let { return it }

        cachedAnalytics = localDataSource.loadAnalytics()
        cachedAnalytics?.let { return it }

        val session = getCurrentSession()
        // A signed-out user never reaches the remote call; this returns null, since both lookups
        // above came back empty.
        if (!session.isLoggedIn) {
            return cachedAnalytics
        }
        val result = remoteDataSource.getAnalytics(session.cookie)
        if (result is Result.Success) {
            result.value?.let {
                localDataSource.saveAnalytics(it)
                // Reloads from the store after saving, so the cache holds what the store returns,
                // not the raw remote value.
                cachedAnalytics = localDataSource.loadAnalytics()
            }
        }
        return cachedAnalytics
    }

    override suspend fun trackUserState(
        userInitiated: Boolean,
        source: String,
    ) {
        val model = getCurrentSession()
        // isSubscribed is true when userInitiated even if the session is not subscribed. The two
        // reg-gate flags are always opposites.
        brazeAttributes.setUserAttributes(
            pageGroupName = source,
            contentBrand = model.accountTypeForAmpli(),
            traficSource = ArticleAnalytics.getTrafficSource(model.subscriptionProvider.toString()),
            isSubscribed = userInitiated || model.isSubscribed,
            isRegGatesUnlocked = model.isLoggedIn,
            isRegGatesDisable = model.isLoggedIn.not(),
        )
    }

    private fun clearAnalyticsCache() {
        cachedAnalytics = null
        // Also clears the stored copy, so the next getAnalytics cannot reload stale data from the
        // store.
        localDataSource.saveAnalytics(null)
    }

    private fun sendTrackerCustomData(cmgName: String) {
        val customData = HashMap<String, String>()
        // Falls back to an empty string when no Amplitude user id is set; pv_id is always sent
        // empty.
        val amplitudeId = AmplitudeTracker.sessionUserId.orEmpty()
        customData["l"] = cmgName
        customData["amplitude_id"] = amplitudeId
        customData["pv_id"] = ""
        Tracker.setCustomData(customData)
    }
}
