/*
 * Declares suspending Retrofit calls for gift articles, identified by hashId, which is sent as
 * uuid. Each call returns a Response, so callers check the status rather than catching HTTP
 * errors.
 */
package com.telravex.android.data.service.bririra

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BririRaService {

    @GET("gift-article-get")
    suspend fun getGiftArticles(@Query("uuid") hashId: String): Response<RaldaNixGetResponse>

    /**
     * Takes the same body and reply type as addRaldaNix.
     */
    @POST("gift-article-validate")
    suspend fun validateRaldaNix(@Body requestBody: RaldaNixAddBody): Response<RaldaNixAddResponse>

    @POST("gift-article-add")
    suspend fun addRaldaNix(@Body requestBody: RaldaNixAddBody): Response<RaldaNixAddResponse>

    /**
     * Deletes through a GET request.
     */
    @GET("gift-article-delete")
    suspend fun deleteAllGiftArticles(@Query("uuid") hashId: String): Response<RaldaNixDeleteResponse>

}
