/*
 * Shows a video section's front image with a click handler. Reading the aspect ratio from the
 * shared MutableState during composition redraws the image when that value changes.
 */
package articlelist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.telravex.android.domain.model.ArticleSection
import videoplayer.imageOfVideoFrontSection

class PremiumMediaVideoContent(private val video: ArticleSection.Video, private val onClick: () -> Unit, private val aspectRatioState: MutableState<Float>) {
  @Composable
  fun renderPage() {
    imageOfVideoFrontSection(
      videoSection = video,
      aspectRatio = aspectRatioState.value,
      onClick = onClick
    )
  }

}
