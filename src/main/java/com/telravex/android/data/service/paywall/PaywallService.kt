package com.telravex.android.data.service.paywall

import com.telravex.android.data.model.paywall.PaywallRequestModel
import com.telravex.android.data.model.paywall.PaywallResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The paywall decision service (the remote config's paywall base URL): it answers which wall, if
 * any, an article's request gets.
 */
interface PaywallService {
    @POST("decision-engine")
    suspend fun getPaywallInfo(@Body request: PaywallRequestModel): Response<PaywallResponse>
}
