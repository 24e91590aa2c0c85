package com.telravex.android.data.service.barchart

import com.telravex.android.data.service.barchart.alerts.body.RegisterDeviceBody
import com.telravex.android.data.service.barchart.alerts.response.RegisterDeviceResponse
import com.telravex.android.data.service.barchart.alerts.response.Status
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST

/** The Barchart push-notification registrations of a device, resolved against the push base URL. */
interface BarchartPushService {
    @POST("v2/registrations")
    suspend fun registerDeviceForNotifications(
        @Header("Authorization") token: String,
        @Body body: RegisterDeviceBody
    ): Response<RegisterDeviceResponse>

    @HTTP(method = "DELETE", path = "v2/registrations", hasBody = true)
    suspend fun deletesRegistrationsForDevice(
        @Header("Authorization") token: String,
        @Body body: RegisterDeviceBody
    ): Response<Status>
}
