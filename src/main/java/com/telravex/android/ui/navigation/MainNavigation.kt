package com.telravex.android.ui.navigation

import a9.g0
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.article.mapper.addTrackingParams
import app.article.mapper.toAppviewUrl
import app.article6.WebLoginViewModel
import app.bookmarks.BookmarksScreen
import app.companypage.CompanyPageScreen
import app.componentlibrary.ComponentLibraryScreen
import app.dalrabex.EditWatchListScreen
import app.dalrabex.DalraBexScreen
import app.puzzles.PuzzlesScreen
import app.support.decodeUrlComponent
import app.support.decodeUrlSafeBase64
import app.util2.getBundleString
import alerts.settings.AlertsScreen
import alerts.settings.AlertsSettingsScreen
import alerts.stocks.ui.StockAlertDetailScreen
import articlelist.HomeScreen
import com.telravex.android.ui.compose.article.ArticleScreen
import deleteaccount.DeleteAccountScreen
import deeplink.getArticleLinks
import deeplink.getHomeLinks
import deeplink.getPlayLinks
import deeplink.getSectionLinks
import deeplink.getStockLinks
import deeplink.getSubscribeLinks
import deeplink.isArticleBundle
import deeplink.isMarketCategoryBundle
import deeplink.isPushBundle
import deeplink.isRegisterBundle
import deeplink.isSectionBundle
import deeplink.isSubscribeBundle
import deeplink.isSubsectionBundle
import f9.NavGraphBuilder
import f9.NavHostController
import g9.composable
import g9.NavHost
import p1.observeAsState
import register.RegisterBenefitsScreen
import search2.SearchScreen
import subscription.screen.SubscriptionScreen
import ui.compose.settings.TestArticlesScreen
import ui.compose.settings.UserSettingsScreen
import ui.compose.webview.ActionBarWebViewScreen
import ui.topics.TopicsScreenContent
import ui.weblogin.WebLoginScreen
import watchlist.ui.WatchlistDetailScreen

/**
 * Hosts the app's navigation graph, starting at the home news screen under the graph route "root".
 */
@Composable
fun MainNavigation(
        navController: NavHostController,
        analyticsTracker: g0?,
        loginViewModel: WebLoginViewModel
) {
    // Keyed on the three inputs so the same builder lambda is handed to NavHost across
    // recompositions. A new one is made only when one of these inputs changes.
    val builder = remember(navController, analyticsTracker, loginViewModel) {
        { graphBuilder: NavGraphBuilder ->
            buildNavGraph(navController, analyticsTracker, loginViewModel, graphBuilder)
        }
    }

    NavHost(
            navController = navController,
            startDestination = Destination.HomeNews.route(),
            route = "root",
            builder = builder
    )
}

/**
 * Registers the nested subscription and register graphs, then every top-level destination, on the
 * given builder. The analytics tracker may be null and is passed on unchanged.
 */
