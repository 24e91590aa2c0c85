/*
 * Logs a "Learn more" click for the audio inline player, then opens the host URL in a web view
 * screen.
 */
package com.telravex.android.ui.compose.article

import androidx.navigation.NavController
import app.article6.ArticleViewModel
import com.telravex.android.ui.navigation.Destination

class LearnMoreAction(
    private val viewModel: ArticleViewModel,
    private val navController: NavController
) : () -> Unit {
    fun learnMore() {
        val url = viewModel.getHost()
        viewModel.trackClickEvent("audio-inline-player","Learn more", url)
        // The route list holds the URL first, followed by two empty strings.
        navController.navigate(Destination.ActionBarWebViewContainer.route(listOf(url, "","")))
    }

    override fun invoke() {
        learnMore()
    }
}
