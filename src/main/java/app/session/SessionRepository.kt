package app.session

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserAnalyticsModel
import kotlinx.coroutines.flow.Flow

/**
 * The user-management service: sign-in by authorization code, profile, analytics, the Barchart
 * token, email activation and logout, each answer as a Result.
 */
interface SessionRepository {
    fun activateEmail(email: String): Flow<Result<Unit>>

    fun loginWithAuthCode(
        authCode: String,
        codeVerifier: String?,
        clientId: String,
        clientSecret: String,
        redirectUri: String
    ): Flow<Result<*>>

    suspend fun fetchAnalytics(userId: String?): Result<UserAnalyticsModel?>

    fun logout(cookie: String): Flow<Result<*>>

    suspend fun getJWT(username: String?, password: String?, deviceId: String?): Result<String>

    suspend fun getProfile(userId: String?): Flow<Result<*>>
}
