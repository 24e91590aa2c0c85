/*
 * Compose top app bars for the puzzles, home, search, article, generic back and
 * follow-authors-and-topics screens, all built on Material 3 app bar and icon components. The back
 * and navigation buttons follow one rule: a caller callback runs in place of popping the
 * NavController back stack when it is supplied, otherwise the back stack is popped. The home bars
 * work differently: they run the caller's hook first and then navigate to the Search or Account
 * route. Most bars default their NavController from LocalNavController, so they must be composed
 * where that local is provided. Colors come from theme extension colors copied over the Material
 * defaults.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.telravex.android.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.MailOutline
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.telravex.android.ui.compose.common.OutlinedSearchInput
import com.telravex.headliner.R
import ui.compose.common.BackButton
import ui.compose.common.styledText
import kotlinx.coroutines.launch
import locals.LocalIsTablet
import locals.LocalNavController
import app.ui.theme.AppTypography
import theme.bodyStyle
import theme.checkmarkTint
import theme.divider
import theme.headingText
import theme.headlineStyle
import theme.homeTopBarBackground
import theme.homeTopBarContent
import theme.textPrimary
import theme.topBarAction
import theme.topBarBackground
import app.ui.theme.topBarIcon
import app.ui.theme.topBarTitle
import theme.topBarTitleStyle
import app.topbar.ActionsHomeLeading
import app.topbar.ActionsHomeTrailing

/**
 * Centered title bar with a back arrow: a non-null onNavigationClick replaces popBackStack, and
 * backButtonTestTag lets UI tests find the button.
 */
@Composable
fun PuzzlesTopAppBar(
    barTitle: String,
    navController: NavController = LocalNavController.current,
    onNavigationClick: (() -> Unit)? = null,
    backButtonTestTag: String = "general_back_button"
) {
    // Only the shadow comes from this Surface; its elevation is read from a dimension resource, so
    // it stays the same as the other bars that use the same resource.
    Surface(
        shadowElevation = dimensionResource(id = R.dimen.elevation_search_top_bar)
    ) {
        // The bar's height is pinned to a dimension resource instead of the Material default, so a
        // long title has to fit inside that height.
        CenterAlignedTopAppBar(
            title = { Text(text = barTitle) },
            modifier = Modifier.height(dimensionResource(id = R.dimen.height_top_bar)),
            navigationIcon = {
                IconButton(
                    onClick = {
                        if (onNavigationClick != null) onNavigationClick() else navController.popBackStack()
                    },
                    modifier = Modifier.testTag(backButtonTestTag)
                ) {
                    // The auto-mirrored arrow flips to point right in right-to-left layouts.
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            }
        )
    }
}


/**
 * Home bar whose centre shows either a text title or the brand logo. The leading action opens
 * Search. The trailing actions open Search and Account, and each runs its caller hook before
 * navigating. A scroll behavior lets the bar collapse, and the optional divider below it
 * disappears once collapse is complete.
 */
@Composable
fun RedesignedHomeTopAppBar(
    modifier: Modifier = Modifier,
    showBadge: Boolean = false,
    showSecondAction: Boolean = true,
    showDivider: Boolean = true,
    title: String? = null,
    containerColor: Color = MaterialTheme.colorScheme.topBarBackground,
    navController: NavController = LocalNavController.current,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    onNavigationClick: () -> Unit = {},
    onFirstClick: () -> Unit = {},
    onSecondClick: () -> Unit = {}
) {
    // The Column stacks the bar above the divider, so the divider sits outside the bar and is not
    // part of its collapsing height.
    Column {
        // topAppBarColors().copy takes its colors in order: container, scrolled container,
        // navigation icon, title, action. Passing containerColor twice keeps the background
        // unchanged when content scrolls beneath the bar. expandedHeight fixes the uncollapsed
        // height at 48dp.
        TopAppBar(
            title = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // A non-null title, even an empty string, takes the text branch, so the logo
                    // appears only when title is null.
                    if (title != null) {
                        styledText(
                            title,
                            MaterialTheme.typography.topBarTitleStyle,
                            MaterialTheme.colorScheme.textPrimary,
                            textAlign = TextAlign.Center
                        )
                    } else {
                        // The logo is sized by the tablet flag: 300dp on tablets and 240dp on
                        // phones. Modifier.size applies this to both width and height.
                        val logoSize = when (LocalIsTablet.current) {
                            true -> 300.dp
                            false -> 240.dp
                        }
                        // Tablets show the white logo, phones the red one
                        val logo = when (LocalIsTablet.current) {
                            true -> R.drawable.ic_tgam_horizontal_white_tablet
                            false -> R.drawable.ic_tgam_horizontal_red_phone
                        }
                        // Icon tints the painter with topBarTitle, so the drawable is drawn in
                        // that theme color and not in its own colors.
                        Icon(
                            painter = painterResource(id = logo),
                            contentDescription = null,
                            modifier = Modifier.size(logoSize),
                            tint = MaterialTheme.colorScheme.topBarTitle
                        )
                    }
                }
            },
            modifier = modifier,
            navigationIcon = {
                ActionsHomeLeading(
                    {
                        // The caller's hook runs before navigation, so it sees the current
                        // destination rather than Search.
                        onNavigationClick()
                        navController.navigate(Destination.Search.baseRoute)
                    },
                    true
                )
            },
            actions = {
                ActionsHomeTrailing(
                    showBadge,
                    showSecondAction,
                    {
                        // The first trailing action has the same order as the leading one: the
                        // caller hook runs, then the bar navigates to the Search base route.
                        onFirstClick()
                        navController.navigate(Destination.Search.baseRoute)
                    },
                    {
                        onSecondClick()
                        // The second trailing action runs onSecondClick and then navigates to the
                        // Account base route; showSecondAction is passed through to
                        // ActionsHomeTrailing.
                        navController.navigate(Destination.Account.baseRoute)
                    },
                    true
                )
            },
            expandedHeight = 48.dp,
            colors = TopAppBarDefaults.topAppBarColors().copy(
                containerColor,
                containerColor,
                MaterialTheme.colorScheme.topBarIcon,
                MaterialTheme.colorScheme.topBarTitle,
                MaterialTheme.colorScheme.topBarAction
            ),
            scrollBehavior = scrollBehavior
        )

        // The divider is hidden once the bar is fully collapsed
        if (showDivider && scrollBehavior?.state?.collapsedFraction != 1f) {
            // With no scrollBehavior the safe calls produce null, which is never equal to 1f, so
            // the divider always shows. With a behavior, a collapsedFraction of 0.5 still shows it
            // and only 1.0 hides it.
            HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.divider)
        }
    }
}


