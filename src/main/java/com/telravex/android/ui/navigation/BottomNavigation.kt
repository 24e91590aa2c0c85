package com.telravex.android.ui.navigation

import a9.AnalyticsTracker

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import b2.RectangleShape

import com.telravex.android.ui.compose.common.Keyboard
import com.telravex.android.ui.compose.common.keyboardAsState

import d1.Divider
import d1.Icon
import d1.MaterialTheme
import d1.rememberModalBottomSheetState

import f9.NavDestination.Companion.hierarchy
import f9.NavGraph.Companion.findStartDestination
import f9.NavHostController

import g1.Composable
import g1.DisposableEffect
import g1.getValue
import g1.mutableStateOf
import g1.remember
import g1.rememberCoroutineScope
import g1.setValue

import g10.launch

import g9.currentBackStackEntryAsState

import h2.ImageVector

import j0.Arrangement
import j0.Box
import j0.Column
import j0.Row

import kotlin.collections.listOf

import p3.TextAlign

import q1.rememberSaveable

import r3.dp

import s0.CircleShape

import u1.Alignment

import audio.PlayerState
import audio.createPlayerState

import ui.audioplayer.ExpandedPlayer
import ui.audioplayer.MiniPlayer

import ui.compose.common.BasicPlayerDialog
import ui.compose.common.GlobeText

import app.ui.theme.GlobeTextStyles
import app.ui.theme.bottomNavBackground
import app.ui.theme.bottomNavDivider
import app.ui.theme.bottomNavSelected
import app.ui.theme.bottomNavUnselected

import y1.clip

import app.article.mapper.LocalNavController

import z2.stringResource
import z2.vectorResource

import com.telravex.android.ui.navigation.Destination.HomeNews

/**
 * The list order is the left-to-right order of the tabs in the bar.
 */
val bottomNavItems = listOf(
    BottomNavItem.HomeTab,
    BottomNavItem.DalraBexTab,
    BottomNavItem.PuzzlesTab,
    BottomNavItem.AlertsTab,
    BottomNavItem.SavedTab
)

@Composable
fun HomeBottomNavBar(
    analyticsTracker: AnalyticsTracker? = null,
    navHostController: NavHostController = LocalNavController.current,
    navigateToHome: () -> Unit = {},
    dismissSheet: () -> Unit = {}
) {
    val keyboard by keyboardAsState()
    // While the soft keyboard is open nothing is drawn, so everything remembered below leaves
    // composition and the effect's dispose releases the player state.
    if (keyboard is Keyboard.Opened) return

    var bottomSheetJob: PlayerState? by remember { mutableStateOf(analyticsTracker?.let { createPlayerState(it) }) }
    var showBottomSheet by rememberSaveable { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val fadeInVisibleState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Keyed on the tracker: when it changes, the old dispose runs first and releases the current
    // player state, then a new one is created from the new tracker.
    DisposableEffect(analyticsTracker) {
        if (analyticsTracker != null) {
            bottomSheetJob = createPlayerState(analyticsTracker)
        }
        onDispose {
            bottomSheetJob?.release()
        }
    }

    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.bottomNavBackground)
            .defaultMinSize(minHeight = 56.dp)
    ) {
        MiniPlayer(
            bottomSheetJob,
            analyticsTracker,
            onExpand = { showBottomSheet = true }
        )
        Divider(
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.bottomNavDivider
        )
        Row(
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            val navBackStackEntry by navHostController.currentBackStackEntryAsState()
            val currentDestination = navBackStackEntry?.destination

            for (bottomNavItem in bottomNavItems) {
                // A tab counts as selected when its base route appears anywhere in the current
                // destination's hierarchy, so screens nested under a tab still highlight it. With
                // no back stack entry, no tab is selected.
                val selected = currentDestination?.hierarchy?.any {
                    it.route == bottomNavItem.destination.baseRoute
                } ?: false

                Box(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .weight(1f)
                        .padding(2.dp)
                        .clip(CircleShape)
                        .clickable {
                            // Reselecting the current tab only acts on the home tab
                            if (bottomNavItem.destination.baseRoute == currentDestination?.route) {
                                if (bottomNavItem.destination.baseRoute == HomeNews.route()) {
                                    navigateToHome()
                                }
                            } else {
                                // This is also reached from a screen nested under this tab,
                                // because the check above compares only the current route and not
                                // its hierarchy.
                                navHostController.navigate(bottomNavItem.destination.baseRoute) {
                                    // Popping up to and including the start destination leaves
                                    // only the chosen tab on the back stack, so Back does not
                                    // return to a previously visited tab.
                                    popUpTo(
                                        navHostController.graph.findStartDestination().id
                                    ) {
                                        inclusive = true
                                    }
                                    // This avoids stacking a second copy of the destination when
                                    // it is already on top.
                                    launchSingleTop = true
                                }
                            }
                        }
                ) {
                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .padding(4.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally   ) {
                        Icon(
                            imageVector =
                            ImageVector.vectorResource(id = bottomNavItem.iconId),
                            contentDescription = null,
                            modifier = Modifier
                                .size(16.dp)
                                .testTag(bottomNavItem.testTag),
                            tint =
                            if (selected) MaterialTheme.colorScheme.bottomNavSelected
                            else MaterialTheme.colorScheme.bottomNavUnselected
                        )
                        GlobeText(
                            text = stringResource(id = bottomNavItem.resourceId).uppercase(),
                            color = if (selected) MaterialTheme.colorScheme.bottomNavSelected else MaterialTheme.colorScheme.bottomNavUnselected,
                            style = GlobeTextStyles.BlackSansMini,
                            modifier = Modifier.padding(top = 8.dp, bottom = 4.dp),
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }

    if (showBottomSheet) {
        // This sheet state is remembered only while the dialog is shown, so each opening starts
        // from a fresh state.
        val dialogSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val shape = RectangleShape
        BasicPlayerDialog(
            shape = shape,
            sheetState = dialogSheetState,
            onDismissRequest = { showBottomSheet = false },
            onDismiss = { showBottomSheet = false },
            dragHandle = null,
            content = {
                ExpandedPlayer(
                    bottomSheetJob,
                    analyticsTracker,
                    Modifier,
                    onClose = {
                        // Hide the sheet, then remove the dialog and notify the caller
                        coroutineScope.launch {
                            fadeInVisibleState.hide()
                        }.invokeOnCompletion {
                            // This runs after hide finishes, and also if it is cancelled or
                            // throws, so the dialog is always removed and the caller is always
                            // told.
                            showBottomSheet = false
                            dismissSheet()
                        }
                    }
                )
            }
        )
    }
}
