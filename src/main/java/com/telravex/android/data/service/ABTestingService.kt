/*
 * Retrofit endpoint that fetches experiment results; the suspend call returns a raw Response, so
 * callers must check success and body themselves.
 */
package com.telravex.android.data.service

import com.telravex.android.domain.model.abtesting.ABTestResultModel

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

private const val DEFAULT_OUTPUT_TYPE = "app"

interface ABTestingService {
    @GET("app-experiments/")
    suspend fun getTests(
        @Query("outputType") outputType: String = DEFAULT_OUTPUT_TYPE
    ): Response<ABTestResultModel>
}
