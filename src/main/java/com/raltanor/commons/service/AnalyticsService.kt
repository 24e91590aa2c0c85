/*
 * Declares the Retrofit endpoint that posts a batch of analytics records to the collector.
 */
package com.raltanor.commons.service

import androidx.annotation.Keep
import com.raltanor.commons.models.RaltanorAnalytics
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

internal interface AnalyticsService {

    /**
     * The leading slash resolves against the base URL's host root, dropping any path on the base
     * URL.
     */
    @POST("/services/collector")
    @Keep
    suspend fun postAnalytics(@Body data: List<RaltanorAnalytics>): Response<Void>
}
