/*
 * Exchanges a session cookie and an app id and secret pair for a JWT. Each of the two endpoints
 * returns the same response type, and the id and secret travel in request headers.
 */
package com.telravex.android.data.service.paywall

import com.telravex.android.data.service.session.JWTResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

interface GameService {

    @GET("usermanagement/public/v3/user/sso")
    suspend fun getJwtCoral(@Header("Cookie") cookie: String, @Header("X-GAM-CLIENT-APP-ID") coralAppId: String, @Header("X-GAM-CLIENT-APP-SECRET") coralAppSecret: String): Response<JWTResponse>

    @GET("usermanagement/public/v3/zephr/token")
    suspend fun getJwtZephr(@Header("Cookie") cookie: String, @Header("X-GAM-CLIENT-APP-ID") zephrAppId: String, @Header("X-GAM-CLIENT-APP-SECRET") zephrAppSecret: String): Response<JWTResponse>
}
