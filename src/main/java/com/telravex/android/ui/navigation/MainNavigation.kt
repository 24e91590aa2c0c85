/*
 * Builds the app's navigation graph and the screen shown for each route and deep link.
 * MainNavigation hosts a NavHost that starts at the HomeNews route and hands it a remembered
 * builder, which calls buildNavGraph. buildNavGraph registers each destination on the
 * NavGraphBuilder, reads that route's arguments from the back stack entry, converts or decodes
 * them, and passes them with the shared navController, analyticsTracker and loginViewModel to a
 * screen composable. A catch-all DeepLink destination inspects the link's argument bundle and
 * picks one screen for each incoming link.
 */
package com.telravex.android.ui.navigation

import analytics.AnalyticsTracker
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.article.mapper.addTrackingParams
import app.article.mapper.toAppviewUrl
import app.article6.WebLoginViewModel
import app.bookmarks.BookmarksScreen
import app.companypage.CompanyPageScreen
import app.componentlibrary.ComponentLibraryScreen
import app.dalrabex.EditWatchlistScreen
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
import deeplink.articleLinks
import deeplink.homeLinks
import deeplink.isArticle
import deeplink.isHomeSector
import deeplink.isMarketCategory
import deeplink.isPush
import deeplink.isSubscribe
import deeplink.isSubsection
import deeplink.isUserRegister
import deeplink.playLinks
import deeplink.sectionLinks
import deeplink.stockLinks
import deeplink.subscribeLinks
import register.RegisterBenefitsScreen
import search2.SearchScreen
import subscription.screen.SubscriptionScreen
import ui.compose.settings.TestArticlesScreen
import ui.compose.settings.UserSettingsScreen
import ui.compose.webview.ActionBarWebViewScreen
import ui.topics.TopicsScreen
import ui.weblogin.WebLoginScreen
import watchlist.ui.WatchlistDetailScreen

@Composable
fun MainNavigation(
        navController: NavHostController,
        analyticsTracker: AnalyticsTracker?,
        loginViewModel: WebLoginViewModel
) {
    // Keyed on the three inputs, so the same builder lambda is kept across recompositions and
    // NavHost is handed a new builder only when the controller, tracker or login view model
    // changes.
    val builder = remember(navController, analyticsTracker, loginViewModel) {
        { graphBuilder: NavGraphBuilder ->
            buildNavGraph(navController, analyticsTracker, loginViewModel, graphBuilder)
        }
    }

    // The graph itself is named "root", and whatever sits on the back stack first is the HomeNews
    // destination.
    NavHost(
            navController = navController,
            startDestination = Destination.HomeNews.route(),
            route = "root",
            builder = builder
    )
}

/**
 * Registers every destination on graphBuilder; each composable call binds one route pattern, and
 * optionally a list of deep link patterns, to the content lambda run when that route is on top of
 * the back stack.
 */
