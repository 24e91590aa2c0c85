/*
 * Holds a single untyped value that defaults to null.
 */
package com.telravex.android.data.service.register

data class Attributes(
    val any: Any? = null
)
