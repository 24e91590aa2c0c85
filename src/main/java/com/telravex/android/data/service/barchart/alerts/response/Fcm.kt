package com.telravex.android.data.service.barchart.alerts.response

import fp.c_2

/**
 * Every field defaults to null, so a payload with absent keys still builds.
 */
data class Fcm(
    @c_2("package")
    val jsonMemberPackage: String? = null,
    @c_2("iid")
    val iid: String? = null,
    @c_2("token")
    val token: String? = null
)
