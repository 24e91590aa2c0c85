/*
 * Models the article screen as a closed set of states: loading, error, automatic reload, or
 * content. Content holds the article, paywall mode, login state and dialog flags. NativeContent
 * adds what the natively drawn article needs: font scale, gallery state, per-index web views,
 * media playback, ads and recommendations. WebViewUrl instead carries a URL, id and access level.
 * Both subclasses redeclare Content's properties as overrides, so each instance reads its own
 * values.
 */
package com.telravex.android.ui.state

import android.webkit.WebView

import androidx.annotation.Keep

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.recommended.RecommendedContent
import com.telravex.android.domain.usecase.paywall.PaywallMode
import com.telravex.android.ui.state.dalrabex.newsletters.OnArticleNewsletterDialogUiState

import ads.AdBanner

/**
 * Keep stops code shrinking from removing or renaming these classes.
 */
@Keep
sealed class ArticleUiState {
    /**
     * These objects carry no data, and each is a single instance.
     */
    object Loading : ArticleUiState()
    object IsError : ArticleUiState()
    object AutoReload : ArticleUiState()

    /**
     * Content is an open class rather than a data class, so it has no copy() and two instances
     * with equal values are not equal.
     */
    open class Content(
        open val article: ArticleModel? = null,
        open val paywallMode: PaywallMode = PaywallMode.TraceIdOnlyPaywallMode(null),
        open val isUserLoggedIn: Boolean = false,
        open val isShowSubscriptionFoundDialog: Boolean = false,
        open val showGiftExpiredDialog: Boolean = false,
        open val onArticleNewsletterDialogUiState: OnArticleNewsletterDialogUiState =
            OnArticleNewsletterDialogUiState(),
        open val isLoading: Boolean = false
    ) : ArticleUiState()

    /**
     * Only four values reach Content's constructor, but each property is overridden, so reads
     * return NativeContent's values. copy() is shallow, so copies share the maps and WebViews, and
     * a change to adsViews shows in every copy. showGiftExpiredDialog has no default and must
     * always be passed.
     */
    data class NativeContent(
        val fontFactor: Float = 1f,
        val isGalleryExpanded: Boolean = false,
        val isShowRegistrationWall: Boolean = false,
        val htmlList: Map<Int, WebView>? = null,
        val currentlyPlayingIndex: Int? = null,
        val playPositions: Map<Int, Long>? = null,
        val playSpeedPositions: Map<Int, Float>? = null,
        val adsViews: MutableMap<Int, AdBanner> = mutableMapOf(),
        val adsErrors: MutableMap<Int, Boolean> = mutableMapOf(),
        val recommendedArticlesUiState: RecommendedArticlesUiState = RecommendedArticlesUiState(),
        override val onArticleNewsletterDialogUiState: OnArticleNewsletterDialogUiState =
            OnArticleNewsletterDialogUiState(),
        override val article: ArticleModel? = null,
        override val paywallMode: PaywallMode = PaywallMode.TraceIdOnlyPaywallMode(null),
        override val isUserLoggedIn: Boolean = false,
        override val isShowSubscriptionFoundDialog: Boolean = false,
        override val showGiftExpiredDialog: Boolean,
        override val isLoading: Boolean = false
    ) : Content(
        article = article,
        paywallMode = paywallMode,
        isUserLoggedIn = isUserLoggedIn,
        isShowSubscriptionFoundDialog = isShowSubscriptionFoundDialog
    ) {
        // Tracks loading of the recommendations on its own, apart from the article's isLoading.
        data class RecommendedArticlesUiState(
            val isLoading: Boolean = false,
            val recommendedArticlesSections: List<ArticleListItem.ArticlesSectionModel<RecommendedContent>> = listOf()
        )

        /** Copies of the media positions and speeds by item index, for the ViewModel to change and publish. */
        fun getPlayPositionMap(): MutableMap<Int, Long> = playPositions.orEmpty().toMutableMap()
        // A null map yields an empty one: if playSpeedPositions is null, this returns {}, and
        // putting 2 to 1.5f leaves the state unchanged.
        fun getPlaybackSpeedMap(): MutableMap<Int, Float> = playSpeedPositions.orEmpty().toMutableMap()
    }

    /**
     * onArticleNewsletterDialogUiState is not overridden, so it keeps Content's default.
     * showGiftExpiredDialog must be passed.
     */
    data class WebViewUrl(
        val url: String,
        val id: String,
        val accessLevel: String?,
        override val article: ArticleModel? = null,
        override val paywallMode: PaywallMode = PaywallMode.TraceIdOnlyPaywallMode(null),
        override val isUserLoggedIn: Boolean = false,
        override val isShowSubscriptionFoundDialog: Boolean = false,
        override val showGiftExpiredDialog: Boolean,
        override val isLoading: Boolean = false,
    ) : Content(
        article = article,
        paywallMode = paywallMode,
        isUserLoggedIn = isUserLoggedIn,
        isShowSubscriptionFoundDialog = isShowSubscriptionFoundDialog
    )
}
