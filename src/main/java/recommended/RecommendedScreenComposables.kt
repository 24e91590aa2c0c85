/*
 * Supplies a lazy-list item lambda that draws a WelcomingBox at the start of a recommended list.
 */
package recommended

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import ui.compose.common.WelcomingBox

object RecommendedScreenComposables {

  val content: @Composable LazyItemScope.() -> Unit = {
    WelcomingBox()
  }
}