fun buildNavGraph(
        navController: NavHostController,
        analyticsTracker: g0?,
        loginViewModel: WebLoginViewModel,
        graphBuilder: NavGraphBuilder
) {
    subscriptionNavGraph(graphBuilder, navController)
    registerNavigationGraph(graphBuilder, navController)

    graphBuilder.composable(route = Destination.HomeNews.getBaseRoute(), deepLinks = getHomeLinks()) {
        HomeScreen(navController, analyticsTracker)
    }

    graphBuilder.composable(route = Destination.Search.getBaseRoute()) {
        SearchScreen(navController = navController)
    }

    graphBuilder.composable(route = Destination.DalraBex.getBaseRoute(), deepLinks = getSectionLinks()) { backStackEntry ->
        val liveData = backStackEntry.savedStateHandle.getLiveData<String>("section")
        // The section comes from the saved state handle and is null until something sets it; the
        // screen recomposes with each new value.
        val section: String? = liveData.observeAsState().value
        val key: String? = section
        DalraBexScreen(
                navController = navController,
                analyticsTracker = analyticsTracker,
                section = remember(key) { section }
        )
    }

    graphBuilder.composable(route = Destination.Puzzles.getBaseRoute(), deepLinks = getPlayLinks()) {
        PuzzlesScreen(navController, analyticsTracker)
    }

    graphBuilder.composable(route = Destination.UserSettings.getBaseRoute()) {
        UserSettingsScreen(navController, loginViewModel)
    }

    graphBuilder.composable(route = Destination.Bookmarks.getBaseRoute()) {
        BookmarksScreen(navController, analyticsTracker)
    }

    graphBuilder.composable(route = Destination.Alerts.getBaseRoute()) {
        AlertsScreen(
                navController,
                analyticsTracker
        )
    }

    graphBuilder.composable(route = Destination.AlertsSettings.getBaseRoute()) {
        AlertsSettingsScreen(navController)
    }

    graphBuilder.composable(route = Destination.HomeNewsDetailArticle.getBaseRouteWithParams()) { backStackEntry ->
        val articleId = getBundleString(backStackEntry, Destination.HomeNewsDetailArticle.parameterNameAt(0))
        // The type and source path are optional. If reading either one throws, it stays "" and the
        // article still opens.
        var type = ""
        try {
            type = getBundleString(backStackEntry, Destination.HomeNewsDetailArticle.parameterNameAt(1))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A missing or non-numeric start time is printed and replaced by 0L; for example "abc"
        // makes toLong throw and yields 0L.
        val sourceStartTime = try {
            getBundleString(backStackEntry, Destination.HomeNewsDetailArticle.parameterNameAt(2)).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
        var sourcePathId = ""
        try {
            sourcePathId = getBundleString(backStackEntry, Destination.HomeNewsDetailArticle.parameterNameAt(3))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Strips the prefix only when present: "homeNewsDetail/123" becomes "123", and "123" stays
        // as is.
        val trimmedArticleId = articleId.removePrefix("homeNewsDetail/")
        ArticleScreen(trimmedArticleId, type, sourceStartTime, sourcePathId, navController, analyticsTracker)
    }

    graphBuilder.composable(route = Destination.WebViewContainer.getBaseRoute()) { backStackEntry ->
        WebViewScreenWithParameter(backStackEntry)
    }

    graphBuilder.composable(route = Destination.PressReleaseArticle.getBaseRouteWithParams()) { backStackEntry ->
        PlainWebScreen(backStackEntry)
    }

    graphBuilder.composable(route = Destination.TestArticlesScreen.getBaseRoute()) {
        TestArticlesScreen(navController)
    }

    graphBuilder.composable(route = Destination.ComponentLibraryScreen.getBaseRoute()) {
        ComponentLibraryScreen(navController = navController)
    }

    graphBuilder.composable(route = Destination.ActionBarWebViewContainer.getBaseRouteWithParams()) { backStackEntry ->
        val urlRaw = getBundleString(backStackEntry, Destination.ActionBarWebViewContainer.parameterNameAt(0))
        val title = getBundleString(backStackEntry, Destination.ActionBarWebViewContainer.parameterNameAt(1))
        val shareUrl = getBundleString(backStackEntry, Destination.ActionBarWebViewContainer.parameterNameAt(2))
        // Only puzzle links are rewritten to the appview form with tracking parameters added.
        // Decoding happens afterwards, so it applies to the rewritten URL as well as the raw one.
        val resolvedUrl = if (shareUrl == "puzzles") {
            urlRaw.toAppviewUrl().addTrackingParams()
        } else {
            urlRaw
        }
        ActionBarWebViewScreen(
                navController,
                resolvedUrl.decodeUrlComponent(),
                headline = title.decodeUrlComponent(), shareUrl
        )
    }

    graphBuilder.composable(route = Destination.Login.getBaseRoute()) {
        WebLoginScreen(navController, loginViewModel)
    }

    graphBuilder.composable(route = Destination.DeleteAccount.getBaseRoute()) {
        DeleteAccountScreen(navController)
    }

    graphBuilder.composable(route = Destination.WatchlistDetails.getBaseRoute()) { backStackEntry ->
        val watchListId = getBundleString(backStackEntry, Destination.WatchlistDetails.getParameter())
        WatchlistDetailScreen(navController, watchListId)
    }

    graphBuilder.composable(route = Destination.EditWatchlist.getBaseRouteWithParams()) { backStackEntry ->
        val watchlistName = getBundleString(backStackEntry, Destination.EditWatchlist.parameterNameAt(0))
        val watchlistId = getBundleString(backStackEntry, Destination.EditWatchlist.parameterNameAt(1))
        // String.toBoolean gives true only for "true", ignoring case; any other text, including
        // "", gives false.
        val fromWatchlist = getBundleString(backStackEntry, Destination.EditWatchlist.parameterNameAt(2)).toBoolean()
        // Only the name is URL-decoded; the id is passed through as received.
        EditWatchListScreen(navController, watchlistId, watchlistName.decodeUrlComponent(), fromWatchlist)
    }

    graphBuilder.composable(route = Destination.CompanyPage.getBaseRouteWithParams(),
            deepLinks = getStockLinks()) { backStackEntry ->
        WebViewScreenWithParameter(backStackEntry)
    }

    graphBuilder.composable(route = Destination.CompanyQuoteData.getBaseRouteWithParams()) { backStackEntry ->
        ThirdScreen(backStackEntry)
    }

    graphBuilder.composable(route = Destination.StockAlertDetail.getBaseRouteWithParams()) { backStackEntry ->
        val alertId = getBundleString(backStackEntry, Destination.StockAlertDetail.parameterNameAt(0))
        val specifier = getBundleString(backStackEntry, Destination.StockAlertDetail.parameterNameAt(1))
        // The title arrives URL-safe Base64 encoded, so it is decoded before display.
        val title = getBundleString(backStackEntry, Destination.StockAlertDetail.parameterNameAt(2)).decodeUrlSafeBase64()
        StockAlertDetailScreen(alertId, specifier, title, navController)
    }

    graphBuilder.composable(route = Destination.Topics.getBaseRouteWithParams()) { backStackEntry ->
        TopicsScreenContent(navController = navController, analyticsTracker = analyticsTracker)
    }

    graphBuilder.composable(route = Destination.SectionContainer.getBaseRouteWithParams()) { backStackEntry ->
        TwoParametersScreen(backStackEntry)
    }

    graphBuilder.composable(route = Destination.FollowAuthorsAndTopics.getBaseRoute()) { backStackEntry ->
        ViewScreen(backStackEntry)
    }


    // Handles incoming deep links
    graphBuilder.composable(route = Destination.DeepLink.getBaseRoute(),
            deepLinks = getArticleLinks()) { backStackEntry ->
        navController.I()

        val bundle = backStackEntry.arguments
        // The branches are tried in order and the first matching predicate wins, so a bundle that
        // fits several checks gets the earlier screen. Anything unmatched falls through to the
        // generic web view. The bundle may be null, and each read below goes through a safe call.
        when {
            isMarketCategoryBundle(bundle) -> {
                val marketCategory = getBundleString(backStackEntry, "lastSegment")
                val symbol = getBundleString(backStackEntry, "segment3")
                // The company page needs both a category and a symbol; if either is empty, nothing
                // is composed for this link.
                if ((marketCategory.length > 0) && (symbol.length > 0)) {
                    CompanyPageScreen(section = marketCategory, subhead = "", symbol = symbol)
                }
            }

            isPushBundle(bundle) -> {
                // Missing segments become empty strings. The push page is opened without a symbol.
                val companyName = bundle?.getString("segment2").orEmpty()
                val socketName = bundle?.getString("lastSegment").orEmpty()
                CompanyPageScreen(section = companyName, subhead = socketName, symbol = null, isPush = true)
            }

            isArticleBundle(bundle) -> {
                //handle Generic Article Deep Link
                val intent = bundle?.get("android-support-nav:controller:deepLinkIntent") as Intent
                ArticleScreen(articleId = intent.data.toString(), type = "", sourceStartTime = 0, sourcePathId = "", navController, analyticsTracker)
            }

            isSubscribeBundle(bundle) -> {
                // Handle Subscribe Deep Link
                SubscriptionScreen(navController)
            }

            isRegisterBundle(bundle) -> {
                // Handle Register Deep Link
                RegisterBenefitsScreen(navController)
            }

            isSectionBundle(bundle) -> {
                // Handle Section Deep Link;
                var section = bundle?.getString("lastSegment")
                HomeScreen(navController, analyticsTracker, section = section)
            }

            isSubsectionBundle(bundle) -> {
                //Handle SubSection Deep Link;
                val section = bundle?.getString("segment1")
                val subSection = bundle?.getString("lastSegment")
                HomeScreen(navController, analyticsTracker, section = section, subSection = subSection)
            }

            else -> {
                //handle Generic Deep Link
                val intent = bundle?.get("android-support-nav:controller:deepLinkIntent") as Intent
                ActionBarWebViewScreen(navController, intent.data.toString(), headline = "", null)
            }
        }
    }

    // Subscribe links open the subscription screen here, and the deep link destination above also
    // maps subscribe bundles to the same screen.
    graphBuilder.composable(route = Destination.BuySubscription.getBaseRoute(), deepLinks = getSubscribeLinks()) {
        SubscriptionScreen(navController = navController)
    }

}
