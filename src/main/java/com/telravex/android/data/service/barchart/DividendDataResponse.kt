/*
 * Holds dividend results alongside a status, both declared non-null.
 */
package com.telravex.android.data.service.barchart

data class DividendDataResponse(
    val results: List<DividendDataResult>,
    val status: Status
)
