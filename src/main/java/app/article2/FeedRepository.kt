/*
 * Supplies the feed's puzzle, horoscope and quiz lists as flows of Result. getPuzzlesWithAds
 * relays each remote puzzle result and swaps the details of every ad item for the configuration
 * the ad repository returns for that ad's slot number. The local-puzzle, horoscope and quiz
 * methods map their source flows into lists that start with a header from headerSection.
 * Horoscopes and quizzes flatten the fetched articles and trim them, and they yield an empty list
 * with no header when nothing remains.
 */
package app.article2

import articles.flattenArticles
import app.home2.HomeNewsService2
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemTagModel
import com.telravex.android.domain.model.PuzzleItemModel
import com.telravex.android.domain.model.PuzzlesModel
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.accelerator.ContentAlignment
import com.telravex.android.domain.model.config.AdsSizesModel
import data.ads.AdConfigRepository
import feed.FeedDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import puzzles.PuzzleApi
import puzzles2.PuzzleRepository

class FeedRepository(
    private val homeNewsRemoteDataSource: HomeNewsService2,
    private val puzzlesRemoteDataSource: PuzzleApi,
    private val puzzlesLocalDataSource: PuzzleRepository,
    private val adsRepository: AdConfigRepository
) : FeedDataSource {

    /**
     * The flow builder collects the remote flow, so each upstream emission produces exactly one
     * downstream emission; failures and successes with a null value are re-emitted unchanged.
     */
    fun getPuzzlesWithAds(outputType: String): Flow<Result<PuzzlesModel?>> = flow {
        puzzlesRemoteDataSource.fetchPuzzles(outputType).collect { result ->
            if (result is Result.Success && result.value != null) {
                val puzzlesModel = result.value
                val items = puzzlesModel?.items?.toMutableList()
                // The slot counter advances only for ad items, so items [puzzle, ad, puzzle, ad]
                // give the two ads slots 0 and 1.
                var slot = 0

                if (items != null) {
                    // load the ad details for every ad item, numbering the ad slots in order
                    items.filterIsInstance<PuzzleItemModel.PuzzlesAdItemModel>()
                        .forEach { item ->
                            val adModel = item.details
                            // Each ad gets a fresh default AdsSizesModel instead of a shared one.
                            val placeholdersConfig = AdsSizesModel()
                            val slotVal = adsRepository.configureAdForModel(adModel, slot, placeholdersConfig)
                            // Replacement happens in the mutable copy made by toMutableList, so
                            // the list inside the received model keeps its original items.
                            items[items.indexOf(item)] = item.copy(details = slotVal)
                            slot += 1
                        }
                }

                // Emits a copy of the model carrying the updated list; when the model had null
                // items, the copy has null items too.
                emit(Result.Success(puzzlesModel?.copy(items = items)))
            } else {
                emit(result)
            }
        }

    }

    /**
     * Expects every upstream result to be Result.Success, since the cast throws otherwise; a null
     * value yields a list holding only the header.
     */
    override fun getLocalPuzzles(): Flow<Result<List<ArticleListItem>>> {
        // prepends a section header to the locally stored puzzles
        return (puzzlesLocalDataSource.fetchPuzzles()).map { result ->
            val list = (result as Result.Success).value.orEmpty()
            Result.Success(
                buildList<ArticleListItem> {
                    add(
                        headerSection("Puzzles")
                    )
                    addAll(list)
                }
            )
        }
    }

    /**
     * The unchecked cast treats the service's flow for the horoscopes path as a flow of
     * article-list results.
     */
    override fun getHoroscopes(outputType: String): Flow<Result<List<ArticleListItem>>> {
        return (
                homeNewsRemoteDataSource.getHomeNews(
                    "/life/horoscopes", outputType, null
                ) as Flow<Result<List<ArticleListItem>>>
                )
            .map { result ->
                if (result is Result.Success) {
                    // Keeps only the first flattened article, so sections flattening to five
                    // articles give the header plus one article, while zero articles give an empty
                    // list.
                    Result.Success(
                        result.value.orEmpty()
                            .flattenArticles()
                            .take(1)
                            .takeIf { it.isNotEmpty() }
                            ?.let {
                                buildList<ArticleListItem> {
                                    add(headerSection(title = "Horoscopes"))
                                    addAll(it)
                                }
                            }
                            .orEmpty()
                    )
                } else {
                    // Non-success results pass through unchanged.
                    result
                }
            }
    }

    override fun getQuizzes(outputType: String): Flow<Result<List<ArticleListItem>>> {
        return (
                homeNewsRemoteDataSource.getHomeNews(
                    "/topics/quizzes",
                    outputType, null
                ) as Flow<Result<List<ArticleListItem>>>
                )
            .map { result ->
                if (result is Result.Success) {
                    // The sort key uses the author's updated value and falls back to timestamp. At
                    // most four articles are kept, so six quizzes give the header plus the four
                    // newest.
                    Result.Success(
                        result.value.orEmpty()
                            .flattenArticles()
                            // newest first, articles without a date last
                            .sortedWith(compareByDescending { it.author?.updated ?: it.author?.timestamp })
                            .take(4)
                            .takeIf { it.isNotEmpty() }
                            ?.let {
                                buildList<ArticleListItem> {
                                    add(headerSection(title = "Quizzes"))
                                    addAll(it)
                                }
                            }
                            .orEmpty()
                    )
                } else {
                    result
                }
            }
    }

    /**
     * Builds a left-aligned section header that carries only the title; the tag's other two fields
     * are null.
     */
    private fun headerSection(title: String): ArticleListItem.ArticleSection {
        return ArticleListItem.ArticleSection(
            tag = ArticleListItemTagModel(
                null,
                title,
                ContentAlignment.Left,
                null
            )
        )
    }
}
