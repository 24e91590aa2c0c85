/*
 * Holds one service record; every property is nullable and defaults to null, so any may be absent.
 */
package com.telravex.android.data.service

data class ServicesItem(
    val inAppPurchase: String? = null,
    val serviceCode: String? = null,
    val freeOrPaid: String? = null,
    val serviceGroup: String? = null,
    val serviceResubscribeAllowed: Boolean? = null,
    val serviceName: String? = null,
    val serviceEndDate: String? = null
)
