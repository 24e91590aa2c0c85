/*
 * Keyboard visibility state; the open case carries the height that keyboardAsState measured.
 */
package com.telravex.android.ui.compose.common

import androidx.annotation.Keep

@Keep
sealed class Keyboard {
    object Closed : Keyboard()
    data class Opened(val keyBoardHeight: Int) : Keyboard()
}
