/*
 * Lays out a standard article's body text and optional media as two constrained elements that take
 * their references from provider.h(). Each element's modifier comes from provider.f, called with a
 * base modifier, the element's own reference and a remembered constraint object that names the
 * other element's reference. Padding on the text and the clip shape on the media are both chosen
 * from the media kind and isFullBleedMedia. provider.c() is read before the children are emitted
 * and read again after them, and onHelpersChanged fires when the two values differ.
 */
package accelerator.ui

import accelerator2.ArticleMedia
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.raltanor.video.ArcMediaPlayer
import com.telravex.android.domain.model.accelerator.Article
import y3.g_2

@Composable
internal fun StandardArticleContent(
    provider: g_2,
    parentChanged: Int,
    onHelpersChanged: () -> Unit,
    standard: Article.Standard,
    mediaPlayer: ArcMediaPlayer?,
    isFullScreen: Boolean,
    onMediaCompleted: () -> Unit,
    onMediaAction: (Any?) -> Unit,
    onMediaEvent: (Any?, Any?) -> Unit
) {
    // The value is captured before any child is emitted so that the comparison at the end covers
    // only this pass.
    val previousHelpersHashCode = provider.c()
    provider.d()
    val viewState = provider.h()
    // The two references are linked to each other, since the text constraints need mediaRef and
    // the media constraints need textRef, so both come from the same viewState.
    val textRef = viewState.a()
    val mediaRef = viewState.b()
    val media = standard.media

    // Example: Html media gives 16dp on both sides, and a full-bleed Image gives 16dp at start,
    // top and end with no bottom. A non-full-bleed Image, any other media, or no media gives zero
    // padding.
    val padding = when {
        media is Article.Media.Html -> PaddingValues(horizontal = 16.dp)
        media is Article.Media.Image && standard.isFullBleedMedia -> PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp)
        else -> PaddingValues(0.dp)
    }

    // This padding goes on the text column, not on the media.
    val contextModifier = Modifier.padding(padding)
    // The constraint object is remembered per standard and mediaRef, so it is rebuilt only when the
    // article or the other element's reference changes.
    val modifier = provider.f(
        contextModifier,
        textRef,
        remember(standard, mediaRef) {
            StandardTextConstraints(standard, mediaRef)
        }
    )

    Column(modifier) {
        StandardCardBodyInline(standard, "StandardArticleVertical")
    }
    // Without media only the text is emitted, yet its constraints still reference mediaRef.
    if (media != null) {
        val cornerRadius = 8.dp
        val mediaContext = provider.f(
            Modifier,
            mediaRef,
            remember(standard, textRef) {
                StandardMediaConstraints(standard, textRef)
            }
        )

        ArticleMedia(
            media,
            mediaContext.clip(
                when {
                    // Full-bleed images and Html media keep square corners, and every other media
                    // kind is clipped to the 8dp rounded shape.
                    media is Article.Media.Image && standard.isFullBleedMedia -> RectangleShape
                    media is Article.Media.Html -> RectangleShape
                    else -> RoundedCornerShape(cornerRadius)
                }
            ),
            mediaPlayer = mediaPlayer,
            isFullScreen = isFullScreen,
            onMediaCompleted = onMediaCompleted,
            onMediaAction = onMediaAction,
            onMediaEvent = onMediaEvent
        )
    }

    // Notify the layout when helper constraints changed during this pass.
    if (provider.c() != previousHelpersHashCode) {
        onHelpersChanged()
    }
}
