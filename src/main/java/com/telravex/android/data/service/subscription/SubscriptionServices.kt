/*
 * Declares Retrofit endpoints that store a receipt, verify it by its receiptUuid, and link it to
 * the user whose Cookie header is sent. Each suspend call returns a Response, so error statuses
 * come back without throwing.
 */
package com.telravex.android.data.service.subscription

import com.telravex.android.data.service.ProfileResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface SubscriptionServices {

    @POST("api/v3/receipts")
    suspend fun saveReceipt(@Body requestBody: ReceiptRequestBody): Response<ReceiptResponse>

    @GET("api/v3/receipts/{receiptUuid}/verify")
    suspend fun verifyReceipt(@Path("receiptUuid") receiptUuid: String): Response<ReceiptResponse>

    @POST("api/v3/user/receipts/{receiptUuid}/link")
    suspend fun linkInAppPurchase(
        @Header("Cookie") cookie: String,
        @Path("receiptUuid") receiptUuid: String
    ): Response<ProfileResponse>
}
