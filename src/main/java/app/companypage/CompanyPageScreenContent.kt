/*
 * Holds the inputs of one company page and turns them into the callbacks that the page's
 * composable content and dialogs need. Content reads the current state from pageState and hands
 * down plain lambdas, and each lambda forwards to a companion helper that either calls the view
 * model or navigates through navController2. Reloading, choosing a news tab and changing the chart
 * duration go to the view model. Article, press release and quote taps build Destination routes
 * from the tapped item plus pageState values read at the moment of the tap.
 */
package app.companypage

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.company.CompanyPageViewModel
import app.util2.IntentLauncher
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.company.ChartDuration
import com.telravex.android.ui.state.company.CompanyPageUiState
import com.telravex.android.ui.state.company.UiNewsSection

/**
 * pageState is kept as a State rather than a snapshot value, so the helpers read whatever state is
 * current when a callback fires, not what it was at composition.
 */
internal class CompanyPageScreenContent(
    private val viewModel: CompanyPageViewModel,
    private val symbol: String,
    private val market: String,
    private val region: String,
    private val navController2: NavHostController,
    private val pageState: State<CompanyPageUiState>,
    private val titleName: String,
    private val titleSymbol: String,
    private val context: Context,
) {
    @Composable
    fun Content(paddingValues: PaddingValues) {
        // Reading pageState.value inside this composable subscribes it to the state, so both the
        // page and the dialogs recompose whenever the view model publishes a new
        // CompanyPageUiState.
        CompanyPageContent(
            paddingValues = paddingValues,
            state = pageState.value,
            onDispatchAction = { dispatchCompanyAction(viewModel, symbol, market, region) },
            onNewsSectionSelected = { section -> selectNewsSection(viewModel, section) },
            onNewsArticleSelected = { encodedUrl, articleId, timeStamp, author, isArticle ->
                navigateToNewsArticle(
                    navController2 = navController2,
                    symbol = symbol,
                    pageState = pageState,
                    encodedUrl = encodedUrl,
                    articleId = articleId,
                    timeStamp = timeStamp,
                    author = author,
                    isArticle = isArticle
                )
            },
            onChartDurationChanged = { duration ->
                onChartDurationChanged(
                    viewModel = viewModel,
                    pageState = pageState,
                    newDuration = duration
                )
            },
            onQuoteClicked = { navigateToQuote(pageState, navController2, symbol) }
        )
        // The share title joins titleName and titleSymbol with one space, so a name "Acme" and
        // symbol "ACM" give "Acme ACM".
        CompanyPageDialogs(
            navController2,
            viewModel,
            dialogsState = pageState.value.dialogState,
            shareUrl = pageState.value.shareUrl,
            shareTitle = "$titleName $titleSymbol",
            onShareClicked = { launchShareOrFallback(context, viewModel, symbol, market, region) })
    }

    private companion object {
        /**
         * Reloads the whole page from the three keys the screen was opened with; the dispatch
         * action and both share outcomes reuse it, so they all trigger the same load.
         */
        private fun dispatchCompanyAction(
            viewModel: CompanyPageViewModel,
            symbol: String,
            market: String,
            region: String
        ) {
            viewModel.loadCompanyPage(
                symbol = symbol,
                market = market,
                region = region
            )
        }

        private fun selectNewsSection(viewModel: CompanyPageViewModel, section: UiNewsSection) {
            viewModel.selectNewsTab(section)
        }

        private fun navigateToNewsArticle(
            navController2: NavHostController,
            symbol: String,
            pageState: State<CompanyPageUiState>,
            encodedUrl: String,
            articleId: String,
            timeStamp: String,
            author: String?,
            isArticle: Boolean
        ) {

            // isArticle picks the route: a news article needs its URL, id, timestamp and author,
            // while a press release needs only its id and a symbol.
            if (isArticle) {
                navController2.navigate(
                    Destination.HomeNewsDetailArticle.route(
                        args = listOf(
                            encodedUrl,
                            articleId,
                            timeStamp,
                            author.toString()
                        )
                    )
                )
            } else {
                // The symbol prefers searchSymbols.tgamName and falls back to the page's own
                // symbol when searchSymbols or that name is null.
                navController2.navigate(
                    Destination.PressReleaseArticle.route(
                        args = listOf(
                            articleId,
                            pageState.value.searchSymbols?.tgamName ?: symbol
                        )
                    )
                )
            }
        }

        private fun onChartDurationChanged(
            viewModel: CompanyPageViewModel,
            pageState: State<CompanyPageUiState>,
            newDuration: ChartDuration
        ) {
            // The chart uses barchartName rather than the route symbol; if searchSymbols or that
            // name is null, the view model receives an empty string.
            viewModel.changeChartDuration(
                symbol = pageState.value.searchSymbols?.barchartName.orEmpty(),
                duration = newDuration
            )
        }

        private fun navigateToQuote(
            pageState: State<CompanyPageUiState>,
            navController2: NavHostController,
            symbol: String
        ) {
            // A tap before the company quote has loaded does nothing, since there is no symbolName
            // to pass on.
            val quote = pageState.value.company?.quote ?: return

            // Same fallback as for press releases: tgamName when known, otherwise the symbol the
            // page was opened with.
            val themSymbol = pageState.value.searchSymbols?.tgamName ?: symbol

            navController2.navigate(
                Destination.CompanyQuoteData.route(
                    args = listOf(
                        themSymbol,
                        quote.symbolName
                    )
                )
            )
        }

        private fun launchShareOrFallback(
            context: Context,
            viewModel: CompanyPageViewModel,
            symbol: String,
            market: String,
            region: String
        ) {
            // Both outcomes reload the company page.
            IntentLauncher.launch(
                context,
                runnable = { dispatchCompanyAction(viewModel, symbol, market, region) },
                fallbackRunnable = { dispatchCompanyAction(viewModel, symbol, market, region) }
            )
        }
    }
}
