package com.raltanor.commons.util

import androidx.annotation.Keep

/**
 * Used for responses from fetching functions containing an error type for return
 * External Use
 */
@Keep
sealed class Either<out L, out R>
