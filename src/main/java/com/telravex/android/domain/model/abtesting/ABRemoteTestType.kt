/*
 * Remote test kinds; each carries a value, and prefix() gives its group prefix.
 */
package com.telravex.android.domain.model.abtesting

enum class ABRemoteTestType(val value: String) {

    paywall(value = "/amelia-collection/telravex/"),
        ;

    fun prefix(): String {
        return when(this) {
            paywall -> "pw:article:"
        }
    }
}
