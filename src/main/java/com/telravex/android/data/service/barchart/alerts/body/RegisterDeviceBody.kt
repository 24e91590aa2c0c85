/*
 * Request body that pairs an Fcm value and a User with a provider string for device registration.
 */
package com.telravex.android.data.service.barchart.alerts.body

import com.telravex.android.data.service.barchart.alerts.response.Fcm
import com.telravex.android.data.service.barchart.alerts.response.User

data class RegisterDeviceBody(
    val fcm: Fcm,
    val provider: String,
    val user: User
)
