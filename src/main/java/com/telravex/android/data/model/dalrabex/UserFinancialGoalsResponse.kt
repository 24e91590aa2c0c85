/*
 * Wraps goal records together with an error flag, an error code and a message.
 */
package com.telravex.android.data.model.dalrabex

import com.google.gson.annotations.SerializedName

/**
 * Gson can still leave errorCode or msg null if their keys are absent.
 */
data class UserFinancialGoalsResponse(
    @SerializedName("data")
    val responseData: List<UserFinancialGoalsDataResponse>? = null,
    @SerializedName("error")
    val error: Boolean,
    @SerializedName("error_code")
    val errorCode: String,
    @SerializedName("msg")
    val msg: String
)
