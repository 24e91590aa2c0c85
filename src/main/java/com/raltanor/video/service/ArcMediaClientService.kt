/*
 * Retrofit interface with three ways to GET the same live listing: parsed into VideoVO objects, as
 * a raw body, or as a suspend call returning the raw response.
 */
package com.raltanor.video.service

import androidx.annotation.Keep
import com.raltanor.video.model.VideoVO
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET

interface ArcMediaClientService {

    @GET("/api/v1/generic/findLive")
    @Keep
    fun findLive(): Call<List<VideoVO>>


    @GET("/api/v1/generic/findLive")
    @Keep
    fun findLiveAsJson(): Call<ResponseBody>

    @GET("/api/v1/generic/findLive")
    @Keep
    suspend fun findLiveSuspend(): Response<ResponseBody>
}
