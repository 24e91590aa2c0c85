/*
 * Text-change callback that writes each new text into nameState through setNameText.
 */
package app.dalrabex

import androidx.compose.runtime.MutableState

internal class TextFieldUpdater(
  private val nameState: MutableState<String>
) : (String) -> Unit {
  override fun invoke(newText: String) {
    setNameText(nameState, newText)
  }
}
