/*
 * Draws the article top bar's back icon as a 48dp IconButton whose content is the shared
 * TopBarSingletons chevron. Its click goes through the companion helper, so a caller-supplied
 * action can replace the default up-navigation.
 */
package com.telravex.android.ui.navigation

import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.topbar.TopBarSingletons

/**
 * Navigation icon slot of the article top bar.
 */
internal class ArticleTopBarNavigationButton(
    private val action: (() -> Unit)?,
    private val navController: NavController,
) : @Composable () -> Unit {
    @Composable
    @Suppress("FunctionName")
    fun render() {
        IconButton(
            onClick = { onNavigationClick(action, navController) },
            modifier = Modifier.size(48.dp),
            content = TopBarSingletons.backChevronIcon,
        )
    }

    @Composable
    override fun invoke() = render()

    companion object {
        /** Runs [action] if one was given, otherwise hands the click to [navController]. */
        private fun onNavigationClick(action: (() -> Unit)?, navController: NavController) {
            // The Boolean that navigateUp returns is dropped, and when action is non-null
            // navController is not touched at all.
            if (action != null) action() else navController.navigateUp()
        }
    }
}
