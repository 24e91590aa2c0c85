/*
 * Unregisters a global layout listener from its view's tree observer when Compose disposes the
 * effect that returned this object.
 */
package com.telravex.android.ui.compose.common

import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import androidx.compose.runtime.DisposableEffectResult

class DisposableListener(
    private val view: View,
    private val listener: OnGlobalLayoutListener
) : DisposableEffectResult {

    override fun dispose() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
