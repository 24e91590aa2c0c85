/*
 * Compose effect result that reports its key and the current wall-clock milliseconds when it is
 * disposed.
 */
package app.util2

import androidx.compose.runtime.DisposableEffectResult

class ImpressionDisposable(
    private val onItemDisposed: (Any, Long) -> Unit, private val key: Any
): DisposableEffectResult {

    override fun dispose() {
        onItemDisposed(key, System.currentTimeMillis())
    }
}