fun buildNavGraph(
        navController: NavHostController,
        analyticsTracker: AnalyticsTracker?,
        loginViewModel: WebLoginViewModel,
        graphBuilder: NavGraphBuilder
) {
    // The subscription and register graphs are added through the same builder and share the
    // navController passed to the screens below.
    graphBuilder.subscriptionNavGraph(navController)
    graphBuilder.registerNavGraph(navController)

    graphBuilder.composable(route = Destination.HomeNews.baseRoute, deepLinks = homeLinks) {
        HomeScreen(navController, analyticsTracker)
    }

    graphBuilder.composable(route = Destination.Search.baseRoute) {
        SearchScreen(navController = navController)
    }

    graphBuilder.composable(route = Destination.DalraBex.baseRoute, deepLinks = sectionLinks) { backStackEntry ->
        val liveData = backStackEntry.savedStateHandle.getLiveData<String>("section")
        // observeAsState recomposes this destination whenever "section" is written to the entry's
        // SavedStateHandle, and it yields null until a value is set.
        val section: String? = liveData.observeAsState().value
        DalraBexScreen(
                navController = navController,
                analyticsTracker = analyticsTracker,
                section = remember(section) { section }
        )
    }

    graphBuilder.composable(route = Destination.Puzzles.baseRoute, deepLinks = playLinks) {
        PuzzlesScreen(navController, analyticsTracker)
    }

    graphBuilder.composable(route = Destination.UserSettings.baseRoute) {
        UserSettingsScreen(navController, loginViewModel)
    }

    graphBuilder.composable(route = Destination.Bookmarks.baseRoute) {
        BookmarksScreen(navController, analyticsTracker)
    }

    graphBuilder.composable(route = Destination.Alerts.baseRoute) {
        AlertsScreen(
                navController,
                analyticsTracker
        )
    }

    graphBuilder.composable(route = Destination.AlertsSettings.baseRoute) {
        AlertsSettingsScreen(navController)
    }

    graphBuilder.composable(route = Destination.HomeNewsDetailArticle.baseRouteWithParams) { backStackEntry ->
        val articleId = backStackEntry.getBundleString(Destination.HomeNewsDetailArticle.parameterNameAt(0))
        // The type, start time and source path arguments are optional: a missing or unreadable
        // value falls back to "", 0L and "" so the article still opens.
        var type = ""
        try {
            type = backStackEntry.getBundleString(Destination.HomeNewsDetailArticle.parameterNameAt(1))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A value that is not a whole number, such as "abc", makes toLong throw, and the catch
        // turns it into 0L.
        val sourceStartTime = try {
            backStackEntry.getBundleString(Destination.HomeNewsDetailArticle.parameterNameAt(2)).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
        var sourcePathId = ""
        try {
            sourcePathId = backStackEntry.getBundleString(Destination.HomeNewsDetailArticle.parameterNameAt(3))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Strips only a leading "homeNewsDetail/", so "homeNewsDetail/123" becomes "123" and an id
        // without that prefix is passed through unchanged.
        val trimmedArticleId = articleId.removePrefix("homeNewsDetail/")
        ArticleScreen(trimmedArticleId, type, sourceStartTime, sourcePathId, navController, analyticsTracker)
    }

    // The content lambdas for this and the other routes given as content = come from
    // MainNavigationComposables rather than being written inline here.
    graphBuilder.composable(route = Destination.WebViewContainer.baseRoute, content = MainNavigationComposables.webViewScreen)

    graphBuilder.composable(route = Destination.PressReleaseArticle.baseRouteWithParams, content = MainNavigationComposables.plainScreen)

    graphBuilder.composable(route = Destination.TestArticlesScreen.baseRoute) {
        TestArticlesScreen(navController)
    }

    graphBuilder.composable(route = Destination.ComponentLibraryScreen.baseRoute) {
        ComponentLibraryScreen(navController = navController)
    }

    graphBuilder.composable(route = Destination.ActionBarWebViewContainer.baseRouteWithParams) { backStackEntry ->
        val urlRaw = backStackEntry.getBundleString(Destination.ActionBarWebViewContainer.parameterNameAt(0))
        val title = backStackEntry.getBundleString(Destination.ActionBarWebViewContainer.parameterNameAt(1))
        val shareUrl = backStackEntry.getBundleString(Destination.ActionBarWebViewContainer.parameterNameAt(2))
        // Only when the share argument is exactly "puzzles" is the URL rewritten with toAppviewUrl
        // and addTrackingParams; every other value leaves urlRaw as given, and the chosen URL is
        // URL-decoded afterwards.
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

    graphBuilder.composable(route = Destination.Login.baseRoute) {
        WebLoginScreen(navController, loginViewModel)
    }

    graphBuilder.composable(route = Destination.DeleteAccount.baseRoute) {
        DeleteAccountScreen(navController)
    }

    graphBuilder.composable(route = Destination.WatchlistDetails.baseRoute) { backStackEntry ->
        val watchListId = backStackEntry.getBundleString(Destination.WatchlistDetails.parameter.orEmpty())
        WatchlistDetailScreen(navController, watchListId)
    }

    graphBuilder.composable(route = Destination.EditWatchlist.baseRouteWithParams) { backStackEntry ->
        val watchlistName = backStackEntry.getBundleString(Destination.EditWatchlist.parameterNameAt(0))
        val watchlistId = backStackEntry.getBundleString(Destination.EditWatchlist.parameterNameAt(1))
        // toBoolean gives true only for "true" in any letter case, so any other text, including an
        // empty value, means false.
        val fromWatchlist = backStackEntry.getBundleString(Destination.EditWatchlist.parameterNameAt(2)).toBoolean()
        EditWatchlistScreen(navController, watchlistId, watchlistName.decodeUrlComponent(), fromWatchlist)
    }

    graphBuilder.composable(route = Destination.CompanyPage.baseRouteWithParams,
            deepLinks = stockLinks, content = MainNavigationComposables.tgamBarchartScreen)

    graphBuilder.composable(route = Destination.CompanyQuoteData.baseRouteWithParams, content = MainNavigationComposables.thirdScreen)

    graphBuilder.composable(route = Destination.StockAlertDetail.baseRouteWithParams) { backStackEntry ->
        val alertId = backStackEntry.getBundleString(Destination.StockAlertDetail.parameterNameAt(0))
        val specifier = backStackEntry.getBundleString(Destination.StockAlertDetail.parameterNameAt(1))
        // The title arrives as URL-safe Base64 so that it can sit in a route segment, and it is
        // decoded here before display.
        val title = backStackEntry.getBundleString(Destination.StockAlertDetail.parameterNameAt(2)).decodeUrlSafeBase64()
        StockAlertDetailScreen(alertId, specifier, title, navController)
    }

    graphBuilder.composable(route = Destination.Topics.baseRouteWithParams) { backStackEntry ->
        TopicsScreen(navController = navController, analyticsTracker = analyticsTracker)
    }

    graphBuilder.composable(route = Destination.SectionContainer.baseRouteWithParams, content = MainNavigationComposables.twoParameterScreen)

    graphBuilder.composable(route = Destination.FollowAuthorsAndTopics.baseRoute, content = MainNavigationComposables.viewScreen)


    // Handles incoming deep links
    graphBuilder.composable(route = Destination.DeepLink.baseRoute,
            deepLinks = articleLinks) { backStackEntry ->
        // An obfuscated NavController call with no arguments whose result is unused: read as the
        // current back stack entry.
        navController.currentBackStackEntry

        // arguments may be null, so each branch below reads the bundle through null-safe calls.
        val bundle = backStackEntry.arguments
        // The branches are tested top to bottom and the first matching predicate wins, so a link
        // that satisfies more than one check is handled by the earliest branch.
        when {
            bundle.isMarketCategory -> {
                val marketCategory = backStackEntry.getBundleString("lastSegment")
                val symbol = backStackEntry.getBundleString("segment3")
                // The company page is shown only when both the category and the symbol segments
                // are non-empty; otherwise this destination draws nothing.
                if ((marketCategory.length > 0) && (symbol.length > 0)) {
                    CompanyPageScreen(section = marketCategory, subhead = "", symbol = symbol)
                }
            }

            bundle.isPush -> {
                // A missing segment becomes "" through orEmpty, so the company page always gets
                // non-null section and subhead values.
                val companyName = bundle?.getString("segment2").orEmpty()
                val socketName = bundle?.getString("lastSegment").orEmpty()
                CompanyPageScreen(section = companyName, subhead = socketName, symbol = null, isPush = true)
            }

            bundle.isArticle -> {
                //handle Generic Article Deep Link
                val intent = bundle?.get("android-support-nav:controller:deepLinkIntent") as Intent
                ArticleScreen(url = intent.data.toString(), aId = "", articleTime = 0, sectionId = "", navController, analyticsTracker)
            }

            bundle.isSubscribe -> {
                // Handle Subscribe Deep Link
                SubscriptionScreen(navController)
            }

            bundle.isUserRegister -> {
                // Handle Register Deep Link
                RegisterBenefitsScreen(navController)
            }

            bundle.isHomeSector -> {
                // Handle Section Deep Link;
                var section = bundle?.getString("lastSegment")
                // The section is the link's last path segment and is null when the bundle has no
                // such key.
                HomeScreen(navController, analyticsTracker, section = section)
            }

            bundle.isSubsection -> {
                //Handle SubSection Deep Link;
                val section = bundle?.getString("segment1")
                // a link ending in "/" matches with an empty lastSegment (Navigation 2.8 takes empty arguments): its sub-section is the segment before
                val subSection = bundle?.getString("lastSegment").orEmpty().ifEmpty { bundle?.getString("segment2") }
                // The section comes from the first path segment, and the sub-section is whatever
                // the line above resolved.
                HomeScreen(navController, analyticsTracker, section = section, subSection = subSection)
            }

            else -> {
                //handle Generic Deep Link
                val intent = bundle?.get("android-support-nav:controller:deepLinkIntent") as Intent
                ActionBarWebViewScreen(navController, intent.data.toString(), headline = "", null)
            }
        }
    }

    // Links in subscribeLinks reach the subscription screen through this route, separate from the
    // isSubscribe branch of the DeepLink destination.
    graphBuilder.composable(route = Destination.BuySubscription.baseRoute, deepLinks = subscribeLinks) {
        SubscriptionScreen(navController = navController)
    }

}
