package common

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import components.expandTopBar
import components.scrollingArticleTopBar
import components.scrollingArticleTopRegularBar

/** An empty space of the given height and width. */
@Composable
fun Space(height: Dp = 0.dp, width: Dp = 0.dp) = Spacer(Modifier.size(width = width, height = height))

/** The scaffold modifier that lets the content's scrolling drive the top bar. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun topAppBarModifier(scrollBehavior: TopAppBarScrollBehavior): Modifier = scrollingArticleTopBar(scrollBehavior)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun redesignedTopAppBarModifier(scrollBehavior: TopAppBarScrollBehavior): Modifier =
    scrollingArticleTopRegularBar(scrollBehavior)

/** Brings the top bar back fully expanded (after a new section is chosen). */
@OptIn(ExperimentalMaterial3Api::class)
fun resetTopAppBar(scrollBehavior: TopAppBarScrollBehavior) = expandTopBar(scrollBehavior)
