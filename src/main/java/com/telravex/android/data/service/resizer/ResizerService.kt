/*
 * Declares the suspending Retrofit call that posts a resizer request body and returns its
 * response.
 */
package com.telravex.android.data.service.resizer

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ResizerService {

    @POST("arc-image-resizer")
    suspend fun getResizerUrl(@Body requestBody: ResizerRequestBody): Response<ResizerResponse>
}
