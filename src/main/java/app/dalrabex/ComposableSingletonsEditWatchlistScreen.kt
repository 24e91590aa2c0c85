/*
 * Keeps fixed composable pieces of the watchlist-editing screen as properties of one object: a
 * vertical spacer, a centered title and two remove labels with identical content. Object
 * properties are initialized once, so each caller gets the same lambda instance every time it
 * reads one. Each lambda resolves its dimension and string resources only when it is composed, so
 * the values follow the current configuration.
 */
package app.dalrabex

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.theme.Typography
import com.telravex.headliner.R

object ComposableSingletonsEditWatchlistScreen {
    /**
     * The ColumnScope receiver means this can only be invoked from a Column's content. The gap is
     * vertical because it sets height from padding_12.
     */
    val innerScreenSpacer: @Composable ColumnScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(
                dimensionResource(R.dimen.padding_12),
            ),
        )
    }

    /**
     * fillMaxWidth together with TextAlign.Center centers the text across the full available
     * width, whatever alignment the parent applies.
     */
    val createWatchlistTitle: @Composable () -> Unit = {
        Text(
            stringResource(
                R.string.title_financial_center_create_watchlist,
            ),
            modifier = Modifier.fillMaxWidth(),
            style = Typography.titleFramed,
            textAlign = TextAlign.Center,
        )
    }

    // Label shown behind a swiped row
    val firstRemoveLabel: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(
                R.string.text_general_remove_uppercase,
            ),
            modifier = Modifier.padding(
                end = dimensionResource(R.dimen.padding_16),
            ),
            style = Typography.emphasisSubtitle,
        )
    }

    // Label shown behind a swiped row
    val secondRemoveLabel: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(
                R.string.text_general_remove_uppercase,
            ),
            modifier = Modifier.padding(
                end = dimensionResource(R.dimen.padding_16),
            ),
            style = Typography.emphasisSubtitle,
        )
    }
}
