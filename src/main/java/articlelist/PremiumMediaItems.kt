package articlelist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.raltanor.video.ArcMediaPlayer
import com.telravex.android.domain.model.ArticlePremiumMediaItem
import com.telravex.android.domain.model.PremiumMediaImageItem
import ui.compose.common.CoilImage

/**
 * The premium media of an article list item (ui.compose.common.PremiumMediaItem): a tap on an image
 * hands the whole media item on.
 */
@Composable
fun PremiumMediaImage(
    media: ArticlePremiumMediaItem.ArticlePremiumMediaImageItem,
    onImageClicked: (ArticlePremiumMediaItem) -> Unit
) {
    media.image?.let { PremiumImage(it, Modifier.fillMaxWidth()) { onImageClicked(media) } }
}

/** The gallery's images side by side, one screen width each. */
@Composable
fun PremiumMediaGallery(
    media: ArticlePremiumMediaItem.ArticlePremiumMediaGalleryItem,
    onImageClicked: (ArticlePremiumMediaItem) -> Unit
) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(media.images.orEmpty()) { PremiumImage(it, Modifier.fillParentMaxWidth()) { onImageClicked(media) } }
    }
}

/**
 * The video's frame image; a tap calls onVideoClick, which plays it. The list plays nothing inline,
 * so player and autoPlay are not read.
 */
@Composable
fun PremiumMediaVideo(
    media: ArticlePremiumMediaItem.ArticlePremiumMediaVideoItem,
    player: ArcMediaPlayer?,
    autoPlay: Boolean,
    onVideoClick: () -> Unit
) {
    val ratio = (media.imageWidth ?: 0f) / (media.imageHeight ?: 0f)
    CoilImage(
        url = media.image_url.orEmpty(),
        contentDescription = media.caption,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(if (ratio.isFinite() && ratio > 0f) ratio else 16 / 9f)
            .clickable(onClick = onVideoClick)
    )
}

@Composable
private fun PremiumImage(image: PremiumMediaImageItem, modifier: Modifier, onClick: () -> Unit) {
    val ratio = image.getAspectRatio()
    CoilImage(
        url = image.url.orEmpty(),
        contentDescription = image.caption,
        modifier = modifier
            .aspectRatio(if (ratio.isFinite() && ratio > 0f) ratio else 16 / 9f)
            .clickable(onClick = onClick),
        focalPoint = image.focalPoints
    )
}
