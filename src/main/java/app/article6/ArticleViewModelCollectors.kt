/*
 * Flow collectors and small callable helpers that each hold an ArticleViewModel and write results
 * straight into its state or send analytics through it. Session updates refresh the tier, id and
 * newsletter flag; a regained connection retries an article that failed to load; article results
 * either build the native article (ads, audio, recommendations) or fall back to loading its web
 * version. The remaining helpers load recommendations for logged-in users and track paywall
 * encounters and article views. Each state change sets viewModel.article first and then copies it
 * into uiStateLive, so the screen only sees a value once both are set.
 */
package app.article6

import app.session3.AbTestCoordinator
import app.alerts2.AlertsUseCase
import analytics.AnalyticsTracker
import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import bririra.BririRaRepository
import article.ArticleFetcher
import app.barchart.BarchartUseCase
import app.bookmark3.BookmarkUseCase
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.bririra.GiftState
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.event.ContentData as EventContentData
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.event.PageData
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.domain.model.dalrabex.RecommendedSectionModel
import com.telravex.android.domain.model.recommended.RecommendedContent
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.domain.usecase.paywall.PaywallMode
import com.telravex.android.ui.compose.article.ArticleAudioNotifier
import com.telravex.android.ui.state.ArticleUiState
import com.telravex.android.ui.state.articleaudio.ArticleAudioUiEvent
import com.telravex.android.ui.state.articleaudio.ArticleAudioUiState
import com.telravex.android.ui.state.bririra.BririRaUiEvents
import com.telravex.android.ui.state.bririra.BririRaUiState
import com.telravex.android.ui.state.comments.CommentsUiEvents
import com.telravex.android.ui.state.comments.CommentsUiState
import com.telravex.android.ui.state.dalrabex.newsletters.OnArticleNewsletterDialogUiEvent
import com.telravex.android.ui.state.dalrabex.newsletters.OnArticleNewsletterDialogUiState
import com.telravex.android.ui.state.dalrabex.newsletters.OnArticleNewsletterSignupProgressState
import com.telravex.android.ui.state.dalrabex.newsletters.OnArticleNewsletterUiEvent
import com.telravex.headliner.R
import comments.CommentsRepository
import dates.articleDateFormat
import app.environment.AppSettings
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import newsletters.NewsletterRepository
import paywall.PaywallUseCase
import recommended.RecommendedRepository
import results.getSuccessValue
import results.isNotNullOrEmpty
import results.mapSuccess
import results.onSuccess
import app.session2.SessionUseCase
import app.prefs.cache.PrefsAccessor
import app.subscription2.SubscriptionUseCase
import urls.addTrackingParams
import urls.appendQueryParam
import urls.normalizeUrl
import urls.toAppviewUrl
import utils.isGiftExpiredLink
import utils.isGiftLink
import utils.tierCode
import webload.WebViewLoadTracker
import webviews.createAdViewFromArticle
import webviews.createWebViewWithData
import java.util.Date
import java.util.Locale
import java.util.UUID
import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.RefreshType
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.bookmark.BookmarkResultModel
import com.telravex.android.domain.model.event.ContentData
import com.telravex.android.domain.model.event.IdentifyEventType
import com.telravex.android.domain.model.session.UserSessionModel
import articles.errorMessage
import extensions.isPositive
import extensions.isZero
import kotlinx.coroutines.flow.FlowCollector
import app.support.CodecUtils

/**
 * Applies each session to the view model, and republishes the article only while it is native
 * content, since only that state carries the newsletter flag.
 */
class SessionUpdateCollector(private val viewModel: ArticleViewModel) : FlowCollector<UserSessionModel> {
    override suspend fun emit(value: UserSessionModel) {
        val sessionModel = value
        viewModel.setUserTier(sessionModel.userTier)
        viewModel.setSectionId(sessionModel.id)
        // Newsletters are enabled exactly when the session is logged in.
        viewModel.setNewslettersEnabled(sessionModel.isLoggedIn)
        (viewModel.article as? ArticleUiState.NativeContent)?.copy(
            isNewslettersEnabled = viewModel.isNewslettersEnabled,
        )?.let {
            viewModel.article = it
            viewModel.uiStateLive.value = viewModel.article
        }
    }
}

