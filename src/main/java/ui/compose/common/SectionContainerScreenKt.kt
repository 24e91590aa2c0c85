package ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.telravex.android.ui.navigation.BackTopAppBarNoActions
import com.telravex.headliner.R
import app.misarix.MarketTickerViewModel
import app.misarix.WatchlistsViewModel
import app.newsletters.ui.NewslettersScreen
import watchlist.ui.WatchlistsScreen
import newsletters.NewslettersViewModel
import articlelist.ArticleListContent
import app.ui.theme.Typography
import app.ui.theme.getGrey100
import app.ui.theme.getGrey700
import app.article6.SectionContentUiState
import app.article6.SectionViewModel

/**
 * Shows one section under a back-arrow top bar. The "Watchlist" and "Newsletters" titles get their
 * own screens, and every other title shows the article list loaded from sectionPath.
 */
@Composable
internal fun SectionContainerScreen(
    title: String,
    sectionPath: String,
    viewModel: SectionViewModel = hiltViewModel(),
    watchlistsViewModel: WatchlistsViewModel = hiltViewModel(),
    marketTickerViewModel: MarketTickerViewModel = hiltViewModel(),
    newslettersViewModel: NewslettersViewModel = hiltViewModel(),
) {
    val uiState =
        viewModel.uiState.collectAsState().value.let { sectionContentUiState ->
            sectionContentUiState
        }

    ConfigChangeSafeLaunchedEffect(Unit) {
        // These titles must match the cases in ContainerContent exactly. Those screens load
        // through their own view models, so the section load is skipped for them, but tracking
        // still runs for every title.
        if (title !in listOf("Watchlist", "Newsletters")) {
            viewModel.loadSection(sectionPath)
        }

        viewModel.trackSection(title, sectionPath)
    }

    ContainerContent(
        watchlistsViewModel = watchlistsViewModel,
        marketTickerViewModel = marketTickerViewModel,
        newslettersViewModel = newslettersViewModel,
        title = title,
        uiState = uiState,
        onRetry = {
            viewModel.trackSection(title, sectionPath)
        }
    )
}

@Composable
internal fun ContainerContent(
    watchlistsViewModel: WatchlistsViewModel,
    marketTickerViewModel: MarketTickerViewModel,
    newslettersViewModel: NewslettersViewModel,
    title: String,
    uiState: SectionContentUiState,
    onRetry: () -> Unit,
) {
    // The grey background is drawn before systemBarsPadding, so only the system bar inset area
    // shows grey. Everything inside the insets gets the theme background.
    Scaffold(
        modifier =
            Modifier
                .background(MaterialTheme.colorScheme.getGrey100())
                .systemBarsPadding()
                .background(MaterialTheme.colorScheme.background),
        topBar = {
            BackTopAppBarNoActions(title)
        }
    ) { paddingValues ->
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .padding(paddingValues),
        ) {
            // This branches on the display title, so renaming a title here also means changing the
            // check in SectionContainerScreen.
            when (title) {
                "Watchlist" -> {
                    // Both the watchlists and the market ticker are loaded each time this branch
                    // is entered.
                    ConfigChangeSafeLaunchedEffect {
                        watchlistsViewModel.reloadAll()
                        marketTickerViewModel.loadInitial()
                    }
                    WatchlistsScreen(
                        watchlistsViewModel = watchlistsViewModel,
                        tickerViewModel = marketTickerViewModel,
                        onRegister = onRetry
                    )
                }
                "Newsletters" -> {
                    ConfigChangeSafeLaunchedEffect {
                        newslettersViewModel.hideLoading()
                    }
                    NewslettersScreen(
                        newslettersViewModel,
                        onSubscribe = onRetry
                    )
                }
                else -> {
                    when {
                        // Loading is checked before error, so a state reporting both shows the
                        // spinner. Articles are shown only when the state is neither loading nor
                        // error.
                        uiState.isLoading -> {
                            LoadingScreen()
                        }
                        uiState.isError -> {
                            // The error text is centred inside a 16dp inset that fills the box.
                            ErrorScreen(
                                errorMessage = stringResource(R.string.text_general_connection_error),
                                modifier = Modifier.fillMaxSize().padding(16.dp),
                                contentAlignment = Alignment.Center,
                                textStyle =
                                    Typography.subheadStyle2.copy(
                                        color = MaterialTheme.colorScheme.getGrey700(),
                                        textAlign = TextAlign.Center
                                    )
                            )
                        }
                        else -> {
                            ArticleListContent(
                                articles = uiState.articles,
                                title = title,
                                modifier = Modifier.background(MaterialTheme.colorScheme.background),
                                isUserSubscribed = uiState.isUserSubscribed,
                            )
                        }
                    }
                }
            }
        }
    }
}
