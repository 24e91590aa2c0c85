/*
 * Text-change callback that writes each new string into the held MutableState, which recomposes
 * its readers.
 */
package app.dalrabex

import androidx.compose.runtime.MutableState

class SearchTextUpdater(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(newText: String) {
        state.value = newText
    }
}
