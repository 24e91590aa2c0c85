package com.telravex.android.ui.state

import androidx.compose.runtime.mutableStateOf

/**
 * The app-wide flags that the shared UI reads: the theme chosen in the settings ("Light", "Dark" or
 * "System") and whether the dark theme was last resolved as in use.
 */
object AppState {
    var themeMode = mutableStateOf("System")

    var started = false
}