/**
 * Ignores every refresh type except CONNECTION and every state except IsError. A regained
 * connection therefore turns a failed load into AutoReload and leaves a shown article alone.
 */
class RefreshCollector(private val viewModel: ArticleViewModel) : FlowCollector<RefreshType> {
    override suspend fun emit(value: RefreshType) {
        val refreshType = value
        if (refreshType == RefreshType.CONNECTION) {
            if (viewModel.article is ArticleUiState.IsError) {
                viewModel.article = ArticleUiState.AutoReload
                viewModel.uiStateLive.value = viewModel.article
            }
        }
    }
}

/**
 * Handles only a successful, non-null article: it stores the article and its comments flag. Unlike
 * ArticleLoadHandler, it never loads the web version, ads or audio, and it ignores failures.
 */
class ArticleLoadedCollector(private val viewModel: ArticleViewModel) : FlowCollector<Result<*>> {
    override suspend fun emit(result: Result<*>) {
        if (result is Result.Success<*>) {
            if (result.value != null) {
                val article = result.value as ArticleModel?
                if (article != null) {
                    viewModel.setArticle(article)
                    viewModel.commentsStateFlow.update {
                        it.copy(commentsEnabled = article.showComments)
                    }
                }
            }
        }
    }
}

class ArticleLoadHandler(
    private val viewModel: ArticleViewModel,
    private val sectionId: String,
    private val layoutType: String,
    private val context: Context,
) : FlowCollector<Result<*>> {

    override suspend fun emit(result: Result<*>) {
        when (result) {
            is Result.Success<*> -> {
                val articleFeature = result.value as ArticleModel?
                if (articleFeature == null) {
                    // A success that carries no article is treated as an error and reported with a
                    // fixed message.
                    viewModel.article = ArticleUiState.IsError
                    viewModel.uiStateLive.value = viewModel.article
                    val message = "Null article feed found"
                    viewModel.trackEventUseCase.trackError("Article", message)
                    return
                }
                // The session timestamp is set only once: while it is still zero and the article
                // has a positive publish time.
                if (viewModel.sessionTimestamp.isZero && articleFeature.published.isPositive()) {
                    viewModel.setSessionTimestamp(articleFeature.published)
                    viewModel.emitTimeStamp(articleFeature.published ?: 0L)
                }
                // An article id that is already set is kept. When neither the view model nor the
                // article has an id, a zero timestamp is emitted instead.
                if (viewModel.articleId.isNullOrEmpty()) {
                    if (!articleFeature.id.isNullOrEmpty()) {
                        viewModel.setArticleId(articleFeature.id)
                    } else {
                        viewModel.emitTimeStamp(0L)
                    }
                }

                viewModel.setArticle(articleFeature)
                // In some occasions articleFeature.items is empty and articleFeature.webview is null
                // so we need to load webview if is explicitly true or when items are empty
                if (articleFeature.webview == true || articleFeature.items.isEmpty() && articleFeature.images.isEmpty()) {
                    // Because && binds tighter than ||, the web version loads when webview is
                    // true, or when both items and images are empty. For example, an article with
                    // no items but with images takes the native path below.
                    viewModel.loadArticleFor(sectionId, layoutType, articleFeature.contentUrl)
                } else {
                    // On the native path, ad sections, ad views, audio state and recommendations
                    // are built from the parsed article.
                    viewModel.showAdSectionsFor(context, articleFeature.items)
                    viewModel.buildAdViews(context, articleFeature)
                    viewModel.loadAudioState()
                    viewModel.setRecommended(articleFeature.recommendedContents)
                }
                // The comments flag is set on both the web and the native path.
                viewModel.commentsStateFlow.update {
                    it.copy(commentsEnabled = articleFeature.showComments)
                }
            }
            is Result.Failure -> {
                if (result is Result.MalformedJsonFailure) {
                    // Malformed JSON is not shown as an error: the article is loaded as a web page
                    // from the stored articleUrl instead.
                    viewModel.loadArticleFor(sectionId, layoutType, viewModel.articleUrl)
                } else {
                    viewModel.article = ArticleUiState.IsError
                    viewModel.uiStateLive.value = viewModel.article
                    // Other failures show the error state, and the failure's message, or a generic
                    // one, is tracked.
                    val message = result.errorMessage() ?: "Failed to load article"
                    viewModel.trackEventUseCase.trackError("Article", message)
                    return
                }
            }
            else -> {}
        }
    }
}
/**
 * Returns null for a logged-out session, so callers can tell "not requested" apart from a
 * repository Failure.
 */
