/*
 * Wraps a status and an ArrayList of symbol details; defaults give an empty Status and list, yet
 * both stay nullable.
 */
package com.telravex.android.data.service.barchart

import com.google.gson.annotations.SerializedName

data class WatchListDetailResponse(@field:SerializedName("status")
                                   var status: Status? = Status(),
                                   @field:SerializedName("results")
                                   var results: ArrayList<WatchListSymbolDetailResponse>? = ArrayList())
