/*
 * Draws one watchlist as a Material 3 card. The header shows the name, a favourite icon and the
 * symbol count, and the body lists each entry as a four-column row when the card is expanded. The
 * card only reads `item.displayExpanded` and never changes it: tapping the chevron calls
 * `onToggleDisplay`, and the caller must supply an item with the flag flipped before the card
 * changes. A tap on the header goes to `onGoWatchlistDetails`, and a tap on an entry row runs
 * `onItemClicked(context)` and then `onSymbolClicked`. The chevron rotation and the card's size
 * change both use 350 ms tweens, so they animate together when the card opens or closes.
 */
package watchlist.ui

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.headliner.R
import format.formatValue
import format.isPositive
import app.ui.theme.Typography
import app.ui.theme.cardBackground
import theme.cardBorder
import app.ui.theme.favouriteWatchlist
import theme.negativeVariationBackground
import theme.negativeVariationText
import theme.positiveVariationBackground
import theme.positiveVariationText
import theme.textDefault
import theme.textGray
import theme.textMuted
import theme.textPrimary
import util.clickableIcon
import util.onItemClicked

/**
 * Stateless card for one watchlist. `favouriteWatchlistId` is used only to decide whether the
 * favourite icon is drawn, by comparing it with `item.id`. `context` is passed only to
 * `onItemClicked` when an entry row is tapped.
 */
