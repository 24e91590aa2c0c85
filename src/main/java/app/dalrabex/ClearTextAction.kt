/*
 * Zero-argument callback that clears text by passing an empty string to onChange.
 */
package app.dalrabex

internal class ClearTextAction(
  private val onChange: (String) -> Unit
) : () -> Unit {
  override fun invoke() {
    onChange("")
  }
}
