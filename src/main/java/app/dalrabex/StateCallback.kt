/*
 * Zero-argument callback that passes getNameText(nameState) to onChange, reading the state when
 * invoked, not when constructed.
 */
package app.dalrabex

import androidx.compose.runtime.MutableState

internal class StateCallback(
  private val onChange: (String) -> Unit,
  private val nameState: MutableState<String>
) : () -> Unit {
  override fun invoke() {
    onChange(getNameText(nameState))
  }
}
