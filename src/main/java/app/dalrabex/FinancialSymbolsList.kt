/*
 * Draws a horizontal row of market ticker cards from a view model's LiveData state, with an
 * optional favourite-watchlist header and a row of add-stock placeholder tiles when there are no
 * symbols. MarketTickerListContent observes the state and ties quote loading to composition and
 * lifecycle: it marks the favourite as current on entry, cancels the quote job on dispose and
 * pause, and refreshes on resume. Each symbol goes through MarketTickerItem, which picks which
 * figures to show from the ViewType. resolveSymbolName maps known symbol codes to string resources
 * and otherwise falls back to tgamName, then to the raw code.
 */
package app.dalrabex

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import com.telravex.android.domain.model.dalrabex.FinancialSymbolModel
import com.telravex.android.domain.model.dalrabex.ViewType
import com.telravex.android.ui.state.dalrabex.MarketTickerUiState
import app.misarix.MarketTickerViewModel
import com.telravex.headliner.R
import app.ui.theme.Typography
import app.ui.theme.PriceDownColor
import app.ui.theme.PriceUpColor
import app.ui.theme.cardBackground
import app.ui.theme.divider
import app.ui.theme.favouriteWatchlist
import app.ui.theme.grey100
import app.ui.theme.grey500
import app.ui.theme.grey800
import app.ui.theme.red700
import app.util2.formatFloat
import util.onItemClicked
import app.components.OnLifecycleEvent
import components.StyledText
import ui.compose.common.endFade
import ui.compose.common.fadingEdge
import ui.compose.common.startFade
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/**
 * FinancialSymbolsList
 *
 * - Compose UI elements that are used by the financial section
 * - Financial symbol list
 * - Financial symbol item
 * - Empty view when watchlist is empty
 */

/**
 * Empty view when there is no Watchlist set
 */
@Composable
fun AddStockItem(emptyViewAdditionalColor: Int) {
    val cornerRadius = dimensionResource(id = R.dimen.padding_8)
    // Only the value 0 gets the card background. Any other value, such as indexes 1 to 5 from the
    // placeholder row, gets grey100, so the first tile stands apart from the rest.
    val itemBackgroundColor = if (emptyViewAdditionalColor == 0) {
        MaterialTheme.colorScheme.cardBackground
    } else {
        MaterialTheme.colorScheme.grey100
    }

    Surface(
        shape = RoundedCornerShape(cornerRadius),
        color = itemBackgroundColor,
        border = BorderStroke(dimensionResource(R.dimen.stroke_1), MaterialTheme.colorScheme.grey100),
        tonalElevation = dimensionResource(R.dimen.no_dp),
        shadowElevation = dimensionResource(R.dimen.no_dp)
    ) {
        // The size is fixed from dimension resources, so blank tiles and the tile with icon and
        // label all measure the same.
        Column(
            modifier = Modifier.size(
                dimensionResource(id = R.dimen.width_empty_symbol),
                dimensionResource(id = R.dimen.height_empty_symbol)
            ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only the tile given 0 shows the add icon and label; the other tiles stay empty boxes
            // of the same size.
            if (emptyViewAdditionalColor == 0) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_add_cross),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.grey500
                )
                Text(
                    text = stringResource(id = R.string.text_general_add_stocks_uppercase),
                    style = Typography.captionLarge.copy(color = MaterialTheme.colorScheme.grey500)
                )
            }
        }
    }
}

/**
 * Single financial symbol card
 */
