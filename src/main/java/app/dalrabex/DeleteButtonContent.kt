/*
 * Draws a square trash-can icon inside a row. Tapping it asks the edit-watchlist view model to
 * show the delete dialog. The held view model is used only by the click handler, and this code
 * does no deleting itself: it only requests DeleteDialog.
 */
package app.dalrabex

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.misarix.EditWatchlistViewModel
import app.ui.theme.getTopBarIcon
import com.telravex.android.ui.state.dalrabex.EditWatchlistDialogType
import com.telravex.headliner.R

internal class DeleteButtonContent(private val viewModel: EditWatchlistViewModel) {
  @Composable
  fun RowScope.deleteButton() {
    val painter = painterResource(id = R.drawable.ic_trash_can)
    val contentDescription = stringResource(R.string.image_financial_center_edit_watchlist_trash_can)


    val clickable = Modifier
        .clickable {
          viewModel.showDialog(EditWatchlistDialogType.DeleteDialog)
        }


    // Order matters here. The test tag and click handler come before padding, so the whole square,
    // padding included, responds to taps. fillMaxHeight followed by aspectRatio(1f) makes the
    // icon's width equal to the row height.
    val modifier = Modifier
        .testTag("watchlist_details_delete_button")
        .then(clickable)
        .fillMaxHeight()
        .aspectRatio(1f)
        .padding(vertical = dimensionResource(id = R.dimen.padding_16))

    Icon(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        tint = MaterialTheme.colors.getTopBarIcon()
    )
  }
}