/**
 * Search screen bar with an empty title and a back arrow. The arrow clears focus before popping,
 * so the search field gives up focus before the screen leaves.
 */
@Composable
fun SearchTopAppBar(
    navController: NavController = LocalNavController.current,
    focusManager: FocusManager = LocalFocusManager.current
) {
    // This bar is 40dp high, lower than the 48dp bars, and uses topBarIcon for the navigation,
    // title and action colors alike.
    CenterAlignedTopAppBar(
        title = {},
        modifier = Modifier,
        navigationIcon = {
            IconButton(
                onClick = {
                    focusManager.clearFocus()
                    navController.popBackStack()
                }
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        expandedHeight = 40.dp,
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors().copy(
            MaterialTheme.colorScheme.topBarBackground,
            MaterialTheme.colorScheme.topBarBackground,
            MaterialTheme.colorScheme.topBarIcon,
            MaterialTheme.colorScheme.topBarIcon,
            MaterialTheme.colorScheme.topBarIcon
        )
    )
}

/**
 * Article bar whose actions slot defaults to a row of buttons driven by the show and state flags.
 * A caller who passes its own actions replaces that whole row, and then the flags and click
 * callbacks other than onBackClick have no effect. Back runs onBackClick when it is given and
 * otherwise pops the back stack.
 */
@Composable
fun ArticleTopBar(
    isBookmarked: Boolean = false,
    showBookmark: Boolean = true,
    showSettings: Boolean = false,
    showComments: Boolean = false,
    hasComments: Boolean = false,
    commentCount: Int = 0,
    showListen: Boolean = false,
    isListening: Boolean = false,
    navController: NavController = LocalNavController.current,
    onBackClick: (() -> Unit)? = null,
    onBookmarkClick: (() -> Unit)? = null,
    onShareClick: (() -> Unit)? = null,
    onSettingsClick: (() -> Unit)? = null,
    onCommentsClick: (() -> Unit)? = null,
    onListenClick: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {
        val coroutineScope = rememberCoroutineScope()
        var shareEnabled by remember { mutableStateOf(true) }
        var commentsEnabled by remember { mutableStateOf(true) }

        if (showListen) {
            // The listen button is tinted with the primary color while isListening is true and
            // with topBarIcon otherwise. A null onListenClick makes a tap do nothing.
            IconButton(
                onClick = { onListenClick?.invoke() },
                modifier = Modifier.size(48.dp)
            ) {
                Icon(
                    Icons.Filled.PlayArrow,
                    contentDescription = null,
                    tint = if (isListening) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.topBarIcon
                )
            }
        }
        if (showComments) {
            // Comments use their own enabled flag, separate from share, so disabling one button
            // never disables the other.
            IconButton(
                onClick = {
                    coroutineScope.launch {
                        // The flag is cleared before the callback and set again after it returns,
                        // inside a coroutine on the composition's scope. Both steps happen in that
                        // coroutine, in this order.
                        commentsEnabled = false
                        onCommentsClick?.invoke()
                        commentsEnabled = true
                    }
                },
                modifier = Modifier.size(48.dp),
                enabled = commentsEnabled
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.MailOutline, contentDescription = null)
                    if (hasComments) {
                        // The count appears only when hasComments is true, so hasComments true
                        // with commentCount 0 shows "0", while hasComments false hides any count.
                        Text(text = commentCount.toString())
                    }
                }
            }
        }
        if (showSettings) {
            IconButton(
                onClick = { onSettingsClick?.invoke() },
                modifier = Modifier.size(48.dp)
            ) {
                Icon(Icons.Filled.Settings, contentDescription = null)
            }
        }
        // Disabled while the share click is being handled
        IconButton(
            onClick = {
                coroutineScope.launch {
                    shareEnabled = false
                    onShareClick?.invoke()
                    shareEnabled = true
                }
            },
            modifier = Modifier.size(48.dp),
            enabled = shareEnabled
        ) {
            // Share is the only default action without a visibility flag, so it appears every time
            // the default actions are used.
            Icon(Icons.Filled.Share, contentDescription = null)
        }
        if (showBookmark) {
            IconButton(
                onClick = { onBookmarkClick?.invoke() },
                modifier = Modifier.size(48.dp)
            ) {
                // The bookmark shows a filled heart when isBookmarked is true and an outlined
                // heart otherwise. Toggling is left to onBookmarkClick.
                Icon(
                    if (isBookmarked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                    contentDescription = null
                )
            }
        }
    }
) {
    // Shadowed bar on top, then a 1dp divider that, unlike in the redesigned home bar, is always
    // drawn.
    Column {
        Surface(
            shadowElevation = dimensionResource(id = R.dimen.elevation_search_top_bar)
        ) {
            // The title is empty, so the actions slot fills the right side with nothing centered.
            TopAppBar(
                title = {},
                modifier = Modifier,
                navigationIcon = {
                    IconButton(
                        onClick = {
                            if (onBackClick != null) onBackClick() else navController.popBackStack()
                        }
                    ) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = actions,
                expandedHeight = 48.dp,
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    MaterialTheme.colorScheme.topBarBackground,
                    MaterialTheme.colorScheme.topBarBackground,
                    MaterialTheme.colorScheme.topBarIcon,
                    MaterialTheme.colorScheme.topBarIcon,
                    MaterialTheme.colorScheme.topBarIcon
                )
            )
        }
        HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.divider)
    }
}