@Composable
fun MarketTickerItem(
    item: FinancialSymbolModel,
    viewType: ViewType,
    onItemClicked: (FinancialSymbolModel) -> Unit
) {
    val iconTopPadding = dimensionResource(id = R.dimen.padding_2)
    val textTopPadding = dimensionResource(id = R.dimen.padding_4)
    val horizontalPadding = dimensionResource(id = R.dimen.padding_8)

    // isPriceIncreased drives both the arrow drawable and the tint. Any false value, including a
    // price the model does not mark as increased, gets the down arrow in PriceDownColor.
    val iconResId = if (item.isPriceIncreased) {
        R.drawable.ic_ticker_up
    } else {
        R.drawable.ic_ticker_down
    }

    val shape = RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_4))

    // The whole card is the click target and passes the same item back. wrapContentWidth lets each
    // card's width follow the length of its text.
    Card(
        modifier = Modifier
            .wrapContentWidth()
            .clickable { onItemClicked(item) },
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.grey100)
    ) {
        Row(
            modifier = Modifier.padding(horizontalPadding),
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                painter = painterResource(id = iconResId),
                contentDescription = stringResource(id = R.string.image_financial_center_financial_symbol_price_variation),
                modifier = Modifier
                    .padding(top = iconTopPadding)
                    .size(12.dp),
                tint = if (item.isPriceIncreased) PriceUpColor else PriceDownColor
            )

            Column(
                modifier = Modifier.padding(start = horizontalPadding)
            ) {
                Row {
                    val context = LocalContext.current
                    // The display name is resolved here through the local Context, so known codes
                    // show a localized name instead of the raw symbol.
                    val symbolDisplayName = resolveSymbolName(context, item.barchartName, item.tgamName)
                    Text(
                        text = symbolDisplayName,
                        color = MaterialTheme.colorScheme.grey800,
                        style = Typography.headingMedium.copy(fontSize = 14.sp, lineHeight = 0.sp)
                    )
                    // Outside the Watchlist view, the percentage sits beside the name. In
                    // Watchlist it moves to the second line, together with the absolute change.
                    if (viewType != ViewType.Watchlist) {
                        Text(
                            text = formatFloat(item.variationPercentage, true, "%"),
                            modifier = Modifier.padding(start = horizontalPadding),
                            color = MaterialTheme.colorScheme.grey800,
                            style = Typography.captionMedium.copy(fontSize = 14.sp, lineHeight = 0.sp)
                        )
                    }
                }

                if (viewType == ViewType.Watchlist) {
                    // Absolute change and percentage are combined into one string, in the form
                    // "change (percent%)", both formatted through formatFloat.
                    Text(
                        text = "${formatFloat(item.variation, true)} (${formatFloat(item.variationPercentage, true, "%")})",
                        modifier = Modifier.padding(top = textTopPadding),
                        color = MaterialTheme.colorScheme.grey800,
                        style = Typography.captionMedium.copy(fontSize = 14.sp, lineHeight = 0.sp)
                    )
                }
                // The price line appears for every view type except Home and BusinessPackage. Home
                // shows only name and percentage, Watchlist shows name, change line and price, and
                // other types show name, percentage and price.
                if (viewType !in listOf(ViewType.Home, ViewType.BusinessPackage)) {
                    Text(
                        text = formatFloat(item.currentPrice, false),
                        modifier = Modifier.padding(top = textTopPadding),
                        color = MaterialTheme.colorScheme.grey500,
                        style = Typography.headingMedium.copy(fontSize = 12.sp, lineHeight = 0.sp)
                    )
                }
            }
        }
    }
}

/**
 * Horizontal list of financial symbols, with the favourite watchlist header and the empty add-stock view
 */
