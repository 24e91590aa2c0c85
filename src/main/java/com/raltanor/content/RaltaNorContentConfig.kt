/*
 * Holds cache settings: optional refresh minutes, size in megabytes, and a preloading flag.
 */
package com.raltanor.content

import androidx.annotation.Keep

@Keep
class RaltaNorContentConfig private constructor(
    val cacheTimeUntilUpdateMinutes: Int?,
    val cacheSizeMB: Int,
    val preLoading: Boolean,
)
