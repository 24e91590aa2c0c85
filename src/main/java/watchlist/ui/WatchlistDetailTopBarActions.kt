/*
 * Supplies the favourite and edit buttons for the details top bar. It is built fresh on each
 * composition from the view model, the observed UI state and the NavController. The favourite
 * button shows a filled or outlined star, chosen by comparing the current watchlist id with the
 * favourite id in state. Tapping it only asks the view model for a dialog, and the screen then
 * draws whichever dialog state results. The edit button navigates only once watchlistDetail has a
 * name and an id.
 */
package watchlist.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.navigation.NavController
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.dalrabex.WatchlistDetailsUiState
import com.telravex.headliner.R
import app.support.decodeUrlComponent
import app.ui.theme.favouriteWatchlist
import app.ui.theme.topBarIcon
import app.misarix.WatchlistDetailsViewModel

class WatchlistDetailTopBarActions(
    private val viewModel: WatchlistDetailsViewModel,
    private val uiState: State<WatchlistDetailsUiState>,
    private val navController: NavController,
) {
    @Composable
    fun BackTopAppBarContent() {
        // Compares the two ids with Kotlin ==, which uses equals. Equal ids give the filled star
        // with the favouriteWatchlist tint, and otherwise the outlined star with the topBarIcon
        // tint.
        val isFavorite = uiState.value.watchlistId == uiState.value.favoriteWatchlistId
        val favoriteIcon = if (isFavorite) R.drawable.ic_favorite_star_filled else R.drawable.ic_favorite_star_outlined
        val favoriteIconTint = if (isFavorite) {
            MaterialTheme.colorScheme.favouriteWatchlist
        } else {
            MaterialTheme.colorScheme.topBarIcon
        }
        // The fixed test tags let UI tests find the two buttons.
        val favoriteButtonTestTag = "watchlist_details_favorite_button"
        IconButton(
            onClick = { onFavoriteClick() },
            modifier = Modifier.testTag(favoriteButtonTestTag)
        ) {
            val favoriteButtonIcon = WatchlistDetailFavoriteIcon(favoriteIcon, favoriteIconTint)
            favoriteButtonIcon.renderFavoriteIcon()
        }
        val editButtonTestTag = "watchlist_details_edit_button"
        IconButton(
            onClick = { navigateToEdit(navController, uiState) },
            modifier = Modifier.testTag(editButtonTestTag)
        ) {
            Icon(Icons.Filled.Edit, contentDescription = null)
        }
    }

    /**
     * No favourite state changes here. The view model's resulting dialogState decides whether the
     * screen shows the select or the already-main dialog.
     */
    fun onFavoriteClick() {
        viewModel.showFavoriteDialog()
    }

    /**
     * The name is run through decodeUrlComponent before it goes into the route. If either the name
     * or the id is null, for example before the detail loads, the tap does nothing.
     */
    fun navigateToEdit(navController: NavController, uiState: State<WatchlistDetailsUiState>) {
        val watchlistName = uiState.value.watchlistDetail?.name?.decodeUrlComponent()
        val watchlistId = uiState.value.watchlistDetail?.id
        if (watchlistName != null && watchlistId != null) {
            // The route gets three parts in order: the decoded name, the id and the literal
            // "false".
            navController.navigate(Destination.EditWatchlist.route(listOf<String>(watchlistName, watchlistId, "false")))
        }
    }
}
