/*
 * Represents an outcome as either a Success holding a T or one of several failure kinds; failures
 * extend Result<Nothing>, so each one fits any Result<T>.
 */
package com.telravex.android.domain.model

import com.telravex.android.domain.model.register.RegisterErrorModel

sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()
    data class Failure(val code: Int? = null, val msg: String? = null, val cause: Throwable? = null) : Result<Nothing>() {
        companion object {
            /**
             * Builds a new Failure with the same code, msg and cause; passing null gives a Failure
             * with all three fields null.
             */
            fun fromFailure(failure: Failure?): Failure {
                return Failure(failure?.code, failure?.msg, failure?.cause)
            }
        }
    }
    object TgamUnauthorizedFailure : Result<Nothing>()
    object MalformedJsonFailure : Result<Nothing>()
    object BarchartUnauthorizedFailure : Result<Nothing>()
    object AccountNotActiveFailure : Result<Nothing>()
    object WrongCredentialsFailure : Result<Nothing>()
    data class RegisterError(val errorModel: RegisterErrorModel) : Result<Nothing>()
}
