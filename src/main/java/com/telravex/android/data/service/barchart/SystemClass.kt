/*
 * Pairs a sequence number with a timestamp, both as Long values.
 */
package com.telravex.android.data.service.barchart

data class SystemClass(
    val sequence: Long,
    val timestamp: Long
)
