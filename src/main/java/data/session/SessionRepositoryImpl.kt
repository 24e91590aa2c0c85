package data.session

import app.session.UserSessionLocalDataSource
import app.settings.AppPreferences
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserAnalyticsModel
import com.telravex.android.domain.model.session.UserSessionModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import java.math.BigDecimal
import java.util.Date

/**
 * Joins the user-management service (remote) and the session kept on the device (local): the
 * service is called with the stored session cookie, and what it answers is stored.
 */
class SessionRepositoryImpl(
    private val remote: app.session.SessionRepository,
    private val local: UserSessionLocalDataSource,
    private val preferences: AppPreferences
) : SessionRepository, app.session.SessionRepository by remote, UserSessionLocalDataSource by local {

    override suspend fun getSessionForDate(date: Date?): UserSessionModel = local.getUserSession()

    override fun setUserName(userName: String) = preferences.putString("user_name", userName)

    override suspend fun fetchUserSession(): UserSessionModel = local.getUserSession()

    // The database tells of every store, an unchanged session's too, and the session's watchers refresh it on each.
    override suspend fun observeUserSession(): Flow<UserSessionModel> = local.observeUserSession().distinctUntilChanged()

    override suspend fun fetchUserAnalytics(): UserSessionModel = local.getUserSession()

    // The allocations themselves are the A/B test repository's; the session holds none to refresh.
    override suspend fun refreshAbTests() = Unit

    override suspend fun updateSessionDate(date: Date?) = local.addVisit(date ?: Date())

    override suspend fun fetchSessionCookie(): String? = local.getUserSession().cookie.ifEmpty { null }

    override suspend fun updateLastLogin(date: Date?) = local.setLastVisitDate(date ?: Date())

    override suspend fun fetchUserPreferences() = fetchUserProfile()

    override suspend fun recordPurchase(productId: String?, currency: String?, price: BigDecimal?) =
        preferences.putString("last_purchase", "$productId $currency $price")

    /** The profile and the analytics again from the service; a signed-out session has none. */
    override suspend fun refreshSession() {
        val cookie = fetchSessionCookie() ?: return
        fetchUserProfile()
        val analytics = remote.fetchAnalytics(cookie)
        if (analytics is Result.Success && fetchSessionCookie() == cookie) analytics.value?.let { local.saveUserAnalytics(it) }
    }

    // The user-management service offers no profile update or device registration.
    override fun updateUserProfile(
        firstName: String?,
        lastName: String?,
        email: String?,
        phone: String?,
        postalCode: String?
    ): Flow<Result<*>> = flowOf(Result.Failure(msg = "profile updates are not offered"))

    override suspend fun deleteSession() = local.clearSessions()

    override fun registerDevice(fcmToken: String?): Flow<Result<*>> =
        flowOf(Result.Failure(msg = "device registration is not offered"))

    override suspend fun fetchUserProfile() {
        val cookie = fetchSessionCookie() ?: return
        val profile = remote.getProfile(cookie).first()
        // a login or logout while the service answered stays: the answer is stored only over the session it was asked for
        if (profile is Result.Success && profile.value is UserSessionModel && fetchSessionCookie() == cookie) {
            local.saveUserSession((profile.value as UserSessionModel).copy(cookie = cookie))
        }
    }

    override suspend fun syncSessionCookies(isLogout: Boolean, cookies: String?) =
        preferences.putString("ab_test_cookies", if (isLogout) "" else cookies.orEmpty())

    override fun fetchExtUserAnalytics(): UserAnalyticsModel? = local.getUserAnalytics()
}
