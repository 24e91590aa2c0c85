/*
 * Marks whether the app is in the background or the foreground.
 */
package com.telravex.android.domain.model

sealed class AppState {
    data object BACKGROUND : AppState()
    data object FOREGROUND : AppState()
}
