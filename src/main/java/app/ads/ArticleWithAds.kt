/*
 * Wraps another ArticleRepository and rewrites each successful article before passing it on. It
 * merges the kicker, date, byline and image caption into the custom header, then inserts ad
 * sections built by AdConfigRepository between the text sections. getArticle re-emits every
 * upstream result. Only a Success that holds a non-null article is rewritten. Header merging runs
 * before ad insertion, so the removed Title, ByLine, Date and Kicker sections don't count toward
 * ad spacing.
 */
package app.ads

import data.ads.AdConfigRepository
import articles.isNonEmptyCollection
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.config.AdsSizesModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import articledata.ArticleRepository
import app.analytics2.ArticleAnalytics.countParagraphWords

class ArticleWithAds(
    private val articleRemoteDataSource: ArticleRepository,
    private val adsRepository: AdConfigRepository
) : ArticleRepository {

    override fun getArticle(showInlineAds: Boolean, articleId: String): Flow<Result<ArticleModel>> {
        return flow {
            articleRemoteDataSource.getArticle(showInlineAds, articleId).collect { result ->
                if (result is com.telravex.android.domain.model.Result.Success<ArticleModel?>) {
                    // A Success with a null article is passed on unchanged, and return@collect
                    // ends the handling of only that emission, not the flow.
                    val content = result.value ?: run {
                        emit(result)
                        return@collect
                    }
                    var items = content.items.toMutableList()
                    // Sections are reworked unless the article is a webview one and
                    // isNonEmptyCollection is false for its items.
                    if (content.webview != true || items.isNonEmptyCollection()) {
                        items = items.reorderHeaders()
                            .insertAds(content.adProperties, content.contentUrl, showInlineAds)
                    }
                    emit(com.telravex.android.domain.model.Result.Success(content.copy(items = items)))
                } else {
                    emit(result)
                }
            }
        }
    }

    private fun MutableList<ArticleSection>.reorderHeaders(): MutableList<ArticleSection> = apply {
        // Nothing changes when there is no CustomHeader. Only the first one found is enriched.
        val currentIndex = indexOfFirst { it is ArticleSection.CustomHeader }
        if (currentIndex >= 0) {
            var header = this[currentIndex] as ArticleSection.CustomHeader
            // Apply contextual data to header if present elsewhere
            filterIsInstance<ArticleSection.Kicker>().firstOrNull()?.let { header = header.copy(labelContent = it.content) }
            filterIsInstance<ArticleSection.Date>().firstOrNull()?.let { header = header.copy(date = it) }
            // An existing byline on the header is kept, whereas kicker and date always overwrite.
            if (header.bylines == null) {
                filterIsInstance<ArticleSection.ByLine>().firstOrNull()?.let { header = header.copy(bylines = it) }
            }
            if (header.hideCaption.not() && (header.caption.isNullOrEmpty())) {
                filterIsInstance<ArticleSection.Image>().firstOrNull()
                    ?.let { header = header.copy(caption = it.caption) }
            }
            this[currentIndex] = header
            // Image sections stay in the list even when their caption was copied into the header.
            removeIf { it.isHeaderSection() }
        }
    }

    private suspend fun MutableList<ArticleSection>.insertAds(
        adProperties: Map<String, String>?,
        contentUrl: String?,
        showInlineAds: Boolean
    ): MutableList<ArticleSection> {
        val articles = this
        val adSize = AdsSizesModel(728, 90)
        var index = 0
        var paragraphIndex = 0
        var numberOfParagraphs = 0
        var lastAdPosition = 0
        val updatedArticles = mutableListOf<ArticleSection>()
        // internalIndex counts ads already added ahead of the current section, so i +
        // internalIndex is that section's index in updatedArticles.
        var internalIndex = index

        // The leaderboard ad always goes first at 728x90 and does not advance index, so the first
        // inline ad also builds its targeting with index 0.
        if (showInlineAds) {
            val targeting = adsRepository
                .buildAdTargeting(adProperties ?: emptyMap(), contentUrl ?: "", index).toMutableMap()
                .apply { put("pos", "ldbd") }
            val originalCopiedCnt =
                adsRepository.configureArticleAd(index, contentUrl ?: "", targeting, adSize)
            updatedArticles.add(index, originalCopiedCnt)
            internalIndex++
        }

        articles.forEachIndexed { i, it ->
            updatedArticles.add(it)
            val position = i + internalIndex
            // Short paragraphs are skipped entirely, while any non-paragraph section counts toward
            // paragraphIndex.
            if (!it.hasEnoughText()) return@forEachIndexed
            paragraphIndex++
            if (it is ArticleSection.HtmlParagraph || it is ArticleSection.Paragraph) {
                numberOfParagraphs++
            }
            // For example, with four long paragraphs in a row, the fourth gives paragraphIndex 4,
            // and 4 - 4 >= 0 places an ad after it. lastAdPosition then becomes 5, so the next ad
            // needs paragraphIndex 9.
            if (numberOfParagraphs >= 3) {
                // Keep ads at least four text sections apart, five once four ads are placed
                if (index < 4 && paragraphIndex - 4 >= lastAdPosition ||
                    index >= 4 && paragraphIndex - 5 >= lastAdPosition
                ) {
                    val targeting = adsRepository
                        .buildAdTargeting(adProperties ?: emptyMap(), contentUrl ?: "", index)
                    val originalCopiedCnt =
                        adsRepository.configureArticleAd(position + 1, contentUrl ?: "", targeting)
                    // The ad goes at position + 1, directly after the section just added.
                    updatedArticles.add(position + 1, originalCopiedCnt)
                    lastAdPosition = paragraphIndex + 1
                    index++
                    internalIndex++
                }
            }
        }
        return updatedArticles
    }

    private fun ArticleSection.hasEnoughText(): Boolean {
        val contentWords = when (this) {
            is ArticleSection.HtmlParagraph -> countParagraphWords(content)
            is ArticleSection.Paragraph -> countParagraphWords(content)
            else -> return true
        }
        // Paragraphs under 25 words, as counted by countParagraphWords, are treated as too short.
        return contentWords >= 25
    }

    private fun ArticleSection.isHeaderSection(): Boolean {
        return this is ArticleSection.Title || this is ArticleSection.ByLine || this is ArticleSection.Date || this is ArticleSection.Kicker
    }
}
