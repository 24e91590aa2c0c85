/*
 * Holds reusable composable lambdas as shared values, so callers pass the same content block on
 * each composition instead of building a new one. They cover the pull-quote decoration, the play
 * and pause icons of the audio widget, a loading row and a small gap for lazy lists, an empty card
 * body and an article list preview. Each lambda carries the receiver scope its caller expects:
 * ColumnScope, AnimatedVisibilityScope or LazyItemScope.
 */
package articlescreen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telravex.android.ui.compose.article.composeArticleListItem
import com.telravex.headliner.R
import components.loadingScreen
import components.verticalSpace
import fixtures.createArticleLabel
import fixtures.createArticleModel
import theme.getArticleAudioWidgetContent
import theme.getGrey100

object ComposableSingletons {
    /**
     * The quote icon sits at the top-start of a full-width box, and only its height comes from a
     * dimension resource; with no content description, accessibility services treat it as
     * decoration.
     */
    val pullQuoteContent: @Composable (ColumnScope.() -> Unit) = {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            Icon(
                    painter = painterResource(id = R.drawable.ic_quotation_marks),
                    contentDescription = null,
                    modifier = Modifier.height(dimensionResource(id = R.dimen.height_article_pull_quote_decorator_icon)),
                    tint = MaterialTheme.colors.getGrey100())
        }
    }

    /**
     * Play and pause share size and tint and differ only in drawable and spoken label, so an
     * animated switch between them changes nothing else.
     */
    val playIconContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(
                painter = painterResource(id = R.drawable.ic_article_audio_widget_play),
                contentDescription = stringResource(id = R.string.text_general_play),
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colors.getArticleAudioWidgetContent())
    }

    val pauseIconContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(
                painter = painterResource(id = R.drawable.ic_article_audio_widget_pause),
                contentDescription = stringResource(id = R.string.text_general_pause),
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colors.getArticleAudioWidgetContent())
    }

    val spacerItemContent: @Composable LazyItemScope.() -> Unit = {
        loadingScreen(Modifier.padding(16.dp), Modifier.size(20.dp), strokeWidth = 2.dp)
    }

    val smallSpacerContent: @Composable LazyItemScope.() -> Unit = {
        verticalSpace(height = 8.dp)
    }

    /**
     * Leaves the card's column empty.
     */
    val emptyCardContent: @Composable ColumnScope.() -> Unit = {
    }

    /**
     * Renders three items one after another: the default model without a comment button, one with
     * no image and the comment button shown, and one with a label; every click handler does
     * nothing.
     */
    val buttonsPreviewContent: @Composable () -> Unit = {
        composeArticleListItem(
            item = createArticleModel(),
            showCommentButton = false,
            onCommentClick = {})

        composeArticleListItem(
            item = createArticleModel(image = null),
            showCommentButton = true,
            onCommentClick = {})

        composeArticleListItem(
            item = createArticleModel(label = createArticleLabel()),
            showCommentButton = false,
            onCommentClick = {})
    }
}
