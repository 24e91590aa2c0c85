/*
 * Exposes soft keyboard visibility as Compose state. keyboardAsState remembers a state that starts
 * Closed and registers a global layout listener on the current view, and the returned
 * DisposableListener removes that listener again. Each layout pass measures how much of the root
 * view the visible frame leaves uncovered and sets Opened or Closed.
 */
package com.telravex.android.ui.compose.common

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView

fun getKeyboardHeight(view: View): Int {
    val rect = Rect()

    view.getWindowVisibleDisplayFrame(rect)

    // The root height minus the visible frame's bottom is the hidden strip, and the frame's top is
    // also subtracted. For example, root 2000, top 50 and bottom 1200 give 750.
    return view.rootView.height - rect.bottom - rect.top
}

@Composable
fun keyboardAsState(): State<Keyboard> {
    val keyboardState = remember { mutableStateOf<Keyboard>(Keyboard.Closed) }
    val view = LocalView.current

    // Keyed on the view, so a different view disposes the old listener before a new one is added.
    DisposableEffect(view) {
        addKeyboardListener(view, keyboardState)
    }

    return keyboardState
}

private fun DisposableEffectScope.addKeyboardListener(
    view: View,
    keyboardState: MutableState<Keyboard>
): DisposableEffectResult {
    val listener = OnGlobalLayoutListener { updateKeyboardState(view, keyboardState) }

    view.viewTreeObserver.addOnGlobalLayoutListener(listener)
    return DisposableListener(view, listener)
}

private fun updateKeyboardState(view: View, keyboardState: MutableState<Keyboard>) {
    val viewHeight = view.rootView.height
    val keyboardHeight = getKeyboardHeight(view)
    // The keyboard counts as open once it covers more than 15% of the root view.
    val maxViewPart = viewHeight.times(0.15)

    // With a root of 2000 the threshold is 300, so a height of 750 gives Opened(750), while 0
    // gives Closed.
    keyboardState.value = if (keyboardHeight > maxViewPart) {
        Keyboard.Opened(keyboardHeight)
    } else {
        Keyboard.Closed
    }
}
