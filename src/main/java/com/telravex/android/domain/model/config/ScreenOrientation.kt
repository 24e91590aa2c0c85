/*
 * Sealed type with exactly two orientations, so when-expressions over it can be exhaustive.
 */
package com.telravex.android.domain.model.config

sealed class ScreenOrientation{
    data object LANDSCAPE: ScreenOrientation()
    data object PORTRAIT: ScreenOrientation()
}
