/*
 * Mutable Gson envelope: data carries goal entries, while error, error_code and msg describe a
 * failure.
 */
package com.telravex.android.data.model.dalrabex

import com.google.gson.annotations.SerializedName

class FinancialGoalsResponse {

    @SerializedName("data")
    var data: List<FinancialGoalsResponseModel>? = null

    /**
     * Stays false when the key is missing, since Gson builds this class through its no-arg
     * constructor.
     */
    @SerializedName("error")
    var error: Boolean = false

    @SerializedName("error_code")
    var errorCode: String? = null

    @SerializedName("msg")
    var msg: String? = null
}
