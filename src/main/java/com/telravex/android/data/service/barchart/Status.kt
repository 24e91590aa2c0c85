/*
 * Carries a code and message; both have defaults, so Status() needs no arguments.
 */
package com.telravex.android.data.service.barchart

data class Status(
    val code: Long = 0L,
    val message: String = ""
)
