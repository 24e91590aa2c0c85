/*
 * Builds the nested "register" graph, which opens on the account-type screen and also holds the
 * benefits, form and confirm-email screens. Every screen receives the same outer
 * NavHostController, which lets it navigate within this graph or out of it.
 */
package com.telravex.android.ui.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import androidx.navigation.NavHostController
import register.RegisterAccountTypeScreen
import register.RegisterBenefitsScreen
import register.RegisterConfirmEmailScreen
import register.RegisterScreen

fun NavGraphBuilder.registerNavGraph(navController: NavHostController) {
    navigation(
        route = "register",
        startDestination = Destination.RegisterAccountTypeScreen.baseRoute
    ) {
        composable(Destination.RegisterBenefitsScreen.baseRoute) {
            RegisterBenefitsScreen(navController)
        }
        composable(Destination.RegisterAccountTypeScreen.baseRoute) {
            RegisterAccountTypeScreen(navController)
        }
        composable(Destination.RegisterFormScreen.baseRoute) {
            RegisterScreen(navController)
        }
        composable(Destination.RegisterConfirmEmailScreen.baseRoute) {
            RegisterConfirmEmailScreen(navController)
        }
    }
}
