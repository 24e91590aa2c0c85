/*
 * Shows a press release from the view model's state. While loading, a loading screen fills the
 * scaffold. Otherwise the article is rendered as HTML built by the view model, or an error message
 * appears when there is no article. A page view is tracked from an effect started when the screen
 * enters composition.
 */
package ui.compose.webview

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.article.mapper.isSystemInDarkMode
import app.article4.PressReleaseViewModel
import app.ui.theme.Typography
import app.util2.formatTimeAgo
import ui.compose.webview.ComposableSingletons.pressReleaseLambda
import com.telravex.headliner.R
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.HtmlFragmentCompose
import ui.compose.common.ErrorScreen
import ui.compose.common.whiteStatusBarModifier
import ui.compose.common.LoadingScreen

@Composable
fun PressReleaseScreen(
    context: Context = LocalContext.current,
    viewModel: PressReleaseViewModel = hiltViewModel(),
) {

    // Collecting the state flow recomposes the screen each time the view model emits a new state.
    val state by viewModel.state.collectAsState()

    // Keyed on Unit, so the key never changes and recomposition does not restart the tracking
    // call.
    ConfigChangeSafeLaunchedEffect(Unit) {
        viewModel.trackPageView()
    }

    val modifier = whiteStatusBarModifier
    Scaffold(
        modifier = modifier,
        topBar = pressReleaseLambda
    ) { paddingValues ->
        if (state.isLoading) {
            LoadingScreen(
                modifier = Modifier
                    .padding(paddingValues)
            )
        } else {
            // The subtitle joins section and relative age, each empty when missing; section
            // "World" with no author timestamp gives "World - ". A null article falls through the
            // elvis to the error screen.
            state.article?.let { article ->
                val timeStamp = (article.section ?: "") + " - " + (article.author?.timestamp?.let {
                    it.formatTimeAgo(
                        context
                    )
                } ?: "")
                // Dark mode is read on each composition and passed into the HTML build, and a
                // missing full text is sent as an empty string rather than null.
                HtmlFragmentCompose(
                    viewModel.buildHtml(
                        title = article.title,
                        subtitle = timeStamp,
                        fullText = article.fullText ?: "",
                        isDarkMode = isSystemInDarkMode()
                    ),
                    modifier = Modifier
                        .padding(paddingValues),
                    baseUrl = null
                )
            } ?: ErrorScreen(
                errorMessage = stringResource(R.string.generic_error),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(16.dp),
                textStyle = Typography.subtitleText
            )
        }
    }
}
