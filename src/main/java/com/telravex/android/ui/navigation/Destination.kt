/*
 * Names each navigation route and builds its route strings in two forms: a pattern with
 * {placeholders} for registering a screen, and a filled-in string for navigating to it. A
 * destination carries either one named parameter or a parameterList. The single parameter becomes
 * a path segment, or a query when optionalParameter is set, and the list becomes query arguments.
 * baseRoute and route(String) use only the single parameter, while baseRouteWithParams and
 * route(List) use only the list, so callers must use the pair that matches how the screen was
 * registered.
 */
package com.telravex.android.ui.navigation

import androidx.annotation.Keep

@Keep
sealed class Destination(private val destination: String, val parameter: String? = null, private val optionalParameter: Boolean = false, val parameterList: List<String>? = null) {

    object Alerts : Destination("alerts")
    object AlertsSettings : Destination("alertsSettings")
    object DeepLink : Destination("deepLink")
    object EditWatchlist : Destination("editWatchlist", parameterList = listOf("watchlistName", "editMode", "createAsFavorite"))
    object FollowAuthorsAndTopics : Destination("followAuthorsAndTopics")
    object BuySubscription : Destination("buySubscription")
    object RegisterAccountTypeScreen : Destination("registerAccountTypeScreen")
    object RegisterBenefitsScreen : Destination("registerBenefitsScreen")
    object RegisterFormScreen : Destination("registerFormScreen")
    object RegisterConfirmEmailScreen : Destination("registerConfirmEmailScreen")
    object Login : Destination("login")
    object SubscriptionBenefits : Destination("subscriptionBenefits")
    object TestArticlesScreen : Destination("testArticlesScreen")
    object ComponentLibraryScreen : Destination("componentLibraryScreen")
    object Bookmarks : Destination("bookmarks")
    object DalraBex : Destination("dalraBex")
    object Puzzles : Destination("puzzles")
    object Search : Destination("search")
    object StockAlertDetail : Destination("stockAlertDetail", parameterList = listOf("tgamSymbol", "barchartSymbol", "companyName"))
    object UserSettings : Destination("userSettings")
    object HomeNews : Destination("homeNews")
    /**
     * One path parameter: baseRoute is "homeNewsDetail/{newsId}" and route("42") gives
     * "homeNewsDetail/42".
     */
    object HomeNewsDetail : Destination("homeNewsDetail", "newsId")
    /**
     * It has both a path parameter and a list, but each builder uses only one of them. baseRoute
     * gives "homeNewsDetail/{newsId}" and baseRouteWithParams gives
     * "homeNewsDetail?articleUrl={articleUrl},articleId=…", never both together.
     */
    object HomeNewsDetailArticle : Destination(
        "homeNewsDetail",
        parameter = "newsId",
        parameterList = listOf("articleUrl", "articleId", "timeStamp", "accessLevel")
    )
    object PressReleaseArticle : Destination("pressReleaseArticle", parameterList = listOf("articleId", "tgamSymbol"))
    object DeleteAccount : Destination("delete_account")
    object CompanyPage : Destination("companyPage", parameterList = listOf("tgamSymbol", "barchartSymbol"))
    object CompanyQuoteData : Destination("companyQuoteData", parameterList = listOf("tgamSymbol", "barchartSymbol"))
    object WebViewContainer : Destination("webViewContainer", "url")
    object ActionBarWebViewContainer : Destination("actionBarWebViewContainer", parameterList = listOf("url", "barTitle", "pageType"))
    object WatchlistDetails : Destination("watchlistDetails", "watchlistId")
    object Topics : Destination("topics", parameterList = listOf("title", "topicSectionPath"))
    object SectionContainer : Destination("sectionContainer", parameterList = listOf("title", "sectionPath"))

