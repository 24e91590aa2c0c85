/*
 * One goal entry; every field may be null, and url reads the uppercase JSON key URL.
 */
package com.telravex.android.data.model.dalrabex

import com.google.gson.annotations.SerializedName

data class FinancialGoalsResponseModel(

    @SerializedName("id")
    var id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("URL")
    val url: String? = null

)
