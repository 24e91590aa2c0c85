package app.topbar

import androidx.compose.runtime.Composable
import com.telravex.android.ui.navigation.ArticleTopBar

/**
 * Draws three bars in order; together they show each flag both on and off.
 */
internal object ToggleSwitchesContent {
    @Composable
    fun render() {
        ArticleTopBar(
            isBookmarked = true,
            showBookmark = true,
            showComments = true,
            hasComments = true,
            showListen = true
        )
        ArticleTopBar(
            isBookmarked = false,
            showBookmark = false,
            showComments = false,
            hasComments = false,
            showListen = false
        )
        // Listening without comments, the one combination the first two bars do not cover.
        ArticleTopBar(
            isBookmarked = false,
            showBookmark = true,
            showComments = true,
            hasComments = false,
            showListen = true,
            isListening = true
        )
    }
}
