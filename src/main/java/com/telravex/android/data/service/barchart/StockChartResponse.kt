package com.telravex.android.data.service.barchart

import fp.c_2

/**
 * results is nullable and has no default, so readers must handle null.
 */
data class StockChartResponse (


    @field:c_2("results")
    var results : List<ChartResult>?
) {
    data class ChartResult(
        @field:c_2("symbol")
        var symbol : String,
        @field:c_2("imageURL")
        var imageURL : String
    )
}
