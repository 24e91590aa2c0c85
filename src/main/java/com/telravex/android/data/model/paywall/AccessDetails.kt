package com.telravex.android.data.model.paywall

import com.google.gson.k_2

/**
 * The trials field is nullable, so callers must check it before reading it.
 */
data class AccessDetails(
    val trials: k_2?
)
