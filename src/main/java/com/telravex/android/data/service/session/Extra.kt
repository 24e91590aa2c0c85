/*
 * Holds subscription details that LoginResponse carries beside the user, each defaulting to null.
 */
package com.telravex.android.data.service.session

data class Extra(
    val ssvcs: String? = null,
    val subscriptionProvider: String? = null,
    val subscriptionExpireTime: Long? = null
)
