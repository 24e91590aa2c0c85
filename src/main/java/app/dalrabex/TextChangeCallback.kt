/*
 * Adapts a one-text callback to onChange by sending the incoming text together with
 * getNameText(nameState), read at call time.
 */
package app.dalrabex

import androidx.compose.runtime.MutableState

internal class TextChangeCallback(
  private val onChange: (String, String) -> Unit,
  private val nameState: MutableState<String>
) : (String) -> Unit {
  override fun invoke(text: String) {
    onChange(text, getNameText(nameState))
  }
}
