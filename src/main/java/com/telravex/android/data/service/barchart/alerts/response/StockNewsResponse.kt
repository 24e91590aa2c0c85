/*
 * Wraps a news request's status with its list of stories, which may be null.
 */
package com.telravex.android.data.service.barchart.alerts.response

data class StockNewsResponse(val status: Status, val results: List<StockNews>?)
