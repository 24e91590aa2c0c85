/*
 * Adapts an ad-event callback into an index callback: the AdEventModel is ignored and only the
 * fixed index goes on.
 */
package com.telravex.android.ui.compose.article

import model.AdEventModel

class IndexedClickHandler(
    private val callback: (Int) -> Unit,
    private val index: Int
) : (AdEventModel) -> Unit {
    fun onIndexedClick(model: AdEventModel) {
        callback.invoke(index)
    }

    override fun invoke(model: AdEventModel) {
        onIndexedClick(model)
    }
}
