/*
 * Renders a dialog where the user picks one favourite watchlist from a radio-style list or chooses
 * to create a new one. SelectOrCreateWLDialog observes the view model's UI state. It shows a
 * loading screen, jumps straight to creation when the list is empty, or otherwise hands the list
 * to SelectFavoriteWatchListContent. A tapped row passes its id up through onWatchlistChange to
 * viewModel.selectWatchlist, and the new state recomposes the list with the changed selection.
 * Save calls onFavoriteWatchlistSelected only through the view model's save callback.
 */
package app.dalrabex

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.ui.state.dalrabex.SelectedFavoriteWatchListUiState
import com.telravex.headliner.R
import ui.compose.common.PrimaryButton
import ui.compose.common.DialogContainer
import ui.compose.common.LoadingScreen
import androidx.compose.runtime.livedata.observeAsState
import app.ui.theme.Typography
import theme.favouriteDisabled
import theme.favouriteSelected
import theme.favouriteUnselected
import app.misarix.SelectedWatchlistViewModel

/**
 * Stateless layout that owns no selection itself, so a row's checked state changes only when the
 * caller feeds back a new listOfWatchList after onWatchlistChange. The orientation branch picks
 * one of two layouts. Landscape has a shorter list with the buttons side by side, and portrait has
 * a taller list with stacked buttons.
 */
@Composable
fun SelectFavoriteWatchListContent(
    listOfWatchList: List<WatchlistModel>,
    onCreateClicked: () -> Unit,
    onSelectClicked: () -> Unit,
    onWatchlistChange: (String) -> Unit,
) {
    val configuration = LocalConfiguration.current
    val paddingSmall = dimensionResource(id = R.dimen.padding_8)
    val paddingExtraSmall = dimensionResource(id = R.dimen.padding_4)
    val paddingNormal = dimensionResource(id = R.dimen.padding_12)
    val paddingMedium = dimensionResource(id = R.dimen.padding_16)
    val paddingLarge = dimensionResource(id = R.dimen.padding_24)
    val paddingExtraLarge = dimensionResource(id = R.dimen.padding_32)

    // Compares the screen height in dp with a dimension resource, and a height equal to the
    // threshold also counts as small. A screen exactly at the threshold therefore gets the 150.dp
    // list box in landscape rather than 200.dp. Only the landscape branch reads this flag.
    val isSmallScreenHeight = configuration.screenHeightDp.dp <= dimensionResource(id = R.dimen.big_screen_height_threshold)
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // Landscape leaves little vertical room, so the list gets a fixed-height box and all three
        // actions share one row beneath it.
        Column(
            modifier = Modifier
                .padding(top = paddingNormal, bottom = paddingSmall)
        ) {
            Text(
                text = stringResource(R.string.label_select_favourite_watchlist_title),
                style = Typography.titleStyle,
                color = MaterialTheme.colorScheme.favouriteSelected,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingLarge)
            )
            Text(
                text = stringResource(R.string.label_select_favourite_watchlist_subtitle),
                style = Typography.subtitleText,
                color = MaterialTheme.colorScheme.favouriteSelected,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingLarge)
                    .padding(top = paddingSmall)
            )

            // List of watchlist
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(
                        if (isSmallScreenHeight) 150.dp else 200.dp
                    ),
            ) {
                // The LazyColumn fills the fixed-height Box and scrolls inside it when there are
                // more watchlists than fit, so the action row below stays in place.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxSize()
                        .padding(horizontal = paddingMedium)
                ) {
                    // List of items
                    items(listOfWatchList) { continueReading ->
                        SelectFavoriteWatchListItem(
                            watchlist = continueReading,
                            onClick = onWatchlistChange,
                        )
                    }
                }
            }

            // Each child takes weight 1f, so Save, the hint text and Create split the row into
            // equal thirds. Save is enabled only while at least one item has isSelected set, so a
            // list with no selection cannot be saved.
            Row(
                modifier = Modifier
                    .padding(horizontal = paddingNormal)
                    .fillMaxWidth()
                    .padding(vertical = paddingSmall),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Save
                PrimaryButton(
                    onClick = onSelectClicked,
                    text = stringResource(R.string.text_general_save_uppercase),
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = paddingLarge),
                    enabled = listOfWatchList.any { it.isSelected },
                )

                // The hint between the buttons gets the same third of the row as each button and
                // wraps within that width.
                Text(
                    text = stringResource(R.string.label_select_favourite_or_create_new_watchlist),
                    style = Typography.subtitleText,
                    color = MaterialTheme.colorScheme.favouriteSelected,
                    modifier = Modifier.weight(1f),
                )
                // Create has no enabled condition, so the user can always leave the selection to
                // make a new watchlist.
                PrimaryButton(
                    onClick = { onCreateClicked() },
                    text = stringResource(R.string.text_general_create_uppercase),
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = paddingLarge),
                )
            }
        }
    } else {
        // Portrait fills the whole dialog and gives the list a taller fixed box, with the actions
        // stacked in a column below it.
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            Text(
                text = stringResource(R.string.label_select_favourite_watchlist_title),
                style = Typography.titleStyle,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.favouriteSelected,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingLarge)
                    .padding(top = paddingMedium)
            )
            // A small fixed gap between title and subtitle; the subtitle then adds its own
            // paddingLarge on top of it.
            Spacer(modifier = Modifier.height(paddingExtraSmall))

            Text(
                text = stringResource(R.string.label_select_favourite_watchlist_subtitle),
                style = Typography.subtitleText,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.favouriteSelected,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingLarge)
                    .padding(top = paddingLarge)
            )
            // List of watchlist
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp)
            ) {
                // The top padding_32 is taken from inside the 300.dp box, so the rows get that
                // much less of the box's height.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxSize()
                        .padding(top = paddingExtraLarge)
                        .padding(horizontal = paddingMedium)
                ) {
                    // List of items
                    items(listOfWatchList) { continueReading ->
                        SelectFavoriteWatchListItem(
                            watchlist = continueReading,
                            onClick = onWatchlistChange,
                        )
                    }
                }
            }

            // Each button takes half the dialog width, Save with paddingLarge below it and Create
            // with paddingLarge above it, so the centred hint text sits between them. Save uses
            // the same any-selected rule as in landscape.
            Column(
                modifier = Modifier
                    .padding(vertical = paddingNormal)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Save
                PrimaryButton(
                    onClick = onSelectClicked,
                    text = stringResource(R.string.text_general_save_uppercase),
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .padding(bottom = paddingLarge),
                    enabled = listOfWatchList.any { it.isSelected },
                )

                // Unlike the titles, this hint sets no textAlign and is centred by the column's
                // horizontalAlignment.
                Text(
                    text = stringResource(R.string.label_select_favourite_or_create_new_watchlist),
                    color = MaterialTheme.colorScheme.favouriteSelected,
                    style = Typography.subtitleText,
                )
                // As in landscape, Create is never disabled.
                PrimaryButton(
                    onClick = { onCreateClicked() },
                    text = stringResource(R.string.text_general_create_uppercase),
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .padding(top = paddingLarge),
                )
            }
        }
    }
}

