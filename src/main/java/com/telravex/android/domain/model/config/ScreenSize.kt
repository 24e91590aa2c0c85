/*
 * Sealed type with exactly two sizes, LARGE and NORMAL, allowing exhaustive when-expressions.
 */
package com.telravex.android.domain.model.config

sealed class ScreenSize{
    data object LARGE: ScreenSize()
    data object NORMAL: ScreenSize()
}
