/*
 * Provides a composable lambda, held in an object, that draws the create-watchlist row: an add
 * icon followed by a label, both in the theme's grey800 color. The row spans the full width with
 * vertical padding only, and its content starts at the left edge and is centered vertically.
 */
package watchlist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.Typography
import app.ui.theme.grey800
import com.telravex.headliner.R

/**
 * As an object property the lambda is created once and shared by every caller.
 */
internal object WatchlistsSingletons {

    /**
     * Typed as a ColumnScope extension, so it can only be invoked inside a column-like scope.
     */
    val createWatchlistLambda: @Composable ColumnScope.() -> Unit =
        {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = 0.dp,
                            vertical = dimensionResource(R.dimen.padding_16)
                        ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Height is fixed by a dimension resource; wrapContentHeight after it lets the
                // icon measure smaller than that height and centers it vertically within it, while
                // padding_20 on both sides spaces it from the edge and the text.
                Icon(
                    painter = painterResource(R.drawable.ic_add_cross),
                    contentDescription = stringResource(R.string.image_create_new_watchlist),
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.height_create_watchlist_icon))
                        .wrapContentHeight()
                        .padding(
                            horizontal = dimensionResource(R.dimen.padding_20),
                            vertical = 0.dp
                        ),
                    tint = MaterialTheme.colorScheme.grey800
                )
                // Has no padding of its own, so its gap from the icon comes only from the icon's
                // horizontal padding.
                Text(
                    text = stringResource(R.string.label_create_watchlist),
                    color = MaterialTheme.colorScheme.grey800,
                    style = Typography.bodyMedium
                )
            }
        }
}
