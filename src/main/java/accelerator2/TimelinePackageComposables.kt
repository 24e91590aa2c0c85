/*
 * Builds preview content for timeline package article items as composable lambdas held in an
 * object. The main lambda renders three timelinePackage items, separated by light hairlines. Each
 * item uses a different tag heading style, headline, label set and media arrangement: MIDDLE, TOP
 * and BOTTOM. The HTML lambdas fill each item's htmlFragment slot. Every click parameter receives
 * a reference to a private handler with an empty body.
 */
package accelerator2

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.article.mapper.LocalIsTablet
import app.article.mapper.createHammerHeadline
import app.article.mapper.createImageWithRatioDefault
import app.article.mapper.createLabelsDefault
import app.article.mapper.createLiveLabelDefault
import app.article.mapper.createNoHeadline
import app.article.mapper.createNoMediaArticle
import app.article.mapper.htmlTestPage
import app.gallery.horizontalHairline
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemTagModel
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.accelerator.ContentAlignment
import com.telravex.android.domain.model.accelerator.HeadingStyle
import ui.compose.common.HtmlFragment
import ui.compose.common.Spacer

object TimelinePackageComposables {

    /**
     * Renders the test HTML page with a null placeholder and no link handling.
     */
    val emptyTextLambda = @Composable {
        HtmlFragment(htmlTestPage(), placeholder = null, onLinkClick = null)
    }

    /**
     * Identical to emptyTextLambda except that the placeholder is an empty string rather than
     * null, so the two previews differ only in that argument.
     */
    val placeholderTextLambda = @Composable {
        HtmlFragment(
            htmlTestPage(),
            placeholder = "",
            onLinkClick = null,
        )
    }

    /**
     * Reads LocalIsTablet, so it must be invoked inside composition; the gap is 16.dp on phones
     * and 24.dp when the local is true.
     */
    val spacerLambda = @Composable {
        Spacer(height = if (!LocalIsTablet.current) 16.dp else 24.dp)
    }

    val timelinePackagePreviewLambda = @Composable {
        // First item: centered Hammer-style tag with a link, a hammer headline, a live label and
        // MIDDLE media arrangement, rendered with the null-placeholder HTML.
        timelinePackage(
            item = ArticleListItem.TimelinePackage(
                "JKLER",
                "analyticsId",
                ArticleListItemTagModel(
                    "id",
                    "Hammer Headline",
                    ContentAlignment.Center,
                    "www.news.example",
                    HeadingStyle.Hammer
                ),
                createHammerHeadline(
                    labels = createLabelsDefault(),
                    summary = null,
                    headline = createNoHeadline(false, false)
                ),
                createLabelsDefault(arrayOf(createLiveLabelDefault())),
                htmlTestPage(),
                createImageWithRatioDefault(),
                Article.Tools(true, true),
                "4 min read",
                ArticleListItem.TimelinePackage.MediaArrangement.MIDDLE
            ),
            onClick = ::onArticleSelect,
            onLabelClick = ::onLabelClick,
            onShareClick = ::onShareClick,
            onBookmarkClick = ::onSaveClick,
            onTagClick = ::onQueryChange,
            htmlFragment = emptyTextLambda
        )

        // Light hairline separating consecutive preview items; the same separator appears again
        // before the third item.
        horizontalHairline(ArticleListItem.Hairline(ArticleListItem.Hairline.Type.LIGHT))

        // Second item: left-aligned Default tag with a null link, a no-media article, default
        // labels without a live label, and TOP arrangement, rendered with the empty-string
        // placeholder HTML.
        timelinePackage(
            item = ArticleListItem.TimelinePackage(
                "JKLER",
                "analyticsId",
                ArticleListItemTagModel(
                    "id",
                    "Timeline Package",
                    ContentAlignment.Left,
                    null,
                    HeadingStyle.Default
                ),
                createNoMediaArticle(
                    labels = createLabelsDefault(),
                    summary = null,
                    headline = createNoHeadline(false, false)
                ),
                createLabelsDefault(),
                htmlTestPage(),
                createImageWithRatioDefault(),
                Article.Tools(true, true),
                "4 min read",
                ArticleListItem.TimelinePackage.MediaArrangement.TOP
            ),
            onClick = ::onArticleOpen,
            onLabelClick = ::onTagClick,
            onShareClick = ::onCommentClick,
            onBookmarkClick = ::onBookmarkClick,
            onTagClick = ::onTagSelect,
            htmlFragment = placeholderTextLambda
        )

        horizontalHairline(ArticleListItem.Hairline(ArticleListItem.Hairline.Type.LIGHT))

        // Third item: matches the second except for a live label and BOTTOM arrangement;
        // htmlFragment is omitted, so the parameter's default applies.
        timelinePackage(
            item = ArticleListItem.TimelinePackage(
                "JKLER",
                "analyticsId",
                ArticleListItemTagModel(
                    "id",
                    "Timeline Package",
                    ContentAlignment.Left,
                    null,
                    HeadingStyle.Default
                ),
                createNoMediaArticle(
                    labels = createLabelsDefault(),
                    summary = null,
                    headline = createNoHeadline(false, false)
                ),
                createLabelsDefault(arrayOf(createLiveLabelDefault())),
                htmlTestPage(),
                createImageWithRatioDefault(),
                Article.Tools(true, true),
                "4 min read",
                ArticleListItem.TimelinePackage.MediaArrangement.BOTTOM
            ),
            onClick = ::onArticleDismiss,
            onLabelClick = ::onMoreClick,
            onShareClick = ::onHideClick,
            onBookmarkClick = ::onReportClick,
            onTagClick = ::onSourceSelect
        )
    }

    /**
     * The handlers below have empty bodies, so preview clicks have no effect. Their signatures
     * must match the parameter types they are passed to: onClick handlers take an Article,
     * onTagClick handlers take a String, and the rest take no arguments.
     */
    private fun onLabelClick() {
    }

    private fun onShareClick() {
    }

    private fun onSaveClick() {
    }

    private fun onQueryChange(it: String) {
    }

    private fun onArticleSelect(it: Article) {
    }

    private fun onArticleOpen(it: Article) {
    }

    private fun onTagClick() {
    }

    private fun onCommentClick() {
    }

    private fun onBookmarkClick() {
    }

    private fun onHideClick() {
    }

    private fun onReportClick() {
    }

    private fun onTagSelect(it: String) {
    }

    private fun onArticleDismiss(it: Article) {
    }

    private fun onMoreClick() {
    }

    private fun onSourceSelect(it: String) {
    }
}
