package com.telravex.android.data.model.dalrabex

import fp.c_2

/**
 * Only responseData has a default; error, errorCode and msg must always be supplied.
 */
data class UserFinancialGoalsResponse(
    @c_2("data")
    val responseData: List<UserFinancialGoalsDataResponse>? = null,
    @c_2("error")
    val error: Boolean,
    @c_2("error_code")
    val errorCode: String,
    @c_2("msg")
    val msg: String
)