class LoggedInResultLoader(private val viewModel: ArticleViewModel) {
    suspend operator fun invoke(): Result<*>? {
        val session = viewModel.sessionUseCase.get()
        if (session.isLoggedIn) {
            return viewModel.recommendedRepository.load()
        } else {
            return null
        }
    }
}

class PaywallModeTracker(
    private val mode: PaywallMode,
    private val viewModel: ArticleViewModel,
) {
    suspend operator fun invoke() {
        // Only paywall modes with an analytics wall type are tracked, together with the mode's
        // trace id.
        val wallType = mode.analyticsWallType
        if (wallType != null) {
            viewModel.trackPayWallEncounterFor(wallType, mode.wallTraceId)
        }
    }
}

class ArticleViewEventTracker(
    private val article: ArticleModel,
    private val viewModel: ArticleViewModel,
    private val first: Boolean,
    private val regwallType: String?,
) {
    /**
     * Builds and sends the article view event from the article's section path, its author and date
     * sections, the current session and the wall type.
     */
    suspend operator fun invoke() {
        var sectionNameArray: MutableList<String>? = null
        var articleAuthor = mutableListOf<String>()
        var articlePublishDate = ""

        // Hyphens are removed, the path is split on "/" and empty parts are dropped. For example,
        // "/news/world/us-politics/" gives [news, world, uspolitics].
        sectionNameArray =
            article.sectionDirectory?.replace("-", "")?.split("/")?.filter { it.isNotEmpty() }?.toMutableList()

        // Dropping the last part leaves [news, world], which gives sectionId "news:world" and
        // pageId "news". An empty or null list yields empty strings.
        sectionNameArray?.removeLastOrNull()

        article.items.forEach { item ->
            when (item) {
                is ArticleSection.AuthorInfo -> {
                    // Authors are collected upper-cased, in the order their sections appear.
                    articleAuthor.add(item.name.uppercase())
                }
                is ArticleSection.Date -> {
                    // The content is treated as epoch milliseconds. If the article has several
                    // Date sections, the last one wins, and the result is sent as pageLayout.
                    articlePublishDate =
                        CodecUtils.isoDateFormat.format(Date(item.content))
                }
                else -> {
                    // Do nothing
                }
            }
        }

        // The session is read on each call, and its id becomes the event's userId.
        val subscriptionStatus = viewModel.sessionUseCase.get()

        viewModel.trackEventUseCase.trackEvent(
            Event.ArticleViewEvent(
                userId = subscriptionStatus.id,
                viewId = article.contentUrl ?: "",
                article = article,
                contentType = "article",
                pageData = PageData(
                    pageType = PageViewType.ArticlePageType,
                    sectionId = sectionNameArray?.joinToString(":") ?: "",
                    pageId = sectionNameArray?.getOrNull(0) ?: "",
                    pageLayout = articlePublishDate,
                ),
                isFirstImpression = first,
                contentData = ContentData(
                    contentType = article?.contentData?.contentType ?: "",
                    contentId = article?.id ?: "",
                    contentAccess = when (regwallType) {
                        "paywall-hard" -> "subscribers only"
                        "paywall-metered", "regwall-metered" -> "metered views"
                        // "paywall-hard" maps to "subscribers only", either metered wall maps to
                        // "metered views", no wall maps to "free access", and any other value maps
                        // to an empty string.
                        null -> "free access"
                        else -> ""
                    },
                    contentSource = article?.contentData?.contentSource?.lowercase() ?: "",
                    contentAuthor = articleAuthor,
                ),
            ),
        )
    }
}
