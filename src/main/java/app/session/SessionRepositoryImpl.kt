/*
 * Wraps the remote session service calls for email activation, authorization-code login,
 * analytics, logout, JWT retrieval and profile loading, and converts each HTTP response into a
 * Result. Flow-returning methods use one pattern: a 2xx response emits Success, and any other
 * status emits a Failure built from the status code and message. An exception is logged, rethrown
 * and turned into a Failure by the trailing catch operator. The suspend methods that return a
 * Result directly catch exceptions in place.
 */
package app.session

import app.session4.SessionMapper
import app.session4.toUserAnalyticsModel
import com.telravex.android.domain.model.session.UserAnalyticsModel
import app.support.getJsonString
import app.util.AppLogger
import com.telravex.android.data.service.session.CognitoRequestBody
import com.telravex.android.data.service.session.SessionService
import com.telravex.android.domain.model.Result
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class SessionRepositoryImpl(
    private val service: SessionService,
    private val mapper: SessionMapper
) : SessionRepository {

    /**
     * The address is sent as a raw text/plain body, not as JSON. A successful response emits
     * Success(Unit) without reading the body.
     */
    override fun activateEmail(email: String): Flow<Result<Unit>> = flow<Result<Unit>> {
        try {
            val mediaType = "text/plain".toMediaType()
            val requestBody = email.toRequestBody(mediaType)

            val response = service.emailActivation(requestBody)
            if (response.isSuccessful) {
                emit(Result.Success(Unit))
            } else {
                emit(
                    Result.Failure(
                        response.code(),
                        response.message()
                    )
                )
            }
        } catch (e: Exception) {
            // Rethrowing hands the exception to the downstream catch operator, which emits it as a
            // Failure carrying the message and cause.
            AppLogger.e(e)
            throw e
        }
    }.catch { e: Throwable ->
        emit(Result.Failure(msg = e.message, cause = e))
    }

    /**
     * A null codeVerifier is passed into the request body unchanged.
     */
    override fun loginWithAuthCode(
        authCode: String,
        codeVerifier: String?,
        clientId: String,
        clientSecret: String,
        redirectUri: String
    ): Flow<Result<*>> = flow<Result<*>> {
        try {
            val cognitoAuthCodeBody =
                CognitoRequestBody(
                    authCode,
                    codeVerifier,
                    clientId,
                    clientSecret,
                    redirectUri
                )
            val response = service.postAuthCode(cognitoAuthCodeBody)
            // A 2xx response with a null body also goes to the Failure branch, so it reports the
            // success code, for example 200.
            if (response.isSuccessful && response.body() != null) {
                emit(Result.Success(mapper.fromResponse(response)))
            } else {
                emit(
                    Result.Failure(
                        response.code(),
                        response.message()
                    )
                )
            }
        } catch (e: Exception) {
            AppLogger.e(e)
            throw e
        }
    }.catch { e: Throwable ->
        emit(Result.Failure(msg = e.message, cause = e))
    }


    /**
     * Unlike the flow methods, this returns a single Result. A null userId is sent as an empty
     * string.
     */
    override suspend fun fetchAnalytics(
        userId: String?
    ): Result<UserAnalyticsModel?> =
        try {
            val response = service.getUserAnalytics(userId.orEmpty())

            if (response.isSuccessful && response.body() != null) {
                Result.Success(response.body()?.toUserAnalyticsModel())
            } else {
                // Non-success responses carry neither the status code nor a message.
                Result.Failure(msg = "")
            }
        } catch (e: Exception) {
            AppLogger.e(e)
            Result.Failure(msg = e.message, cause = e)
        }

    /**
     * The flow is cold, so the logout request is sent only when a collector subscribes.
     */
    override fun logout(cookie: String): Flow<Result<*>> {
        return flow {
            try {
                val response = service.logout(cookie)
                if (response.isSuccessful) {
                    emit(Result.Success(Unit))
                } else {
                    val errorBodyString = response.errorBody()?.getJsonString()
                    // The error body text is compared as a whole, so an "UNAUTHORIZED" value
                    // becomes TgamUnauthorizedFailure and anything else, including a null body,
                    // falls back to the generic Failure.
                    when (errorBodyString) {
                        "UNAUTHORIZED" -> emit(Result.TgamUnauthorizedFailure)
                        else -> emit(Result.Failure(response.code(), response.message()))
                    }
                }
            } catch (e: Exception) {
                AppLogger.e(e)
                throw e
            }
        }.catch { e ->
            emit(Result.Failure(msg = e.message, cause = e))
        }
    }

    /**
     * Null credentials or device id are sent as empty strings. A 2xx response whose body has a
     * null token yields Success with an empty string.
     */
    override suspend fun getJWT(username: String?, password: String?, deviceId: String?): Result<String> =
        try {
            val response = service.getJWT(username.orEmpty(), password.orEmpty(), deviceId.orEmpty())
            if (response.isSuccessful && response.body() != null) {
                Result.Success(response.body()?.token.orEmpty())
            } else {
                // This method decides by HTTP status (401 → TgamUnauthorizedFailure), whereas
                // logout and getProfile decide by the error body content.
                when (response.code()) {
                    HttpURLConnection.HTTP_UNAUTHORIZED -> Result.TgamUnauthorizedFailure
                    else -> Result.Failure(code = response.code(), msg = response.message())
                }
            }
        } catch (e: Exception) {
            AppLogger.e(e)
            Result.Failure(msg = e.message, cause = e)
        }

    /**
     * Although declared suspend, this only builds a cold flow. The profile request runs when the
     * flow is collected.
     */
    override suspend fun getProfile(userId: String?): Flow<Result<*>> {
        return flow {
            try {
                val response = service.getProfile(userId.orEmpty())
                if (response.isSuccessful && response.body() != null) {
                    emit(Result.Success(mapper.fromResponse(response)))
                } else {
                    // Known error codes from the error body map to dedicated failures
                    val errorBodyString = response.errorBody()?.getJsonString()
                    // Each recognized error-body value maps to its own Result failure.
                    // Unrecognized or missing bodies keep the HTTP code and message.
                    when (errorBodyString) {
                        "BAD_CREDENTIALS" -> emit(Result.WrongCredentialsFailure)
                        "UNAUTHORIZED" -> emit(Result.TgamUnauthorizedFailure)
                        "ACCOUNT_NOT_ACTIVE" -> emit(Result.AccountNotActiveFailure)
                        else -> emit(Result.Failure(response.code(), response.message()))
                    }
                }
            } catch (e: Exception) {
                AppLogger.e(e)
                throw e
            }
        }.catch { e ->
            emit(Result.Failure(msg = e.message, cause = e))
        }
    }

}