/**
 * Generic centered bar with a title and caller actions. navController has no default here, so
 * every caller must pass one. With showBack false the navigation slot is left empty and the title
 * stays centered.
 */
@Composable
fun BackTopAppBar(
    title: String = "",
    showBack: Boolean = true,
    navController: NavController,
    onNavigationClick: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {}
) {
    Surface(
        shadowElevation = 8.dp
    ) {
        // The height comes from the shared dimension resource, and the background modifier paints
        // the theme background behind the bar. The shadow is a fixed 8dp and not the resource
        // value.
        CenterAlignedTopAppBar(
            title = { Text(text = title) },
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.height_top_bar))
                .background(MaterialTheme.colorScheme.background),
            navigationIcon = {
                if (showBack) {
                    IconButton(
                        onClick = {
                            if (onNavigationClick != null) onNavigationClick() else navController.popBackStack()
                        }
                    ) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                }
            },
            actions = actions
        )
    }
}

/**
 * Back bar with no actions. showCloseIcon changes only the icon, to a close cross; the tap still
 * runs onNavigationClick or pops the back stack.
 */
@Composable
fun BackTopAppBarNoActions(
    title: String = "",
    navController: NavController = LocalNavController.current,
    onNavigationClick: (() -> Unit)? = null,
    showCloseIcon: Boolean = false,
    backButtonTestTag: String = "general_back_button"
) {
    Surface(
        shadowElevation = dimensionResource(id = R.dimen.elevation_search_top_bar)
    ) {
        CenterAlignedTopAppBar(
            title = { Text(text = title) },
            modifier = Modifier.height(dimensionResource(id = R.dimen.height_top_bar)),
            navigationIcon = {
                IconButton(
                    onClick = {
                        if (onNavigationClick != null) onNavigationClick() else navController.popBackStack()
                    },
                    modifier = Modifier.testTag(backButtonTestTag)
                ) {
                    // The close icon is a plain Filled icon and does not mirror, while the arrow
                    // flips in right-to-left layouts.
                    Icon(
                        if (showCloseIcon) Icons.Filled.Close else Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null
                    )
                }
            }
        )
    }
}

