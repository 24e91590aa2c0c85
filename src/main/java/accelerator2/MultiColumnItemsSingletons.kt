/*
 * Builds Compose preview content for multi-column article packages. Each preview lambda opens a
 * LazyColumn and passes its LazyListScope to a builder. The builder assembles ArticlesPackage
 * fixtures, wraps them in a MultiColumnPackage with a two- or three-column layout type, and hands
 * that package to multiColumnPackageItems with a per-article renderer lambda. The renderer lambdas
 * delegate to objects that unwrap the Accelerator article and draw it with ArticleCell, with tap
 * callbacks that do nothing. A separate lambda draws a light hairline inside a lazy item.
 */
package accelerator2

import androidx.compose.foundation.layout.h
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.article.mapper.ArticleFixtures
import app.gallery.horizontalHairline
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemTagModel
import com.telravex.android.domain.model.FrontSectionArticle
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.accelerator.ContentAlignment
import com.telravex.android.domain.model.accelerator.HeadingStyle

object MultiColumnItemsSingletons {

    object FrontArticleItemWithHandlers {

        @Composable
        fun renderArticleItem(
            frontSectionArticle: FrontSectionArticle,
            position: Int,
            span: Int,
            analyticsId: String,
            slot: Int,
        ) {
            // Only Accelerator articles are handled here; any other FrontSectionArticle subtype
            // makes this cast throw a ClassCastException during composition.
            val article = (frontSectionArticle as FrontSectionArticle.Accelerator).article
            // The handlers are passed as references to this object's private no-op functions, so
            // tapping a previewed cell has no effect.
            ArticleCell(
                article = article,
                onArticleTap = ::onArticleTap,
                onAuthorTap = ::onAuthorTap,
                onImageTap = ::onImageTap,
            )
        }

        // Taps are ignored in previews.
        private fun onArticleTap(it: Article) {
        }

        private fun onAuthorTap(it: Article) {
        }

        private fun onImageTap(it: Article) {
        }
    }

    object ThreeColumnPreview {

        @Composable
        fun renderThreeColumn() {
            LazyColumn {
                // Inside the LazyColumn content lambda, this is the LazyListScope, so the rows the
                // builder adds become rows of this list.
                buildThreeColumnContent(this)
            }
        }

        private fun buildThreeColumnContent(lazyColumn: LazyListScope) {
            val modifier = Modifier.h()
            val item1 = ArticleListItem.ArticlesPackage(
                "",
                null,
                listOf(FrontSectionArticle.Accelerator(ArticleFixtures.createSingleStoryDefault(true))),
                "",
                1,
            )
            // Each of these packages uses the same positional arguments, with empty strings, a
            // null tag model and a trailing number that increases per package.
            val item2 = ArticleListItem.ArticlesPackage(
                "",
                null,
                listOf(FrontSectionArticle.Accelerator(ArticleFixtures.createStandardArticleDefault())),
                "",
                2,
            )
            // Only this package carries a tag model, a left-aligned default-style heading text,
            // and it holds two articles, so the three packages hold one, one and two articles.
            val item3 = ArticleListItem.ArticlesPackage(
                "",
                ArticleListItemTagModel(null, "Opinion Header", ContentAlignment.Left, null, HeadingStyle.Default),
                listOf(
                    FrontSectionArticle.Accelerator(ArticleFixtures.createSingleStoryDefault(true)),
                    FrontSectionArticle.Accelerator(ArticleFixtures.createSingleStoryDefault(true)),
                ),
                "",
                3,
            )
            // The packages are listed as item1, item2, item3 under THREE_COLUMN, and
            // frontArticleItem is handed along as the renderer for articles.
            lazyColumn.multiColumnPackageItems(ArticleListItem.MultiColumnPackage(listOf(item1, item2, item3), ArticleListItem.MultiColumnPackage.LayoutType.THREE_COLUMN), modifier, frontArticleItem)
        }
    }

    object TwoColumnPreview {

