/*
 * Pairs a response status with the list of leader results.
 */
package com.telravex.android.data.service.barchart

data class BarchartLeadersResponse(val status: Status, val results: List<BarchartLeadersResult>)