/**
 * Header for following authors and topics. It has a back button, a centered title and a Save
 * target in one row, with a description and a search field below them. The query text and focus
 * request come from the caller, and every change and action goes back through the callbacks, so
 * this composable keeps no state of its own.
 */
@Composable
fun FollowAuthorsAndTopicsTopAppBar(
    searchQuery: String,
    isFocused: Boolean,
    modifier: Modifier = Modifier,
    onSearchChanged: (String) -> Unit,
    onSearchLaunched: (String) -> Unit,
    onSearchClearClick: () -> Unit,
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit
) {
    Surface(
        shadowElevation = 8.dp
    ) {
        // The 16dp horizontal padding sits inside the Surface, so the shadow spans the full width
        // while the content is inset.
        Column(
            modifier = Modifier.padding(horizontal = 16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                BackButton(onBackClicked = onBackClick)
                // weight(1f) gives the title all the width left over between the back button and
                // the 48dp Save target, so it stays centered between them.
                Text(
                    text = "Follow authors and topics",
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.headingText,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineStyle
                )
                // The whole 48dp box is clickable, not just the checkmark or the label, which
                // gives a larger touch target.
                Row(
                    modifier = Modifier
                        .size(48.dp)
                        .clickable(onClick = onSaveClick),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_checkmark),
                        contentDescription = null,
                        modifier = Modifier
                            .width(14.dp)
                            .height(10.dp),
                        tint = MaterialTheme.colorScheme.checkmarkTint
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = "Save",
                        color = MaterialTheme.colorScheme.textPrimary,
                        textAlign = TextAlign.Center,
                        style = AppTypography.actionLabel
                    )
                }
            }
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "Search for authors and topics to follow or choose from some of the suggestions.",
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.textPrimary,
                style = MaterialTheme.typography.bodyStyle
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The modifier parameter is applied here to the search input, not to the outer
            // Surface, so caller modifiers affect only the search field. isFocused is passed
            // through as the field's focus request.
            OutlinedSearchInput(
                modifier = modifier.fillMaxWidth(),
                hint = "Search topics and authors",
                query = searchQuery,
                onTextChanged = onSearchChanged,
                onSearchLaunched = onSearchLaunched,
                onSearchClearClick = onSearchClearClick,
                textTag = "search_box_input",
                requestFocus = isFocused
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Home bar that always shows the phone logo, always passes true for the second action, and uses
 * the home top bar colors. It draws no divider. Its navigation and trailing actions run the caller
 * hook and then navigate, the same as the redesigned bar, and ActionsHomeLeading and
 * ActionsHomeTrailing are called without the trailing flag passed there.
 */
@Composable
fun HomeTopAppBar(
    modifier: Modifier = Modifier,
    showBadge: Boolean = false,
    navController: NavController = LocalNavController.current,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    onNavigationClick: () -> Unit = {},
    onFirstClick: () -> Unit = {},
    onSecondClick: () -> Unit = {}
) {
    TopAppBar(
        title = {
            Icon(
                painter = painterResource(id = R.drawable.ic_tgam_horizontal_red_phone),
                contentDescription = null
            )
        },
        modifier = modifier,
        navigationIcon = {
            ActionsHomeLeading({
                // The hook runs before navigate, so it runs while the current destination is still
                // on top, before Search is pushed.
                onNavigationClick()
                navController.navigate(Destination.Search.baseRoute)
            })
        },
        actions = {
            ActionsHomeTrailing(
                showBadge,
                true,
                {
                    onFirstClick()
                    navController.navigate(Destination.Search.baseRoute)
                },
                {
                    onSecondClick()
                    // The Account route follows onSecondClick, the same order as the Search
                    // actions.
                    navController.navigate(Destination.Account.baseRoute)
                }
            )
        },
        expandedHeight = 48.dp,
        colors = TopAppBarDefaults.topAppBarColors().copy(
            MaterialTheme.colorScheme.homeTopBarBackground,
            MaterialTheme.colorScheme.homeTopBarBackground,
            MaterialTheme.colorScheme.homeTopBarContent,
            MaterialTheme.colorScheme.homeTopBarContent,
            MaterialTheme.colorScheme.homeTopBarContent
        ),
        scrollBehavior = scrollBehavior
    )
}