@Composable
fun WatchlistCardItem(
    item: WatchlistModel,
    favouriteWatchlistId: String,
    context: Context,
    onToggleDisplay: (item: WatchlistModel) -> Unit,
    onGoWatchlistDetails: (item: WatchlistModel) -> Unit,
    onSymbolClicked: (item: WatchlistEntry) -> Unit,
) {
    // The chevron angle animates to 180 degrees when the card is expanded and back to 0 when it is
    // collapsed. Its 350 ms duration matches the `animateContentSize` tween on the card below.
    val chevron by animateFloatAsState(if (item.displayExpanded) 180f else 0f, animationSpec = tween(350), label = "")

    // The clip and the card shape use the same 8 radius, so the ripple and the border follow the
    // same corners. `animateContentSize` animates the height change when the entry rows are added
    // or removed. Elevation uses the `elevation_content_actions_6` dimension only while the card
    // is expanded and `no_dp` otherwise.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimensionResource(id = R.dimen.padding_8))
            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_8)))
            .animateContentSize(animationSpec = tween(durationMillis = 350, easing = LinearOutSlowInEasing)),
        shape = RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_8)),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.cardBackground),
        elevation = CardDefaults.cardElevation(
            defaultElevation = dimensionResource(id = if (item.displayExpanded) R.dimen.elevation_content_actions_6 else R.dimen.no_dp)
        ),
        border = BorderStroke(dimensionResource(R.dimen.stroke_1), MaterialTheme.colorScheme.cardBorder)
    ) {
        // Stacks the header row above the entry rows, which are present only when the card is
        // expanded.
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // `clickable` comes before `padding`, so the whole padded header area responds to taps
            // and shows the ripple. The chevron box inside it has its own click handler for
            // toggling.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onGoWatchlistDetails(item) }
                    .padding(all = dimensionResource(id = R.dimen.padding_16)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Lays out the favourite icon, the name and the count relative to each other
                // rather than in a fixed row or column.
                ConstraintLayout {
                    // All three references are created on every composition, even when the
                    // favourite icon is not composed.
                    val (favouriteRef, nameRef, countRef) = createRefs()
                    // Read here because `dimensionResource` is composable and cannot be called
                    // inside the non-composable `constrainAs` block.
                    val padding4 = dimensionResource(id = R.dimen.padding_4)
                    Text(
                        text = item.name,
                        modifier = Modifier.constrainAs(nameRef) {
                            top.linkTo(parent.top)
                            // The name starts a 4 gap after the favourite icon's end edge.
                            start.linkTo(favouriteRef.end, padding4)
                        },
                        overflow = TextOverflow.Ellipsis,
                        style = Typography.boldLabel2.copy(color = MaterialTheme.colorScheme.textDefault)
                    )
                    // The icon is drawn only for the watchlist whose id equals
                    // `favouriteWatchlistId`, compared as plain strings.
                    if (item.id == favouriteWatchlistId) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_favourite_watchlist_red),
                            contentDescription = item.name,
                            modifier = Modifier.constrainAs(favouriteRef) {
                                // Linking both the top and the bottom to the name centres the icon
                                // vertically on the name's line.
                                top.linkTo(nameRef.top)
                                start.linkTo(parent.start)
                                bottom.linkTo(nameRef.bottom)
                                end.linkTo(nameRef.start)
                            },
                            tint = MaterialTheme.colorScheme.favouriteWatchlist,
                        )
                    }
                    // The count is the raw entry count followed by a localized label. For example,
                    // three entries give "3 " plus the `text_general_symbols_uppercase` string.
                    Text(
                        text = "${item.entries.size} ${stringResource(R.string.text_general_symbols_uppercase)}",
                        modifier = Modifier.constrainAs(countRef) {
                            // Placed under the name and aligned to the name's start, so it is
                            // indented past the favourite icon in the same way.
                            top.linkTo(nameRef.bottom)
                            start.linkTo(nameRef.start)
                        },
                        style = Typography.captionText.copy(color = MaterialTheme.colorScheme.textPrimary)
                    )
                }
                // The rotation applies to the whole 24 dp box. The tap only reports the item
                // through `onToggleDisplay`, and the visual state changes only after the caller
                // recomposes with a new `displayExpanded`.
                Box(
                    modifier = Modifier
                        .rotate(chevron)
                        .size(24.dp)
                        .clickableIcon { onToggleDisplay(item) },
                    contentAlignment = Alignment.Center,
                ) {
                    // The description follows the current state: "hide" while expanded and "show"
                    // while collapsed. Accessibility services therefore announce the action a tap
                    // would perform.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_chevron_down),
                        contentDescription = stringResource(
                            if (item.displayExpanded) R.string.image_hide_watchlist_symbols
                            else R.string.image_show_watchlist_symbols
                        ),
                        modifier = Modifier,
                        tint = MaterialTheme.colorScheme.textPrimary,
                    )
                }
            }
            // Entry rows are composed only while the card is expanded. Removing them on collapse
            // is what `animateContentSize` animates as the card shrinks.
            if (item.displayExpanded) {
                // `index` is used only to decide whether a divider follows the row.
                item.entries.forEachIndexed { index, watchlistEntry ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The click side effect from `onItemClicked` runs before the
                                // navigation callback.
                                onItemClicked(context)
                                onSymbolClicked(watchlistEntry)
                            }
                            .padding(all = dimensionResource(id = R.dimen.padding_16)),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Each of the four children has weight 0.25f, so the name, price, five-day
                        // and 52-week columns each take a quarter of the row width.
                        Text(
                            text = watchlistEntry.displayName,
                            modifier = Modifier.weight(0.25f),
                            style = Typography.titleStyle.copy(color = MaterialTheme.colorScheme.textPrimary)
                        )
                        // This is computed here, outside the price column, for the percentage
                        // line under the price. Its colour follows the sign of `priceVariation`.
                        val percentageStyle = if (watchlistEntry.priceVariation.isPositive()) {
                            // Positive price variation gives `subheadStyle2` in the positive text
                            // colour, and any other value gives `bodyMedium` in the negative
                            // colour. It is keyed on `priceVariation`, not on
                            // `priceVariationPercentage`.
                            Typography.subheadStyle2.copy(color = MaterialTheme.colorScheme.positiveVariationText)
                        } else {
                            Typography.bodyMedium.copy(color = MaterialTheme.colorScheme.negativeVariationText)
                        }
                        Column(
                            modifier = Modifier.weight(0.25f),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // In the positive case, `subheadStyle2` keeps its own colour here,
                            // unlike the percentage line, which sets the positive text colour
                            // explicitly.
                            val priceStyle = if (watchlistEntry.priceVariation.isPositive()) {
                                Typography.subheadStyle2
                            } else {
                                Typography.bodyMedium.copy(color = MaterialTheme.colorScheme.negativeVariationText)
                            }
                            // Uses the same sign test as the two styles. For example, a negative
                            // `priceVariation` gives a negative chip background, negative price
                            // text and negative percentage text together.
                            val priceBackground = if (watchlistEntry.priceVariation.isPositive()) {
                                MaterialTheme.colorScheme.positiveVariationBackground
                            } else {
                                MaterialTheme.colorScheme.negativeVariationBackground
                            }
                            // The rounded, tinted chip that sits behind the price.
                            Surface(
                                shape = RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_4)),
                                color = priceBackground,
                            ) {
                                // Inner padding of 4 vertically and 8 horizontally keeps the
                                // number off the chip edges.
                                Text(
                                    text = watchlistEntry.price.formatValue(false),
                                    modifier = Modifier
                                        .padding(vertical = dimensionResource(id = R.dimen.padding_4))
                                        .padding(horizontal = dimensionResource(id = R.dimen.padding_8)),
                                    style = priceStyle
                                )
                            }
                            // The `%` suffix is appended by `formatValue`. The top padding of 8
                            // separates this line from the chip above it.
                            Text(
                                text = watchlistEntry.priceVariationPercentage.formatValue(suffix = "%"),
                                modifier = Modifier
                                    .padding(top = dimensionResource(id = R.dimen.padding_8))
                                    .padding(horizontal = dimensionResource(id = R.dimen.padding_8)),
                                style = percentageStyle
                            )
                        }
                        // Mirrors the price column but is keyed on `fiveDaysVariation`, and the
                        // chip shows the variation value itself.
                        Column(
                            modifier = Modifier.weight(0.25f),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Positive uses `subheadStyle2` with its own colour, and otherwise
                            // `bodyMedium` in the negative text colour, as in the price column.
                            val fiveDaysStyle = if (watchlistEntry.fiveDaysVariation.isPositive()) {
                                Typography.subheadStyle2
                            } else {
                                Typography.bodyMedium.copy(color = MaterialTheme.colorScheme.negativeVariationText)
                            }
                            // The chip background is chosen by the same sign test as the chip text
                            // style.
                            val fiveDaysBackground = if (watchlistEntry.fiveDaysVariation.isPositive()) {
                                MaterialTheme.colorScheme.positiveVariationBackground
                            } else {
                                MaterialTheme.colorScheme.negativeVariationBackground
                            }
                            // The rounded, tinted chip that sits behind the five-day variation.
                            Surface(
                                shape = RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_4)),
                                color = fiveDaysBackground,
                            ) {
                                Text(
                                    text = watchlistEntry.fiveDaysVariation.formatValue(false),
                                    modifier = Modifier
                                        .padding(vertical = dimensionResource(id = R.dimen.padding_4))
                                        .padding(horizontal = dimensionResource(id = R.dimen.padding_8)),
                                    style = fiveDaysStyle
                                )
                            }
                            // Unlike the price column, this line pads only at the start. Its
                            // colour is chosen inline from the sign of `fiveDaysVariation`, not
                            // from the percentage value it displays.
                            Text(
                                text = watchlistEntry.fiveDaysVariationPercentage.formatValue(suffix = "%"),
                                modifier = Modifier
                                    .padding(top = dimensionResource(id = R.dimen.padding_8))
                                    .padding(start = dimensionResource(id = R.dimen.padding_8)),
                                style = if (watchlistEntry.fiveDaysVariation.isPositive()) {
                                    Typography.subheadStyle2.copy(color = MaterialTheme.colorScheme.positiveVariationText)
                                } else {
                                    Typography.bodyMedium.copy(color = MaterialTheme.colorScheme.negativeVariationText)
                                }
                            )
                        }
                        // End-aligned column with the 52-week high on top and the low below it,
                        // each followed by a small chevron.
                        Column(
                            modifier = Modifier.weight(0.25f),
                            horizontalAlignment = Alignment.End,
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // The high uses the `textDefault` colour, while the low below uses
                                // `textMuted`.
                                Text(
                                    text = watchlistEntry.fiftyTwoWeeksHigh.formatValue(false),
                                    style = Typography.captionSmall.copy(color = MaterialTheme.colorScheme.textDefault)
                                )
                                // The up chevron is decorative, with a null description, so screen
                                // readers read only the number. Its width comes from
                                // `width_value_indicator_icon` and its height wraps the drawable.
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_chevron_up),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(start = dimensionResource(id = R.dimen.padding_2))
                                        .width(dimensionResource(id = R.dimen.width_value_indicator_icon))
                                        .wrapContentHeight(),
                                    tint = MaterialTheme.colorScheme.textPrimary,
                                )
                            }
                            // A top padding of 8 separates the low line from the high line,
                            // matching the spacing in the other columns.
                            Row(
                                modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_8)),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = watchlistEntry.fiftyTwoWeeksLow.formatValue(false),
                                    style = Typography.captionSmall.copy(color = MaterialTheme.colorScheme.textMuted)
                                )
                                // The down chevron beside the low uses the same decorative setup
                                // as the up chevron beside the high.
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_chevron_down),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(start = dimensionResource(id = R.dimen.padding_2))
                                        .width(dimensionResource(id = R.dimen.width_value_indicator_icon))
                                        .wrapContentHeight(),
                                    tint = MaterialTheme.colorScheme.textPrimary,
                                )
                            }
                        }
                    }
                    // No divider after the last entry
                    if (index != item.entries.lastIndex) {
                        // For n entries this draws n - 1 dividers. A single entry gets none, and
                        // an empty list draws no rows and no dividers, leaving only the header.
                        // The 16 horizontal inset matches the rows' padding.
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = dimensionResource(id = R.dimen.padding_16)),
                            thickness = 0.5.dp,
                            color = MaterialTheme.colorScheme.textGray
                        )
                    }
                }
            }
        }
    }
}