@Composable
fun MarketTickerListContent(
    tickerViewModel: MarketTickerViewModel,
    viewType: ViewType,
    showAddStockItem: Boolean = false,
    addHorizontalDividerAtEnd: Boolean = false,
    onTickerSymbolClicked: (FinancialSymbolModel) -> Unit,
    onClickAddStock: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    // The loading state given here is used until liveState emits its first value.
    val uiState by tickerViewModel.liveState.observeAsState(initial = MarketTickerUiState(isLoading = true))
    val listState = rememberLazyListState()

    // This is keyed on showAddStockItem. When the flag changes, the old effect's onDispose cancels
    // the quote job before setFavoriteAsCurrent runs with the new value. Leaving composition also
    // cancels the job.
    DisposableEffect(showAddStockItem) {
        tickerViewModel.setFavoriteAsCurrent(showAddStockItem)
        onDispose {
            tickerViewModel.cancelQuoteJob()
        }
    }

    // Pausing cancels quote loading and resuming refreshes it, so quotes are only requested while
    // the screen is resumed.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> tickerViewModel.refreshQuotes()
            Lifecycle.Event.ON_PAUSE -> tickerViewModel.cancelQuoteJob()
            else -> Unit
        }
    }

    // The header text turns red700 when no favourite watchlist name is set and grey800 when one
    // is.
    val errorColor = if (uiState.favoriteWatchlistName.isEmpty()) {
        MaterialTheme.colorScheme.red700
    } else {
        MaterialTheme.colorScheme.grey800
    }

    // The header is shown only in the mode that also shows the add-stock placeholders, and it
    // animates in and out with that flag.
    AnimatedVisibility(visible = showAddStockItem) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The favourite icon is drawn only when a watchlist name exists, and the name doubles
            // as its content description.
            if (uiState.favoriteWatchlistName.isNotEmpty()) {
                val iconName = uiState.favoriteWatchlistName
                Icon(
                    painter = painterResource(id = R.drawable.ic_favourite_watchlist_red),
                    contentDescription = if (iconName.isEmpty()) {
                        stringResource(id = R.string.label_favourite_watchlist_default_name)
                    } else {
                        iconName
                    },
                    modifier = Modifier.padding(start = dimensionResource(id = R.dimen.padding_16)),
                    tint = MaterialTheme.colorScheme.favouriteWatchlist
                )
            }
            // An empty name falls back to the default label string, which is then drawn in the red
            // error colour.
            val name = uiState.favoriteWatchlistName
            StyledText(
                if (name.isEmpty()) {
                    stringResource(id = R.string.label_favourite_watchlist_default_name)
                } else {
                    name
                },
                Typography.titleSmall,
                errorColor,
                modifier = Modifier.padding(start = dimensionResource(id = R.dimen.padding_8))
            )
        }
    }

    // There are three outcomes. A non-empty list gives the ticker row. An empty list with
    // showAddStockItem gives the placeholder row. An empty list without it renders nothing below
    // the header.
    if (uiState.currentList.isNotEmpty()) {
        Column {
            // Fade an edge only while the row can still scroll towards it (an opaque brush keeps the edge)
            val startBrush = if (listState.canScrollBackward) startFade() else SolidColor(Color.Black)
            val endBrush = if (listState.canScrollForward) endFade() else SolidColor(Color.Black)

            // The brushes are recomputed on each recomposition from listState, so the faded edges
            // change as the row scrolls.
            LazyRow(
                modifier = Modifier
                    .padding(
                        top = dimensionResource(id = R.dimen.padding_4),
                        bottom = dimensionResource(id = R.dimen.padding_8)
                    )
                    .fadingEdge(startBrush, endBrush)
                    .testTag("market_ticker_list_content"),
                state = listState,
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.padding_8))
            ) {
                // The spacer of padding_8 plus the spacedBy gap of padding_8 puts the first card
                // two padding_8 units from the start edge. The trailing spacer does the same at
                // the end.
                item {
                    Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.padding_8)))
                }
                // A click first calls the shared onItemClicked with the context, then passes the
                // tapped model to the caller's callback.
                items(uiState.currentList) { symbol ->
                    MarketTickerItem(
                        item = symbol,
                        viewType = viewType,
                        onItemClicked = { symbolModel ->
                            onItemClicked(context)

                            onTickerSymbolClicked(symbolModel)
                        }
                    )
                }
                item {
                    Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.padding_8)))
                }
            }
            // The divider is drawn only under a populated row, never under the placeholder row.
            if (addHorizontalDividerAtEnd) {
                HorizontalDivider(
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.divider
                )
            }
        }
    } else if (showAddStockItem) {
        // The whole placeholder row is one click target. With onClickAddStock null, a tap does
        // nothing.
        LazyRow(
            modifier = Modifier
                .clickable { onClickAddStock?.invoke() }
                .padding(vertical = dimensionResource(id = R.dimen.padding_8)),
            contentPadding = PaddingValues(dimensionResource(id = R.dimen.padding_8)),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.padding_8))
        ) {
            // The six entries are never read; only their indexes matter. Index 0 becomes the tile
            // with icon and label, and indexes 1 to 5 become blank grey100 tiles.
            val emptyItems = listOf("", "", "", "", "", "")

            itemsIndexed(emptyItems) { index, _ ->
                AddStockItem(index)
            }
        }
    }
}

/**
 * The codes are checked in order and the first match wins. Both "$INX" and "$SPX" give the same
 * resource. For example, an unknown code "ABC" with tgamName null returns "ABC", and with tgamName
 * "Abc Corp" it returns "Abc Corp".
 */
fun resolveSymbolName(context: Context, barchartName: String, tgamName: String?): String {
    val nameResId = when {
        barchartName == "\$TXCX" -> R.string.name_symbol_tsx
        barchartName == "\$INX" -> R.string.name_symbol_s_p_500
        barchartName == "\$SPX" -> R.string.name_symbol_s_p_500
        barchartName == "\$DOWI" -> R.string.name_symbol_dow
        barchartName == "\$NASX" -> R.string.name_symbol_nasdaq
        barchartName == "^CADUSD" -> R.string.name_symbol_dollar
        // The prefix tests match any code that begins with those letters, not only one exact code.
        // So "CL" followed by any suffix resolves to the oil name.
        barchartName.startsWith("CL") -> R.string.name_symbol_oil
        barchartName.startsWith("GC") -> R.string.name_symbol_gold
        barchartName == "\$DOWG" -> R.string.name_symbol_global
        barchartName.startsWith("BT") -> R.string.name_symbol_bitcoin
        barchartName == "\$JX" -> R.string.name_symbol_venture
        barchartName == "\$TXSX" -> R.string.name_symbol_tsx_60
        barchartName == "\$VIX" -> R.string.name_symbol_vix
        else -> null
    }
    if (nameResId != null) {
        // Only a matched code reaches getString, which returns the string for the current locale.
        return context.getString(nameResId)
    }
    // tgamName takes precedence over the raw code whenever it is non-null, even if it is empty.
    return tgamName ?: barchartName
}
