package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Dp

@Composable
fun SizedSpacer(size: Dp) = Spacer(Modifier.size(size))

/** A square gap: vertical in a column, horizontal in a row. */
@Composable
fun spacer(size: Dp) = Spacer(Modifier.size(size))

@Composable
fun VerticalSpacer(height: Dp, modifier: Modifier = Modifier) = Spacer(modifier.height(height))

@Composable
fun VerticalGap(height: Dp) = Spacer(Modifier.height(height))

@Composable
fun verticalSpace(height: Dp) = Spacer(Modifier.height(height))

@Composable
fun spacerRecompose(height: Dp) = Spacer(Modifier.height(height))

/** The screen area of an article: the whole screen on the theme's background. */
@Composable
fun articleScreenModifier(): Modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)

/** Content placed below the status bar, on the background of the article top bar. */
@Composable
fun articleTopBar(): Modifier = Modifier.background(MaterialTheme.colorScheme.background).statusBarsPadding()

/** As [articleTopBar], on the surface colour of the regular (redesigned) top bar. */
@Composable
fun articleTopRegularBar(): Modifier = Modifier.background(MaterialTheme.colorScheme.surface).statusBarsPadding()

/** [articleTopBar] whose scrolling collapses and expands the top bar through [scrollBehavior]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun scrollingArticleTopBar(scrollBehavior: TopAppBarScrollBehavior): Modifier =
    articleTopBar().nestedScroll(scrollBehavior.nestedScrollConnection)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun scrollingArticleTopRegularBar(scrollBehavior: TopAppBarScrollBehavior): Modifier =
    articleTopRegularBar().nestedScroll(scrollBehavior.nestedScrollConnection)

/** The top bar hides as the content scrolls up and comes back as soon as it scrolls down. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberTopBarScrollBehavior(): TopAppBarScrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()

/** The top bar collapses as the content scrolls up and expands again only at the top. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberRegularTopBarScrollBehavior(): TopAppBarScrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()

/** Shows the whole top bar again. */
@OptIn(ExperimentalMaterial3Api::class)
fun expandTopBar(scrollBehavior: TopAppBarScrollBehavior) {
    scrollBehavior.state.heightOffset = 0f
    scrollBehavior.state.contentOffset = 0f
}
