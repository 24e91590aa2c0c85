/*
 * Holds composable lambdas for the watchlist detail screen as properties of an object, so each
 * lambda is created once and the same instance is shared by every use. One draws the edit icon,
 * one renders the sticky list header, and one lays out a full-width row of four column labels. The
 * label row is typed as a ColumnScope extension, so it can only be invoked inside a column-like
 * scope.
 */
package watchlist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.theme.Typography
import app.ui.theme.grey600
import app.ui.theme.topBarIcon
import com.telravex.headliner.R

internal object WatchlistDetailSingletons {

    /**
     * Tinted with the theme's topBarIcon color; the content description comes from a string
     * resource so screen readers announce the edit action.
     */
    val editIconLambda =
        @Composable {
            Icon(
                painter = painterResource(R.drawable.ic_edit_watchlist),
                contentDescription = stringResource(R.string.image_edit_watchlist),
                tint = MaterialTheme.colorScheme.topBarIcon
            )
        }

    /**
     * The Int parameter is ignored, so every index renders the same header item.
     */
    val stickyHeaderLambda: @Composable LazyItemScope.(Int) -> Unit =
        {
            WatchlistDetailHeaderItem()
        }

    /**
     * Four labels each weighted 0.25f split the row into equal quarters, with SpaceBetween and 16
     * padding around them; each style is a copy of subheadFontSpaced recoloured grey600.
     */
    val cardLambda: @Composable ColumnScope.() -> Unit =
        {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(all = dimensionResource(R.dimen.padding_16)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Symbol label, start-aligned to sit on the row's left edge.
                Text(
                    text = stringResource(R.string.label_watchlist_detail_symbol),
                    modifier = Modifier
                        .weight(0.25f),
                    style = Typography.subheadFontSpaced.copy(
                        color = MaterialTheme.colorScheme.grey600
                    ),
                    textAlign = TextAlign.Start
                )
                // Price label, centered within its quarter.
                Text(
                    text = stringResource(R.string.label_watchlist_detail_price),
                    modifier = Modifier
                        .weight(0.25f),
                    style = Typography.subheadFontSpaced.copy(
                        color = MaterialTheme.colorScheme.grey600
                    ),
                    textAlign = TextAlign.Center
                )
                // Five-day label, centered like the price label.
                Text(
                    text = stringResource(R.string.label_watchlist_detail_five_days),
                    modifier = Modifier
                        .weight(0.25f),
                    style = Typography.subheadFontSpaced.copy(
                        color = MaterialTheme.colorScheme.grey600
                    ),
                    textAlign = TextAlign.Center
                )
                // Fifty-two-week label, end-aligned to sit on the row's right edge.
                Text(
                    text = stringResource(R.string.label_watchlist_detail_fifty_two_weeks),
                    modifier = Modifier
                        .weight(0.25f),
                    style = Typography.subheadFontSpaced.copy(
                        color = MaterialTheme.colorScheme.grey600
                    ),
                    textAlign = TextAlign.End
                )
            }
        }
}
