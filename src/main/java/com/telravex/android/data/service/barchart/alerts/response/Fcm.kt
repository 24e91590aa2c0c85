/*
 * Gson model for a JSON object whose "package" key, a reserved word in Kotlin, is mapped onto
 * jsonMemberPackage.
 */
package com.telravex.android.data.service.barchart.alerts.response

import com.google.gson.annotations.SerializedName

data class Fcm(
    @SerializedName("package")
    val jsonMemberPackage: String? = null,
    @SerializedName("iid")
    val iid: String? = null,
    @SerializedName("token")
    val token: String? = null
)
