/*
 * Pins down the route strings that Destination builds: a base route with {name} placeholders, and
 * route(...) filling them in order. Alias destinations must produce exactly the routes of the
 * destinations they stand for.
 */
package com.telravex.android.ui.navigation

import org.junit.Assert.assertEquals
import org.junit.Test

class DestinationTest {

    @Test
    fun routesCarryTheirArgumentsAsTheNavHostDeclaresThem() {
        // baseRoute keeps the placeholder that the NavHost declares, and route fills it in.
        assertEquals("homeNewsDetail/{newsId}", Destination.HomeNewsDetail.baseRoute)
        assertEquals("homeNewsDetail/42", Destination.HomeNewsDetail.route("42"))
        assertEquals(
            "companyPage?tgamSymbol={tgamSymbol},barchartSymbol={barchartSymbol}",
            Destination.CompanyPage.baseRouteWithParams
        )
        // List arguments fill the placeholders in declaration order: the first element is
        // tgamSymbol, the second barchartSymbol.
        assertEquals("companyPage?tgamSymbol=RY-T,barchartSymbol=RY.TO", Destination.CompanyPage.route(listOf("RY-T", "RY.TO")))
        // An index with no declared parameter gives an empty name rather than throwing.
        assertEquals("", Destination.Topics.parameterNameAt(2))
    }

    @Test
    fun namesThatScreensNavigateByOpenTheDeclaredScreens() {
        val symbols = listOf("RY-T", "RY.TO")
        assertEquals(Destination.CompanyPage.route(symbols), Destination.SymbolDetail.route(symbols))
        // The extra company name makes no difference: CompanyData with three arguments builds the
        // same route as CompanyQuoteData with two.
        assertEquals(Destination.CompanyQuoteData.route(symbols), Destination.CompanyData.route(symbols + "Royal Bank"))
        val comments = listOf("https%3A%2F%2Fcomments", "Comments", "comments")
        assertEquals(Destination.ActionBarWebViewContainer.route(comments), Destination.Comments.route(comments))
        assertEquals(Destination.SectionContainer.route(listOf("Politics", "/politics/")), Destination.SectionArticles.route(listOf("Politics", "/politics/")))
        assertEquals(Destination.HomeNewsDetailArticle.baseRouteWithParams, Destination.ArticleDetail.baseRouteWithParams)
        assertEquals(Destination.HomeNews.route(), Destination.Home.route())
        assertEquals(Destination.UserSettings.baseRoute, Destination.Account.baseRoute)
        // the nested graphs of RegisterNavGraph and SubscriptionNavGraph
        assertEquals("register", Destination.Register.route())
        assertEquals("subscription", Destination.Subscribe.baseRoute)
    }
}
