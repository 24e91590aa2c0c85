/*
 * Comma-separated Barchart quote field lists; only MARKET_COMPANY_FIELDS is public, and the other
 * is private to this file.
 */
@file:JvmName("BarchartServiceKt")

package com.telravex.android.data.service.barchart

private const val MARKET_TICKET_FIELDS = "fiftyTwoWkHigh,fiftyTwoWkLow,exchange,previousClose,avgVolume,twentyDayAvgVol"

const val MARKET_COMPANY_FIELDS = "name,symbol,lastPrice,netChange,percentChange,open,avgVolume,previousClose,fiftyTwoWkHigh,fiftyTwoWkLow,exchange,twentyDayAvgVol"
