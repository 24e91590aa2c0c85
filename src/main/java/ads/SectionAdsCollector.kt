package ads

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for the news request. Fills in the details of the section ads before passing the list on.
 */
class SectionAdsCollector(
    private val downstream: FlowCollector<Result<List<ArticleListItem>?>>,
    private val repository: ArticleAdsRepository
) :
    FlowCollector<Result<List<ArticleListItem>?>> {

    override suspend fun emit(value: Result<List<ArticleListItem>?>) {
        enrichAds(value)
    }

    private suspend fun enrichAds(result: Result<List<ArticleListItem>?>) {
        // Failures and other non-success results are passed on unchanged, with no ad
        // configuration.
        if (result !is Result.Success) {
            downstream.emit(result)
            return
        }
        val news = result.value
        val items = news?.toMutableList()
        // Numbering restarts at 0 for every emitted list; for [Article, SectionsAd, Article,
        // SectionsAd] the two ads get positions 0 and 1.
        var section = 0
        if (items != null) {
            // Configure each section ad with its position among the section ads
            for (item in items.filterIsInstance<ArticleListItem.SectionsAd>()) {
                val ad = repository.adsRepository.configureAdForModel(item.details, section)
                val index = items.indexOf(item)
                items[index] = item.copy(details = ad)
                section++
            }
        }
        // A Success holding a null list is still emitted, as Success(null).
        downstream.emit(Result.Success(items?.toList()))
    }
}
