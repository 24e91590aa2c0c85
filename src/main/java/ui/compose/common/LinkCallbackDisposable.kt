/*
 * On dispose, reports every entry of the map as read then to onItemDisposed, keyed by (text +
 * link).hashCode() with the current time.
 */
package ui.compose.common

import androidx.compose.runtime.DisposableEffectResult

class LinkCallbackDisposable(
    private val linkData: Map<String, String>,
    private val onItemDisposed: (key: Int, timeStamp: Long) -> Unit,
    private val text: String?,
) :
    DisposableEffectResult {
    override fun dispose() {
        linkData.entries.forEach {
            val link = it.value
            onItemDisposed((text + link).hashCode(),
                System.currentTimeMillis())
        }
    }
}
