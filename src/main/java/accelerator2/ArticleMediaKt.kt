/*
 * Renders one article media item as Compose UI, choosing the composable by the media's kind:
 * images, videos, HTML and galleries. ArticleMedia does the dispatch and ArticleImage draws the
 * image case. The callers' modifier reaches every branch, while the player, autoPlay, onClick,
 * onTextClick and content parameters each reach only one branch.
 */
package accelerator2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import app.gallery.ArticleVideo
import app.gallery.MediaGallery
import com.raltanor.video.ArcMediaPlayer
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.headliner.R
import ui.compose.common.CoilImage

/**
 * Shows one image, swapping the network loader for a bundled drawable whenever the composable is
 * rendered in inspection mode.
 */
@Composable
internal fun ArticleImage(
    image: Article.Media.Image,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
) {
    // Inspection mode is true when a layout preview tool renders the composable, so previews show
    // the local drawable instead of calling CoilImage.
    if (LocalInspectionMode.current) {
        Image(
            painter = painterResource(id = R.drawable.ill_test_image),
            contentDescription = image.caption,
            modifier = modifier,
            contentScale = contentScale,
        )
    } else {
        CoilImage(
            image = image,
            modifier = modifier,
            contentScale = contentScale,
        )
    }
}


@Composable
fun ArticleMedia(
    media: Article.Media,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    player: ArcMediaPlayer? = null,
    autoPlay: Boolean = false,
    onClick: () -> Unit = { },
    onTextClick: (String) -> Unit = { },
    content: (@Composable () -> Unit)? = null,
) {
    when (media) {
        is Article.Media.Image -> {
            val aspectRatio = media.aspectRatio
            // The ratio is applied only when present. For example, 1.5 at a width of 300 gives a
            // height of 200. With null, the size comes from the caller's modifier alone.
            val fixedModifier = if (aspectRatio != null) {
                modifier.aspectRatio(aspectRatio)
            } else {
                modifier
            }

            ArticleImage(
                image = media,
                modifier = fixedModifier,
                contentScale = contentScale,
            )
        }

        is Article.Media.Video -> {
            ArticleVideo(
                video = media,
                player = player,
                autoPlay = autoPlay,
                modifier = modifier,
                onClick = onClick,
            )
        }

        is Article.Media.Html -> {
            // The Html media object itself is not rendered here. Only the caller's content is
            // drawn, and a null content leaves an empty Box sized by the modifier.
            Box(modifier) {
                content?.invoke()
            }
        }

        is Article.Media.Gallery -> {
            // For galleries, onTextClick is passed on as onAction, while contentScale and player
            // are not passed on.
            MediaGallery(
                modifier = modifier,
                gallery = media.images,
                aspectRatio = media.galleryAspectRatio,
                fullTextPanelVisible = media.showNumberTag,
                sideControlsVisible = media.showSideControls,
                onAction = onTextClick,
            )
        }
    }
}
