/*
 * Models a nullable results list pairing each symbol with an image URL, with JSON keys bound by
 * Gson on fields.
 */
package com.telravex.android.data.service.barchart

import com.google.gson.annotations.SerializedName

data class StockChartResponse (


    @field:SerializedName("results")
    var results : List<ChartResult>?
) {
    data class ChartResult(
        @field:SerializedName("symbol")
        var symbol : String,
        @field:SerializedName("imageURL")
        var imageURL : String
    )
}