        @Composable
        fun renderTwoColumn() {
            LazyColumn {
                buildTwoColumnContent(this)
            }
        }

        private fun buildTwoColumnContent(lazyColumn: LazyListScope) {
            val modifier = Modifier.h()
            val item1 = ArticleListItem.ArticlesPackage(
                "",
                null,
                listOf(
                    FrontSectionArticle.Accelerator(ArticleFixtures.createStandardArticleDefault()),
                    FrontSectionArticle.Accelerator(ArticleFixtures.createStandardArticleDefault()),
                ),
                "",
                1,
            )
            val item2 = ArticleListItem.ArticlesPackage(
                "",
                null,
                listOf(
                    FrontSectionArticle.Accelerator(ArticleFixtures.createSingleStoryDefault(false)),
                ),
                "",
                2,
            )
            // Unlike the three-column builder, this one passes frontArticleItemAlt; its first
            // package holds two standard articles and its second holds one.
            lazyColumn.multiColumnPackageItems(ArticleListItem.MultiColumnPackage(listOf(item1, item2), ArticleListItem.MultiColumnPackage.LayoutType.TWO_COLUMN), modifier, frontArticleItemAlt)
        }
    }

    object HairlineItem {

        /**
         * with(itemScope) makes the lazy item scope the receiver for the horizontalHairline call;
         * the hairline uses the LIGHT type and a 16.dp value.
         */
        @Composable
        fun renderHairline(itemScope: LazyItemScope) = with(itemScope) {
            val hairline = ArticleListItem.Hairline(ArticleListItem.Hairline.Type.LIGHT, 16.dp)
            horizontalHairline(hairline)
        }
    }

    object FrontArticleItemAlt {

        @Composable
        fun renderArticleItemAlt(
            frontSectionArticle: FrontSectionArticle,
            position: Int,
            span: Int,
            analyticsId: String,
            slot: Int,
        ) {
            // Same cast rule as renderArticleItem: input that is not Accelerator throws here.
            val article = (frontSectionArticle as FrontSectionArticle.Accelerator).article
            // Draws the same ArticleCell as renderArticleItem, but wired to this object's own
            // no-op handlers.
            ArticleCell(
                article = article,
                onArticleTap = ::onArticleTapAlt,
                onAuthorTap = ::onAuthorTapAlt,
                onImageTap = ::onImageTapAlt,
            )
        }

        // Taps are ignored in previews.
        private fun onArticleTapAlt(it: Article) {
        }

        private fun onAuthorTapAlt(it: Article) {
        }

        private fun onImageTapAlt(it: Article) {
        }
    }

    /**
     * Forwards all five arguments unchanged to renderArticleItem; ThreeColumnPreview reads this
     * value when it builds its package.
     */
    val frontArticleItem: @Composable (frontSectionArticle: FrontSectionArticle, position: Int, span: Int, analyticsId: String, slot: Int) -> Unit = { frontSectionArticle, position, span, analyticsId, slot ->
        FrontArticleItemWithHandlers.renderArticleItem(frontSectionArticle, position, span, analyticsId, slot)
    }

    val threeColumnPreview: @Composable () -> Unit = {
        ThreeColumnPreview.renderThreeColumn()
    }

    val twoColumnPreview: @Composable () -> Unit = {
        TwoColumnPreview.renderTwoColumn()
    }

    /**
     * Here this is the LazyItemScope receiver, which is handed on explicitly to renderHairline.
     */
    val hairlineItem: @Composable LazyItemScope.() -> Unit = {
        HairlineItem.renderHairline(this)
    }

    /**
     * Forwards all five arguments unchanged to renderArticleItemAlt; TwoColumnPreview reads this
     * value when it builds its package.
     */
    val frontArticleItemAlt: @Composable (frontSectionArticle: FrontSectionArticle, position: Int, span: Int, analyticsId: String, slot: Int) -> Unit = { frontSectionArticle, position, span, analyticsId, slot ->
        FrontArticleItemAlt.renderArticleItemAlt(frontSectionArticle, position, span, analyticsId, slot)
    }

}
