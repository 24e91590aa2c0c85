/*
 * Draws one of three things from the view model's uiState: a loading screen, a notice with a
 * single action, or the followed articles under an edit button. Every notice goes through
 * FollowingNotice. Retry and Refresh call the caller's onRetry, while Follow and Edit navigate to
 * the screen for choosing authors and topics.
 */
package following.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.article.mapper.LocalNavController
import articlelist.ArticleListContent
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.dalrabex.following.TopicModel
import com.telravex.android.ui.navigation.Destination
import following.FollowingViewModel
import ui.compose.common.LoadingScreen
import ui.compose.common.textActionColors

/**
 * The Following block of the DalraBex tab: the articles of the followed authors and topics, or a
 * notice (no follows yet, no recent content, not logged in, load failed) with onRetry.
 */
@Composable
fun FollowingContent(viewModel: FollowingViewModel, onRetry: () -> Unit) {
    val uiState by viewModel.uiState.collectAsState()
    val navController = LocalNavController.current
    // the authors and topics to follow are chosen on their own screen
    val chooseTopics = { navController.navigate(Destination.FollowAuthorsAndTopics.route()) }
    when {
        uiState.isLoading -> LoadingScreen(modifier = Modifier.fillMaxSize())
        uiState.isError -> FollowingNotice("Failed to load following articles", "Try again", onRetry)
        !uiState.isUserLoggedIn -> FollowingNotice("Log in to see the authors and topics you follow.", "Refresh", onRetry)
        uiState.showOnboarding -> FollowingNotice("Follow authors and topics to see their articles here.", "Follow", chooseTopics)
        uiState.showEmptyTopics -> FollowingNotice("There is no recent content from the authors and topics you follow.", "Edit", chooseTopics)
        else -> Column {
            TextButton(onClick = chooseTopics, colors = textActionColors()) { Text("Edit authors and topics") }
            // Each section model becomes a heading followed by its articles, so a section with 3
            // articles yields 4 items. A section whose section isn't a TopicModel gets a heading
            // with an empty name, and other items pass through unchanged.
            ArticleListContent(
                // each followed author's or topic's articles under its name
                articles = uiState.topicArticles.flatMap { item ->
                    if (item !is ArticleListItem.ArticlesSectionModel<*>) listOf(item)
                    else listOf(ArticleListItem.SectionHeading((item.section as? TopicModel)?.name.orEmpty(), null)) + item.articles
                },
                title = "Following",
                isUserSubscribed = uiState.isUserSubscribed,
                navController = navController,
                rgcg = uiState.rgcgValue,
            )
        }
    }
}

@Composable
private fun FollowingNotice(text: String, action: String, onClick: () -> Unit) {
    // fillMaxSize with centred arrangement and alignment puts the message and its button in the
    // middle of the available space.
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text, style = MaterialTheme.typography.bodyLarge)
        TextButton(onClick = onClick, colors = textActionColors()) { Text(action) }
    }
}
