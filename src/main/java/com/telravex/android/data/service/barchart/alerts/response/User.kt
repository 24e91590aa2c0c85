package com.telravex.android.data.service.barchart.alerts.response

import fp.c_2

/**
 * All three fields are nullable, including id, so callers must null-check.
 */
data class User(
        @c_2(value = "unique")
        val unique: String? = null,
        @c_2(value = "context")
        val context: String? = null,
        @c_2(value = "id")
        val id: String? = null
)
