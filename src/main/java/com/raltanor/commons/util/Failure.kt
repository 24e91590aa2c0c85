package com.raltanor.commons.util

import androidx.annotation.Keep

/**
 * External Use
 */
@Keep
data class Failure<out L>(val failure: L) : Either<L, Nothing>()
