/*
 * Singleton no-argument action whose invoke does nothing at all.
 */
package com.telravex.android.ui.compose.article

object NoOpActionE : () -> Unit {
    fun doNothing() {}

    override fun invoke() {
        doNothing()
    }
}
