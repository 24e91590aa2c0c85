package com.telravex.android.data.service.barchart

import fp.c_2

/**
 * Fields default to non-null values but are nullable vars, so null-check them.
 */
data class WatchListDetailResponse(@field:c_2("status")
                                   var status: Status? = Status(),
                                   @field:c_2("results")
                                   var results: ArrayList<WatchListSymbolDetailResponse>? = ArrayList())
