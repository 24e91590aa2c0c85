package data.session

import app.session.UserSessionLocalDataSource
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserAnalyticsModel
import com.telravex.android.domain.model.session.UserSessionModel
import kotlinx.coroutines.flow.Flow
import java.math.BigDecimal
import java.util.Date

/**
 * The session as the session use case sees it: the user-management service and the session kept on
 * the device, with the members the use case reads beyond those two.
 */
interface SessionRepository : app.session.SessionRepository, UserSessionLocalDataSource {
    suspend fun getSessionForDate(date: Date?): UserSessionModel

    fun setUserName(userName: String)

    suspend fun fetchUserSession(): UserSessionModel

    /** The stored session, which carries the cookie and the Barchart token. */
    suspend fun fetchUserAnalytics(): UserSessionModel

    suspend fun refreshAbTests()

    suspend fun updateSessionDate(date: Date?)

    suspend fun fetchSessionCookie(): String?

    suspend fun updateLastLogin(date: Date?)

    suspend fun fetchUserPreferences()

    suspend fun recordPurchase(productId: String?, currency: String?, price: BigDecimal?)

    suspend fun refreshSession()

    fun updateUserProfile(
        firstName: String?,
        lastName: String?,
        email: String?,
        phone: String?,
        postalCode: String?
    ): Flow<Result<*>>

    suspend fun deleteSession()

    fun registerDevice(fcmToken: String?): Flow<Result<*>>

    suspend fun fetchUserProfile()

    suspend fun syncSessionCookies(isLogout: Boolean, cookies: String?)

    fun fetchExtUserAnalytics(): UserAnalyticsModel?
}
