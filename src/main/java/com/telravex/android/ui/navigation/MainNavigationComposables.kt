/*
 * Holds the content lambdas that navigation destinations render. Each has the AnimatedContentScope
 * receiver and NavBackStackEntry parameter that composable() content expects, so a graph can pass
 * it in directly. Screens that need arguments read string values from the entry's bundle by
 * parameter name and hand them on; the other screens ignore the entry.
 */
package com.telravex.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.companypage.CompanyPageScreen
import app.companypage.CompanyQuoteDataScreen
import following.screen.FollowAuthorsAndTopicsScreen
import app.util2.getBundleString
import ui.compose.common.SectionContainerScreen
import ui.compose.webview.PressReleaseScreen
import ui.compose.webview.WebViewScreen

// Destination contents used by the main navigation graph.
object MainNavigationComposables {
    val plainScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        PressReleaseScreen()
    }

    /**
     * The key is taken from the destination's declared parameter name rather than a literal, so
     * renaming that parameter in Destination keeps this lookup in step.
     */
    val webViewScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        val url = backStackEntry.getBundleString(Destination.WebViewContainer.parameter.orEmpty())
        WebViewScreen(ipsoUrl = url)
    }

    val viewScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        FollowAuthorsAndTopicsScreen()
    }

    /**
     * Arguments are looked up by position in SectionContainer's parameter list, so indexes 0 and 1
     * must follow the order in which that destination declares them.
     */
    val twoParameterScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        SectionContainerScreen(
            backStackEntry.getBundleString(Destination.SectionContainer.parameterNameAt(0)),
            backStackEntry.getBundleString(Destination.SectionContainer.parameterNameAt(1))
        )
    }

    /**
     * Unlike the lambdas above, these keys are literal strings, so they must match the argument
     * names in the route that registers this content. navController is passed as null, so this
     * entry point gives the screen no controller.
     */
    val tgamBarchartScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        CompanyPageScreen(
            backStackEntry.getBundleString("tgamSymbol"),
            backStackEntry.getBundleString("barchartSymbol"),
            navController = null
        )
    }

    val thirdScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { CompanyQuoteDataScreen() }
}
