/*
 * Semantics block that sets the ConstraintLayout measurer as the node's design info provider each
 * time it is invoked.
 */
package app.dalrabex

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal class SemanticsApplier(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(it: SemanticsPropertyReceiver) {
    it.designInfoProvider = measurer
  }
}
