/*
 * Builds the clickable icon groups for the app's top bars on the article detail, company page and
 * home screens. Callers pass flags and callbacks. Each composable picks icons, tints and content
 * descriptions from those flags and calls back on click. Only the article share button keeps local
 * state: a remembered flag that disables it for a moment after each click. The company share icon
 * notifies the caller first, then starts the platform share flow itself through IntentLauncher
 * with the given URL.
 */
package app.topbar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.grey300
import app.ui.theme.grey600
import app.ui.theme.topBarIcon
import app.util2.IntentLauncher
import com.telravex.headliner.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun ActionsArticleDetail(bookmarked: Boolean, onBookmarkChanges: () -> Unit, onShareClicked: () -> Unit) {
    val coroutineScope = rememberCoroutineScope()

    val sizeButton = dimensionResource(id = R.dimen.height_top_bar_actions)

    // Drives the share button's enabled state, with true meaning clickable. It starts true and is
    // remembered, so the short lockout set in the click handler survives the recompositions that
    // flipping it triggers.
    var bookmarkedJustClickedFlash by remember { mutableStateOf(true) }

    // The description names the action a tap would take: remove when already bookmarked, add
    // otherwise.
    val label = if (bookmarked) stringResource(id = R.string.image_remove_bookmark) else stringResource(id = R.string.image_add_bookmark)
    val bookmarkedBeingClicked = bookmarkedJustClickedFlash

    // Toggling is left to the caller, and the filled or outlined icon changes only when the caller
    // passes a new bookmarked value.
    IconButton(onClick = { onBookmarkChanges() }) {
        Icon(
            painter = painterResource(id = if (bookmarked) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark_border),
            contentDescription = label,
            tint = MaterialTheme.colorScheme.topBarIcon,
            modifier = Modifier.size(sizeButton)
        )
    }
    IconButton(
        onClick = {
            // The button stays disabled for 500 ms after a click
            coroutineScope.launch {
                // The caller is notified before the flag flips. The button is then disabled, and
                // after delay(500) it is enabled again. The coroutine lives in
                // rememberCoroutineScope, so it is cancelled if this composable leaves composition
                // before the delay ends.
                onShareClicked()
                bookmarkedJustClickedFlash = false
                delay(500)
                bookmarkedJustClickedFlash = true
            }
        },
        enabled = bookmarkedBeingClicked
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_share),
            contentDescription = stringResource(R.string.image_share_article),
            tint = MaterialTheme.colorScheme.topBarIcon,
            modifier = Modifier.size(sizeButton)
        )
    }
}

@Composable
fun ActionsCompanyPage(
    urlToShare: String,
    isInWatchlist: Boolean,
    onAddClicked: () -> Unit,
    onAlertsClicked: () -> Unit,
    onShareClicked: () -> Unit = {}
) {
    val localContext = LocalContext.current
    val sizeButton = dimensionResource(id = R.dimen.size_clickable_view)
    val paddingButton = dimensionResource(id = R.dimen.padding_16)

    // The share icon is greyed when urlToShare is empty. The click handler below does nothing in
    // that case.
    val alphaShareIcon = if (urlToShare.isEmpty()) MaterialTheme.colorScheme.grey300 else MaterialTheme.colorScheme.topBarIcon
    // The add icon uses the normal tint only when isInWatchlist is true. This matches the click
    // guard, which calls onAddClicked only in that same case.
    val alphaAddToWatchListIcon = if (isInWatchlist) MaterialTheme.colorScheme.topBarIcon else MaterialTheme.colorScheme.grey300

    // Modifier order matters here. size fixes the touch target, clickable covers that whole area,
    // and padding then shrinks only the drawn glyph. For example, a 48 dp size with 16 dp padding
    // would leave a 16 dp glyph.
    Icon(
        painter = painterResource(id = R.drawable.ic_add_circle),
        contentDescription = stringResource(R.string.image_add_to_watchlist),
        tint = alphaAddToWatchListIcon,
        modifier = Modifier
            .size(sizeButton)
            .clickable(onClick = { if (isInWatchlist) onAddClicked() })
            .padding(paddingButton)
    )
    Icon(
        painter = painterResource(id = R.drawable.ic_bell),
        contentDescription = stringResource(R.string.image_alerts),
        tint = MaterialTheme.colorScheme.topBarIcon,
        modifier = Modifier
            .size(sizeButton)
            .clickable(onClick = { onAlertsClicked() })
            .padding(paddingButton)
    )
    // Both the caller callback and the share intent are skipped when urlToShare is empty. When it
    // is not empty, onShareClicked runs before IntentLauncher.share.
    Icon(
        painter = painterResource(id = R.drawable.ic_share),
        contentDescription = stringResource(R.string.image_share),
        tint = alphaShareIcon,
        modifier = Modifier
            .size(sizeButton)
            .clickable(onClick = { if (urlToShare.isNotEmpty()) { onShareClicked(); IntentLauncher.share(localContext, urlToShare) } })
            .padding(paddingButton)
    )
}

@Composable
fun ActionsHomeLeading(
    onSearchClick: () -> Unit,
    accented: Boolean = false,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.padding(start = 12.dp)
    ) {
        // The 32 dp button holds a 16 dp icon. The test tag on the icon lets UI tests find it.
        IconButton(
            onClick = { onSearchClick() },
            modifier = Modifier.size(32.dp)
        ) {
            // When accented, grey600 replaces the ambient content color. Otherwise the icon
            // inherits LocalContentColor from the enclosing bar.
            Icon(
                painter = painterResource(id = R.drawable.ic_search_bottom_nav),
                contentDescription = stringResource(R.string.label_navigation_search),
                modifier = Modifier.size(16.dp).testTag("appbar_search_icon"),
                tint = if (accented) MaterialTheme.colorScheme.grey600 else LocalContentColor.current
            )
        }
    }
}

@Composable
fun ActionsHomeTrailing(
    showAlerts: Boolean,
    showSettings: Boolean,
    onAlertsClick: () -> Unit,
    onSettingsClick: () -> Unit,
    accented: Boolean = false,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.padding(end = 12.dp)
    ) {
        // showAlerts takes priority when both flags are true, so at most one trailing button is
        // shown.
        if (showAlerts) {
            IconButton(
                onClick = { onAlertsClick() },
                modifier = Modifier.size(32.dp)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_customize),
                    contentDescription = stringResource(R.string.label_alerts_action_alerts_settings),
                    modifier = Modifier.size(16.dp).testTag("appbar_customize_icon"),
                    tint = if (accented) MaterialTheme.colorScheme.grey600 else LocalContentColor.current
                )
            }
        } else if (showSettings) {
            IconButton(
                onClick = { onSettingsClick() },
                modifier = Modifier.size(32.dp)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_cog),
                    contentDescription = stringResource(R.string.image_settings),
                    modifier = Modifier.size(16.dp).testTag("appbar_settings_icon"),
                    tint = if (accented) MaterialTheme.colorScheme.grey600 else LocalContentColor.current
                )
            }
        } else {
            // The 32 dp spacer matches the button size, so the trailing slot keeps the same width
            // when neither action is shown.
            Spacer(modifier = Modifier.size(32.dp))
        }
    }
}
