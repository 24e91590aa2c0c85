/*
 * Turns an (Int) -> Unit into a no-argument action that calls it with the fixed index each time.
 */
package com.telravex.android.ui.compose.article

class InvokeWithIndexAction(
    private val onClick: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    fun invokeWithIndex() {
        onClick(index)
    }

    override fun invoke() {
        invokeWithIndex()
    }
}
