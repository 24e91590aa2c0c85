/*
 * Fetches recommended articles from a remote source and shapes them into list items.
 * fetchRecommendedArticles sends one sub-request per widget in parallel and concatenates the
 * successful answers. observeRecommendations flattens each upstream emission and lays the articles
 * out as single items or grid rows, inserting front-section ads from AdConfigRepository as it
 * goes.
 */
package app.recommended

import app.mapping.toSubRequestModel
import articles.mapSuccess
import app.recommended2.RecommendedRepository
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.RecommendedSectionModel
import com.telravex.android.domain.model.recommended.RecommendedContent
import data.ads.AdConfigRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class RecommendedRepositoryImpl(
	private val recommendedRemoteDataSource: RecommendedRepository,
	private val adsRepository: AdConfigRepository,
) : recommended.RecommendedRepository {

	override suspend fun fetchRecommendedArticles(
		contentId: String,
		be: String,
		visitorId: String,
		requests: List<RecommendedContent>
	): Result<List<ArticleListItem>> {

		// One async call per request, all awaited together; awaitAll keeps the results in request
		// order, whatever order they finish in.
		val results = coroutineScope {
			requests.map { recommendedContent ->
				async {
					// The content id is sent only for widgets that need it; other widgets get
					// null.
					val adhashID = if (recommendedContent.requiresHashId) {
						contentId
					} else {
						null
					}
					val sbrRequests = recommendedContent.toSubRequestModel(
						visitorId,
					)

					recommendedRemoteDataSource.fetchRecommended(
						adhashID,
						be,
						subRequest = listOf(sbrRequests),
					)
						// each request's answer is a list of sections: their articles, in order
						.mapSuccess { sections -> sections.flatMap { it.recommendations.orEmpty() } }
				}
			}.awaitAll()
		}

		// Failed requests are skipped while any request succeeds. Successful lists are joined in
		// request order, so answers of [A, B], failure and [C] give [A, B, C].
		val successes = results.filterIsInstance<Result.Success<List<ArticleListItem>>>()
		return if (successes.isNotEmpty()) {
			val articlesList = mutableListOf<ArticleListItem>().apply {
				results.forEach { addAll((it as? Result.Success<List<ArticleListItem>>)?.value.orEmpty()) }
			}
			Result.Success(articlesList)
		} else {
			// When nothing succeeded, the first result is returned as it is. Only an empty request
			// list reaches the IllegalStateException failure.
			results.firstOrNull() ?: Result.Failure(
				cause = IllegalStateException("Recommended articles response is empty"),
			)
		}
	}

	override fun observeRecommendations(
		contentId: String?,
		visitorId: String,
		visitorType: String,
		withGridLayout: Boolean,
	): Flow<Result<List<ArticleListItem>>> {
		return flow {
			recommendedRemoteDataSource.observeRecommended(
				contentId,
				visitorId,
				visitorType
			).collect {
				when (it) {
					is Result.Success -> {

						// Joins every section's recommendations into one list, treating a null
						// list or null recommendations as empty.
						val recommendationList = it.value?.fold(initial = mutableListOf<ArticleListItem.ArticleModel>()) { acc, feedbackResult ->
							acc.addAll(feedbackResult.recommendations?.toList().orEmpty())
							acc
						}.orEmpty()

						// In grid layout each row holds up to three articles, and the last row may
						// be shorter.
						val itemsPerRow = if (withGridLayout) {
							3
						} else {
							1
						}

						val items = mutableListOf<ArticleListItem>()
						var counter = 0
						var recommendedCounter = 0
						// Holds the item count at which the next ad becomes due;
						// recommendedCounter counts ads too, because it is set from items.size.
						var articlesCounter = recommendedCounter
						var adsCounter = 0

						// Trace for eight articles without a grid: a1 a2 AD a3 a4 a5 AD a6 a7 a8
						// AD. An ad may end the list.
						while (counter < recommendationList.size) {
							val nextIndex: Int
							val item = if (withGridLayout) {
								val endIndex = if (recommendationList.size <= counter + itemsPerRow) {
									recommendationList.size
								} else {
									counter + itemsPerRow
								}
								nextIndex = endIndex
								ArticleListItem.ArticlesGridModel(articles = recommendationList.subList(counter, endIndex))
							} else {
								nextIndex = counter + 1
								recommendationList[counter]
							}
							items.add(item)
							recommendedCounter = items.size

							// First ad after two items, then one after every further three items
							if ((adsCounter < 1 && recommendedCounter - 2 >= articlesCounter) ||
								(adsCounter >= 1 && recommendedCounter - 3 >= articlesCounter)) {
								// add sponsored items
								val targeting = adsRepository.buildAdTargeting(emptyMap(), "", adsCounter)
								// adsCounter numbers the ad slots from 0, so each ad gets its own
								// position and targeting.
								val ad = adsRepository.configureFrontSectionAd(adsCounter, targeting, "")
								items.add(ad)
								adsCounter++
								articlesCounter = recommendedCounter + 1
							}
							// Jumps past the articles just used: one in list mode, a whole row in
							// grid mode.
							counter = nextIndex
						}
						// Emits one complete list for each upstream emission. An upstream failure
						// is sent on as a Failure without a cause.
						emit(Result.Success(items))
					}
					else -> emit(Result.Failure())
				}
			}
		}
	}

	// The article page's widgets in one request, each answered as a section; the visitor is the
	// reader's id, or the session's when signed out.
	override suspend fun fetchRecommendedSections(
		yuid: String?,
		sessionId: String?,
		accountType: String,
		widgets: List<RecommendedContent>,
	): Result<List<RecommendedSectionModel>?> = recommendedRemoteDataSource.fetchRecommended(
		null,
		yuid ?: sessionId.orEmpty(),
		subRequest = widgets.map { it.toSubRequestModel(accountType) },
	)
}
