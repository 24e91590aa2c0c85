/*
 * Zero-argument callback that passes getNameText(nameState) to onChange, reading the state each
 * time it runs.
 */
package app.dalrabex

import androidx.compose.runtime.MutableState

internal class StateCallbackAlt(
  private val onChange: (String) -> Unit,
  private val nameState: MutableState<String>
) : () -> Unit {
  override fun invoke() {
    onChange(getNameText(nameState))
  }
}
