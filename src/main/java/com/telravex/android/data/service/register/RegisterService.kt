/*
 * Retrofit endpoint that creates a user from a RegisterRequestBody.
 */
package com.telravex.android.data.service.register

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface RegisterService {

    /**
     * Posts with a fixed source header, and returns the raw Response so callers can check the
     * status code.
     */
    @Headers(value = ["X-GAM-Source-Application: ANDROID"])
    @POST("api/v3/user")
    suspend fun createUser(@Body requestBody: RegisterRequestBody): Response<RegisterResponse>
}
