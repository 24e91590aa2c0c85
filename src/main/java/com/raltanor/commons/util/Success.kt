package com.raltanor.commons.util

import androidx.annotation.Keep

/**
 * External Use
 */
@Keep
data class Success<out R>(val success: R) : Either<Nothing, R>()
