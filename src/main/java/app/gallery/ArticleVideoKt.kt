/*
 * Renders an article video as a rounded card holding a player, with an optional caption below it.
 * The renditions are ordered by file size. A rendition is picked from the network state and the
 * card's measured width. The card's placement callback writes that width into state, which
 * triggers a recomposition that picks the rendition again.
 */
package app.gallery

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.article.mapper.AppCompositionLocals.fontScale
import app.article.mapper.isWifiConnected
import app.ui.theme.Typography
import com.raltanor.video.ArcMediaPlayer
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.PremiumMediaVideoItem
import com.telravex.android.domain.model.accelerator.Article
import videoplayer.imageOfVideoFrontSection
import videoplayer.videoPlayer

@Composable
fun ArticleVideo(
    video: Article.Media.Video,
    player: ArcMediaPlayer?,
    autoPlay: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Sorted ascending by file size, with a null size counted as 0, so those items sort first.
    val videoItems = video.items?.sortedBy {
        it.fileSize ?: 0L
    } ?: emptyList()
    // A null or empty item list renders nothing.
    if (videoItems.isNotEmpty()) {
        // Stays 0 until the card is first placed, so on the first pass any rendition with a
        // non-negative or null width passes the check below.
        val width = remember { mutableIntStateOf(0) }
        val context = LocalContext.current
        // On Wi-Fi use the smallest rendition at least as wide as the card, otherwise the smallest file
        val item = if (context.isWifiConnected()) {
            // If no rendition is wide enough, the largest file is used.
            videoItems.find { (it.width ?: 0f) >= width.intValue } ?: videoItems.last()
        } else {
            videoItems.first()
        }
        // This is remembered without a key, so it keeps the ratio of the item chosen on the first
        // composition. For example, 1280 by 720 gives about 1.78, and a zero or null side falls
        // back to 16:9.
        val ratio = remember {
            mutableFloatStateOf(
                if (item.height == 0F
                    || item.width == 0F
                    || item.height == null
                    || item.width == null
                ) 16f / 9f else (item.width ?: 1f) / (item.height ?: 1f)
            )
        }
        Column(modifier = modifier) {
            // Stores the card's width in pixels, which is compared against the rendition widths
            // above.
            Card(modifier = Modifier
                .onPlaced { coordinates: LayoutCoordinates ->
                    width.intValue = coordinates.size.width
                },
                shape = RoundedCornerShape(8.dp),
                content = {
                    val articleVideo = ArticleSection.Video(
                        item.url.toString(),
                        video.imageUrl.toString(),
                        video.imageHeight ?: 0f,
                        video.imageWidth ?: 0f,
                        video.duration ?: 0,
                        video.caption.toString()
                    )

                    videoPlayer(
                        player = player,
                        video = articleVideo,
                        autoPlay = autoPlay,
                        thumbnail = {
                            imageOfVideoFrontSection(articleVideo, aspectRatio = ratio.floatValue, onClick = onClick)
                        },
                        onThumbnailClick = onClick,
                    )
                })

            // The caption shows only when it is non-null and non-empty. Its sizes scale with
            // fontScale, so a scale of 1.5 gives 21sp text and 24sp line height.
            if ((video.caption ?: "").isNotEmpty()) {
                Text(
                    text = video.caption ?: "",
                    style = Typography.plainStyle,
                    fontSize = (14f * fontScale.current).sp,
                    lineHeight = (16f * fontScale.current).sp,
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .testTag("article_list_title_text")
                )
            }
        }
    }
}