/**
 * One radio-style row. The whole row is the click target, and onClick receives the watchlist's id
 * so the caller can update which entry is selected.
 */
@Composable
fun SelectFavoriteWatchListItem(
    watchlist: WatchlistModel,
    onClick: (watchListId: String) -> Unit,
) {
    val paddingNormal = dimensionResource(id = R.dimen.padding_12)
    // Picks the text colour in three cases. isEnable is checked first, so a disabled entry shows
    // favouriteDisabled even when selected. Otherwise a selected entry gets favouriteSelected and
    // an unselected one favouriteUnselected.
    val displayAlpha50color = if (watchlist.isEnable) {
        if (watchlist.isSelected) {
            MaterialTheme.colorScheme.favouriteSelected
        } else MaterialTheme.colorScheme.favouriteUnselected
    } else MaterialTheme.colorScheme.favouriteDisabled
    // The radio icon follows isSelected alone, while its tint below follows isEnable alone. A
    // disabled but selected entry therefore shows a checked icon in the disabled tint.
    val checkIcon = if(watchlist.isSelected) R.drawable.ic_radio_button_checked else R.drawable.ic_radio_button_unchecked

    // heightIn keeps every row at least the accessibility touch size tall, whatever the height of
    // its text.
    Row(modifier = Modifier
        .clickable {
            onClick(watchlist.id)
        }
        .fillMaxWidth()
        .heightIn(min = dimensionResource(id = R.dimen.default_a11y_size)),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // contentDescription is null, so the icon is treated as decorative and screen readers use
        // the display name Text beside it.
        Icon(
            painter = painterResource(id = checkIcon),
            contentDescription = null,
            tint = if (watchlist.isEnable) {
                MaterialTheme.colorScheme.favouriteSelected
            } else MaterialTheme.colorScheme.favouriteDisabled,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.size_clickable_view))
                .padding(paddingNormal)
        )

        Text(
            text = watchlist.displayName,
            style = Typography.boldCaption,
            color = displayAlpha50color,
        )

    }
}


/**
 * Entry point for the dialog, with its view model supplied by Hilt by default. The dialog is left
 * through one of three callbacks: back or cancel, create, or a completed save.
 */
@Composable
internal fun SelectOrCreateWLDialog(
    onBackClicked: () -> Unit,
    onCreateClicked: () -> Unit,
    onFavoriteWatchlistSelected: () -> Unit,
    viewModel: SelectedWatchlistViewModel = hiltViewModel(),
) {
    // Starts in the loading state until the view model emits
    val uiState by viewModel.uiStateLiveData.observeAsState(initial = SelectedFavoriteWatchListUiState(true))
    // the ViewModel watches the session from its start

    DialogContainer(
        onCancelCallback = onBackClicked,
    ) {
        // Three branches, checked in order: loading, then an empty list, then the selectable
        // content. Until the view model emits, the initial value given to observeAsState decides
        // which branch the first frame takes.
        if (uiState.isLoading) {
            LoadingScreen()
        } else if (uiState.listOfWatchList.isEmpty()) {
            // With nothing to choose from, the dialog skips straight to creation.
            // LaunchedEffect(Unit) runs onCreateClicked once when this branch enters composition,
            // not on every recomposition. It runs again only if the branch leaves and re-enters
            // composition.
            LaunchedEffect(Unit) {
                onCreateClicked()
            }
        } else {
            // Wires the content's callbacks: Create goes straight to the caller, row taps go to
            // selectWatchlist, and Save goes through the view model.
            SelectFavoriteWatchListContent(uiState.listOfWatchList, onCreateClicked = {
                onCreateClicked()
            }, {
                // onFavoriteWatchlistSelected is the completion callback of saveSelectedWatchlist.
                // The caller moves on only when the view model invokes it, not at the moment Save
                // is tapped.
                viewModel.saveSelectedWatchlist {
                    onFavoriteWatchlistSelected()
                }
            }, onWatchlistChange = { id ->
                viewModel.selectWatchlist(id)
            })
        }
    }
}
