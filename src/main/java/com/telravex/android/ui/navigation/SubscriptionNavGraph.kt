/*
 * Builds the nested "subscription" graph, which starts at the purchase screen and also holds a
 * benefits screen; both get the caller's NavHostController.
 */
package com.telravex.android.ui.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import deeplink.subscribeLinks
import androidx.navigation.NavHostController
import subscription.screen.SubscriptionScreen
import subscription.screen.subscriptionBenefitsScreen

fun NavGraphBuilder.subscriptionNavGraph(navController: NavHostController) {
    navigation(
        route = "subscription",
        startDestination = Destination.BuySubscription.baseRoute
    ) {
        // subscribeLinks attaches deep links, so a matching URI opens the purchase screen
        // directly.
        composable(Destination.BuySubscription.baseRoute, deepLinks = subscribeLinks) {
            SubscriptionScreen(navController)
        }
        composable(Destination.SubscriptionBenefits.baseRoute) {
            subscriptionBenefitsScreen(navController)
        }
    }
}
