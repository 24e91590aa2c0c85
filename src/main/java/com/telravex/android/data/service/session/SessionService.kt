/*
 * Declares the Retrofit endpoints for the user session: code exchange, profile, analytics, SSO
 * token, activation, password reset and logout. Calls on an existing session take the raw Cookie
 * header from the caller. Each is a suspend function returning Response, so non-2xx statuses
 * arrive as values to check rather than exceptions.
 */
package com.telravex.android.data.service.session

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface SessionService {
    /**
     * Gets user profile from the api
     */
    @GET("api/v3/user")
    @Headers("GAM-Mobile-Info: 1", "Content-Type: application/json;charset=UTF-8")
    suspend fun getProfile(@Header("Cookie") cookie: String): Response<com.telravex.android.data.service.session.LoginResponse>

    /**
     * Ends the session; the reply body is discarded as Unit, so only the status matters.
     */
    @DELETE("api/v3/sessions/tgam")
    suspend fun logout(@Header("Cookie") cookie: String): Response<Unit>

    /**
     * Exchanges the code, client credentials and redirect URI for a LoginResponse, sending no
     * cookie.
     */
    @POST("api/v4/login/callback")
    @Headers("Content-Type: application/json;charset=UTF-8")
    suspend fun postAuthCode(@Body requestBody: CognitoRequestBody): Response<LoginResponse>

    /**
     * Takes a prebuilt RequestBody, so the caller must encode the JSON itself.
     */
    @POST("api/v3/user/activation")
    @Headers("Content-Type: application/json;charset=UTF-8")
    suspend fun emailActivation(@Body requestBody: RequestBody): Response<Unit>

    /**
     * Adds an Accept header for JSON, yet the reply is still discarded as Unit.
     */
    @POST("api/v3/user/password/forgot")
    @Headers("Content-Type: application/json", "Accept: application/json")
    suspend fun forgotPassword(@Body requestBody: RequestBody): Response<Unit>

    /**
     * Gets user's analytics details from the api
     */
    @GET("api/v3/user/analytics")
    @Headers( "Content-Type: application/json;charset=UTF-8")
    suspend fun getUserAnalytics(@Header("Cookie") cookie: String): Response<AnalyticsResponse>


    /**
     * GET /public/v3/user/sso
     */

    @GET("public/v3/user/sso")
    suspend fun getJWT(@Header("Cookie") cookie: String, @Header("X-GAM-CLIENT-APP-ID") barchartAppId: String, @Header("X-GAM-CLIENT-APP-SECRET") barchartAppSecret: String): Response<JWTResponse>
}