    // Names that screens navigate by, joined to the routes above: a nested graph's route opens its
    // start screen ("register" the account type screen, "subscription" the purchase screen).
    object Home : Destination("homeNews")
    object Account : Destination("userSettings")
    object Register : Destination("register")
    object CreateAccount : Destination("register")
    object Subscribe : Destination("subscription")
    object SubscriptionOffers : Destination("subscriptionBenefits")
    /**
     * It shares the "homeNewsDetail" start with ArticleDetail but lists only three arguments, so
     * its list pattern has no accessLevel entry.
     */
    object Article : Destination("homeNewsDetail", parameterList = listOf("articleUrl", "articleId", "timeStamp"))
    object ArticleDetail : Destination(
        "homeNewsDetail",
        parameter = "newsId",
        parameterList = listOf("articleUrl", "articleId", "timeStamp", "accessLevel")
    )
    object Comments : Destination("actionBarWebViewContainer", parameterList = listOf("url", "barTitle", "pageType"))
    object SectionArticles : Destination("sectionContainer", parameterList = listOf("title", "sectionPath"))
    object SymbolDetail : Destination("companyPage", parameterList = listOf("tgamSymbol", "barchartSymbol"))
    object CompanyData : Destination("companyQuoteData", parameterList = listOf("tgamSymbol", "barchartSymbol"))

    // Routes the activity compares the current one with (no screen of the graph has them).
    object Splash : Destination("splash")
    object Onboarding : Destination("onboarding")
    object VideoPlayer : Destination("videoPlayer")
    object PhotoGallery : Destination("photoGallery")
    object Sections : Destination("sections")

    /**
     * Returns the list name at index, or an empty string when there is no list or the index is
     * past its end, such as index 3 on CompanyPage.
     */
    fun parameterNameAt(index: Int): String {
        return parameterList?.getOrNull(index) ?: ""
    }

    val baseRoute: String
        get() = formatBaseRoute(destination, parameter)
    val baseRouteWithParams: String
        get() = formatBaseRouteWithOptionalParams()

    /**
     * The value is inserted as given, with no encoding.
     */
    fun route(parameter: String? = null): String = formatRoute(parameter)

    private fun formatBaseRoute(destination: String, parameter: String?): String {
        // An optional parameter becomes a query pattern "name?p={p}" and a required one becomes a
        // path segment "name/{p}". With no parameter, the bare name is returned.
        val parameterPart = if (optionalParameter) {
            parameter?.let { "?$it={$it}" } ?: ""
        } else {
            parameter?.let { "/{$it}" } ?: ""
        }
        return "$destination$parameterPart"
    }


    private fun formatBaseRouteWithOptionalParams(): String {
        val parameterPart = StringBuilder()
        parameterPart.append(destination)
        // The first name is joined with "?" and the rest with ",". For example, CompanyPage gives
        // "companyPage?tgamSymbol={tgamSymbol},barchartSymbol={barchartSymbol}".
        parameterList?.forEachIndexed { index: Int, param: String ->
            val separator = if (index == 0) "?" else ","
            parameterPart.append("$separator${param}={${param}}")
        }
        return parameterPart.toString()
    }

    /**
     * Fills parameterList in order. parameterValue needs at least as many entries as the list or
     * the indexing throws, and extra entries are ignored.
     */
    fun route(parameterValue: List<String>): String = formatRoute(parameterValue)

    /**
     * If no parameter is declared, the value is dropped and only the name is returned. A null
     * value is written as the text "null".
     */
    private fun formatRoute(parameterValue: String?): String {
        val parameterPart = if (optionalParameter) {
            parameter?.let { "?$it=$parameterValue" } ?: ""
        } else {
            parameter?.let { "/$parameterValue" } ?: ""
        }
        return "$destination$parameterPart"
    }

    private fun formatRoute(parameterValue: List<String>): String {
        val parameterPart = StringBuilder()
        parameterPart.append(destination)
        parameterList?.forEachIndexed { index: Int, param: String ->
            val separator = if (index == 0) "?" else ","
            // For example, CompanyData with ["A", "B"] gives
            // "companyQuoteData?tgamSymbol=A,barchartSymbol=B".
            parameterPart.append("$separator${param}=${parameterValue[index]}")
        }
        return parameterPart.toString()
    }
}
