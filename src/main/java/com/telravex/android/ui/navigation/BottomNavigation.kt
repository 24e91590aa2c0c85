/*
 * Draws the app's bottom bar: a mini audio player strip, a divider, and a row of tab buttons, plus
 * a modal sheet that holds the full audio player. The player state comes from the media controller
 * through a DisposableEffect, and both the mini player and the sheet share it. Tab highlighting
 * and clicks both read the navigation controller's current back stack entry. The sheet's
 * visibility flag is set by the mini player and cleared when the sheet is dismissed, which also
 * notifies the caller.
 */
package com.telravex.android.ui.navigation

import analytics.AnalyticsTracker

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.telravex.android.ui.compose.common.Keyboard
import com.telravex.android.ui.compose.common.keyboardAsState

import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.rememberModalBottomSheetState

import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue

import kotlinx.coroutines.launch

import androidx.navigation.compose.currentBackStackEntryAsState

import androidx.compose.ui.graphics.vector.ImageVector

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row

import kotlin.collections.listOf

import androidx.compose.ui.text.style.TextAlign

import androidx.compose.runtime.saveable.rememberSaveable

import androidx.compose.ui.unit.dp

import androidx.compose.foundation.shape.CircleShape

import androidx.compose.ui.Alignment

import audio.PlayerState
import audio.asPlayerState
import audio.rememberManagedMediaController

import ui.audioplayer.MiniAudioPlayer
import ui.audioplayer.basicAudioPlayer

import ui.compose.common.BasicPlayerDialog
import components.AppText

import app.ui.theme.GlobeTextStyles
import app.ui.theme.bottomNavBackground
import app.ui.theme.bottomNavDivider
import app.ui.theme.bottomNavSelected
import app.ui.theme.bottomNavUnselected

import androidx.compose.ui.draw.clip

import app.article.mapper.LocalNavController

import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource

import com.telravex.android.ui.navigation.Destination.HomeNews

/**
 * The list order is the left-to-right order of the tabs, and each item supplies the destination,
 * icon, label and test tag used below.
 */
val bottomNavItems = listOf(
    BottomNavItem.HomeTab,
    BottomNavItem.DalraBexTab,
    BottomNavItem.PuzzlesTab,
    BottomNavItem.AlertsTab,
    BottomNavItem.SavedTab
)

/**
 * navigateToHome runs only when the home tab is tapped while already current, and dismissSheet
 * runs only after the player sheet has finished hiding.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeBottomNavBar(
    analyticsTracker: AnalyticsTracker? = null,
    navHostController: NavHostController = LocalNavController.current,
    navigateToHome: () -> Unit = {},
    dismissSheet: () -> Unit = {}
) {
    val keyboard by keyboardAsState()
    // The early return leaves everything below out of the composition while the keyboard is open,
    // so the DisposableEffect disposes and releases the player state, then sets it up again once
    // the keyboard closes.
    if (keyboard is Keyboard.Opened) return

    // The mini and expanded players show the state of the app's media controller.
    val mediaController by rememberManagedMediaController()
    // This uses plain remember and stays null until the effect runs with a non-null controller, so
    // the first frame passes null to the mini player.
    var playerState: PlayerState? by remember { mutableStateOf<PlayerState?>(null) }
    // rememberSaveable keeps an open sheet open across configuration changes.
    var showBottomSheet by rememberSaveable { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // Keyed on the controller: when it changes, the old dispose runs first and releases the current
    // player state, then a new one is created from the new controller.
    DisposableEffect(mediaController) {
        // A null controller leaves playerState unassigned here.
        mediaController?.let {
            playerState = it.asPlayerState()
        }
        onDispose {
            playerState?.release()
        }
    }

    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.bottomNavBackground)
            .defaultMinSize(minHeight = 56.dp)
    ) {
        MiniAudioPlayer(
            playerState,
            mediaController,
            onClick = { showBottomSheet = true }
        )
        Divider(
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.bottomNavDivider
        )
        Row(
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // Reading the back stack as state recomposes the row on every destination change, so
            // the highlight follows navigation started anywhere.
            val navBackStackEntry by navHostController.currentBackStackEntryAsState()
            val currentDestination = navBackStackEntry?.destination

            for (bottomNavItem in bottomNavItems) {
                // A tab counts as selected if the destination or any of its parent graphs has the
                // tab's base route, so screens inside a nested graph routed at the base route keep
                // the tab lit. A null destination gives false.
                val selected = currentDestination?.hierarchy?.any {
                    it.route == bottomNavItem.destination.baseRoute
                } ?: false

                // weight(1f) gives each tab an equal share of the width, and clipping before
                // clickable keeps the ripple inside the circle.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .weight(1f)
                        .padding(2.dp)
                        .clip(CircleShape)
                        .clickable {
                            // Reselecting the current tab only acts on the home tab
                            if (bottomNavItem.destination.baseRoute == currentDestination?.route) {
                                // Only the home tab reacts to reselection, and any other tab does
                                // nothing when tapped again.
                                if (bottomNavItem.destination.baseRoute == HomeNews.route()) {
                                    navigateToHome()
                                }
                            } else {
                                // This branch also runs when a tab is lit through a parent graph
                                // but the current screen is a nested one, because the check above
                                // compares the exact current route rather than the hierarchy.
                                navHostController.navigate(bottomNavItem.destination.baseRoute) {
                                    // Popping inclusively up to the start destination clears the
                                    // stack before the tab is pushed, so Back from a tab does not
                                    // return to earlier tabs, and no saved tab stack is restored.
                                    popUpTo(
                                        navHostController.graph.findStartDestination().id
                                    ) {
                                        inclusive = true
                                    }
                                    // launchSingleTop avoids stacking a second copy when the
                                    // target is already on top.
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
                        // The icon has no content description because the label below names the
                        // tab, and the test tag on the icon lets UI tests find each tab.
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
                        // uppercase() with no locale argument uses the device's default locale.
                        AppText(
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
        // skipPartiallyExpanded makes the sheet either fully expanded or hidden.
        val dialogSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        BasicPlayerDialog(
            sheetState = dialogSheetState,
            onDismissRequest = { showBottomSheet = false },
            onCloseClick = { showBottomSheet = false },
            content = {
                basicAudioPlayer(
                    playerState,
                    analyticsTracker,
                    Modifier,
                    dismissAction = {
                        // Hide the sheet, then remove the dialog and notify the caller
                        coroutineScope.launch {
                            // hide() suspends until the slide-out animation ends, and
                            // invokeOnCompletion also runs if the job is cancelled, so the flag is
                            // cleared even when hiding is cut short.
                            dialogSheetState.hide()
                        }.invokeOnCompletion {
                            // Clearing the flag only after hiding lets the exit animation play
                            // before the sheet leaves the composition.
                            showBottomSheet = false
                            dismissSheet()
                        }
                    }
                )
            }
        )
    }
}
